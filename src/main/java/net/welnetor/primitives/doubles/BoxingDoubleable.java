package net.welnetor.primitives.doubles;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * {@code BoxingDoubleable} is a {@link Doubleable} which boxes to {@code Double}.
 * 
 * @see Doubleable
 * @see Double
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class BoxingDoubleable
{

	/**
	 * One shared instance serves every caller; it holds no state, so threads can share it without
	 * locking.
	 */
	private static final Doubleable x = new Doubleable()
	{

		public Double get(final double d)
		{
			// Autoboxing uses Double.valueOf; no cached instances are guaranteed, so compare
			// results with equals, not ==.
			return d;
		}

	};

	private BoxingDoubleable() throws UnsupportedOperationException
	{
		// Throws even when reached by reflection, so no instance of this holder ever exists.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a {@link Doubleable} for a {@code double} primitve. Because {@link Double} is
	 * immutable we will use a fly-weight pattern because there is no reason to have more than one
	 * but isn't strictly necessary.
	 * 
	 * @return a {@link Doubleable} that boxes a {@code double} in to a {@link Double}.
	 * @see Double#valueOf(double)
	 */
	public static Doubleable getDoubleable()
	{
		return x;
	}

}
