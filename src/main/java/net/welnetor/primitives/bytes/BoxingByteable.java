package net.welnetor.primitives.bytes;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * {@code BoxingByteable} is a {@link Byteable} which boxes to {@code Byte}.
 * 
 * @see Byteable
 * @see Byte
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class BoxingByteable
{

	/**
	 * One shared instance serves every caller; it holds no state, so threads can share it without
	 * locking.
	 */
	private static final Byteable x = new Byteable()
	{

		public Byte get(final byte b)
		{
			// Byte.valueOf caches all byte values, so equal inputs always return the same Byte
			// instance.
			return Byte.valueOf( b );
		}

	};

	private BoxingByteable() throws UnsupportedOperationException
	{
		// Throws even when reached by reflection, so no instance of this holder ever exists.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a {@link Byteable} for a {@code byte} primitve. Because {@link Byte} is immutable we
	 * will use a fly-weight pattern because there is no reason to have more than one but isn't
	 * strictly necessary.
	 * 
	 * @return a {@link Byteable} that boxes a {@code byte} in to a {@link Byte}.
	 * @see Byte#valueOf(byte)
	 */
	public static Byteable getByteable()
	{
		return x;
	}

}
