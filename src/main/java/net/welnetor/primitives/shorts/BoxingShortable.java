package net.welnetor.primitives.shorts;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * {@code BoxingShortable} is a {@link Shortable} which boxes to {@code Short}.
 * 
 * @see Shortable
 * @see Short
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class BoxingShortable
{

	/**
	 * One shared instance serves every caller; it holds no state, so threads can share it without
	 * locking.
	 */
	private static final Shortable x = new Shortable()
	{

		public Short get(final short s)
		{
			// Autoboxing uses Short.valueOf; only -128 to 127 are guaranteed to return the same
			// cached instance.
			return s;
		}

	};

	private BoxingShortable() throws UnsupportedOperationException
	{
		// Throws even when reached by reflection, so no instance of this holder ever exists.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a {@link Shortable} for a {@code short} primitve. Because {@link Short} is immutable
	 * we will use a fly-weight pattern because there is no reason to have more than one but isn't
	 * strictly necessary.
	 * 
	 * @return a {@link Shortable} that boxes a {@code short} in to a {@link Short}.
	 * @see Short#valueOf(short)
	 */
	public static Shortable getShortable()
	{
		return x;
	}

}
