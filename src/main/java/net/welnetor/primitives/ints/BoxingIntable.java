package net.welnetor.primitives.ints;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * {@code BoxingIntable} is a {@link Intable} which boxes to {@code Integer}.
 * 
 * @see Intable
 * @see Integer
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class BoxingIntable
{

	/**
	 * One shared instance serves every caller; it holds no state, so threads can share it without
	 * locking.
	 */
	private static final Intable x = new Intable()
	{

		public Integer get(final int i)
		{
			// Autoboxing uses Integer.valueOf; only -128 to 127 are guaranteed to return the same
			// cached instance.
			return i;
		}

	};

	private BoxingIntable() throws UnsupportedOperationException
	{
		// Throws even when reached by reflection, so no instance of this holder ever exists.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a {@link Intable} for a {@code int} primitve. Because {@link Integer} is immutable we
	 * will use a fly-weight pattern because there is no reason to have more than one but isn't
	 * strictly necessary.
	 * 
	 * @return a {@link Intable} that boxes a {@code int} in to a {@link Integer}.
	 * @see Integer#valueOf(int)
	 */
	public static Intable getIntable()
	{
		return x;
	}

}
