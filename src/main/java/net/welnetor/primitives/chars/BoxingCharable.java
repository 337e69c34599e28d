package net.welnetor.primitives.chars;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * {@code BoxingCharable} is a {@link Charable} which boxes to {@code Character}.
 * 
 * @see Charable
 * @see Character
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class BoxingCharable
{

	/**
	 * One shared instance serves every caller; it holds no state, so threads can share it without
	 * locking.
	 */
	private static final Charable x = new Charable()
	{

		public Character get(final char c)
		{
			// Autoboxing uses Character.valueOf; only values 0 to 127 are guaranteed to return the
			// same cached instance.
			return c;
		}

	};

	private BoxingCharable() throws UnsupportedOperationException
	{
		// Throws even when reached by reflection, so no instance of this holder ever exists.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a {@link Charable} for a {@code char} primitve. Because {@link Character} is
	 * immutable we will use a fly-weight pattern because there is no reason to have more than one
	 * but isn't strictly necessary.
	 * 
	 * @return a {@link Charable} that boxes a {@code char} in to a {@link Character}.
	 */
	public static Charable getCharable()
	{
		return x;
	}

}
