package net.welnetor.adt.sequence;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * The factory for converting an array reference into a sequence.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface ArraySequence {

    /**
     * Returns a immutable sequence representing the array reference of elements given.
     *
     * @param elements the array of elements to represent in a sequence.
     * @exception NullPointerException if {@code elements} is {@code null}.
     * @return a sequence representing the given array.
     */
    <E> Sequence<E> getSequence(final E... elements) throws NullPointerException;

}
