/*
 * Describes a sequence that can be walked in both directions: it narrows the inherited iterator()
 * and adds getIterator, which starts at a given position and declares the unchecked
 * PositionOutOfBoundsException.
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
public interface BidirectionalIterable<E> extends Iterable<E> {

    /**
     * This is a legal covariant override because BidirectionalIterator extends the package's
     * Iterator.
     */
    public BidirectionalIterator<E> iterator(); /* super.iterator */

    public BidirectionalIterator<E> getIterator(int position)
        throws PositionOutOfBoundsException;
}
