/*
 * Adds backward movement to the package's own Iterator, since java.util.Iterator is not imported
 * and the name resolves here; that Iterator also carries getPosition, and hasPrevious is the check
 * before previous, which declares NoSuchElementException.
 */
package net.welnetor.adt;

import java.util.NoSuchElementException;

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
public interface BidirectionalIterator<E> extends Iterator<E> {

    public boolean hasPrevious();

    public E previous()
        throws NoSuchElementException;

}
