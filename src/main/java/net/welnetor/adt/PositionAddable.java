/*
 * Lets a container insert an element at a given position; PositionOutOfBoundsException is
 * unchecked, so the throws clause only informs callers and does not force them to catch it.
 */
package net.welnetor.adt;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface PositionAddable<E> {

    public void add(E data, int position)
        throws PositionOutOfBoundsException;

}
