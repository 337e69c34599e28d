package net.welnetor.primitives.longs;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * {@code BoxingLongable} is a {@link Longable} which boxes to {@code Long}.
 * 
 * @see Longable
 * @see Long
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class BoxingLongable
{

	/**
	 * One shared instance serves every caller; it holds no state, so threads can share it without
	 * locking.
	 */
	private static final Longable x = new Longable()
	{

		public Long get(final long l)
		{
			// Autoboxing uses Long.valueOf; rely on equals rather than == to compare results.
			return l;
		}

	};

	private BoxingLongable() throws UnsupportedOperationException
	{
		// Throws even when reached by reflection, so no instance of this holder ever exists.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a {@link Longable} for a {@code long} primitve. Because {@link Long} is immutable we
	 * will use a fly-weight pattern because there is no reason to have more than one but isn't
	 * strictly necessary.
	 * 
	 * @return a {@link Longable} that boxes a {@code long} in to a {@link Long}.
	 * @see Long#valueOf(long)
	 */
	public static Longable getLongable()
	{
		return x;
	}

}
