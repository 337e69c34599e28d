package net.welnetor.primitives.floats;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * {@code BoxingFloatable} is a {@link Floatable} which boxes to {@code Float}.
 * 
 * @see Floatable
 * @see Float
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class BoxingFloatable
{

	/**
	 * One shared instance serves every caller; it holds no state, so threads can share it without
	 * locking.
	 */
	private static final Floatable x = new Floatable()
	{

		public Float get(final float f)
		{
			// Autoboxing uses Float.valueOf; no cached instances are guaranteed, so compare
			// results with equals, not ==.
			return f;
		}

	};

	private BoxingFloatable() throws UnsupportedOperationException
	{
		// Throws even when reached by reflection, so no instance of this holder ever exists.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a {@link Floatable} for a {@code float} primitve. Because {@link Float} is immutable
	 * we will use a fly-weight pattern because there is no reason to have more than one but isn't
	 * strictly necessary.
	 * 
	 * @return a {@link Floatable} that boxes a {@code float} in to a {@link Float}.
	 * @see Float#valueOf(float)
	 */
	public static Floatable getFloatable()
	{
		return x;
	}

}
