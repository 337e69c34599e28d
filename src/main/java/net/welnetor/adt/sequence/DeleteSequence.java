package net.welnetor.adt.sequence;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.PositionOutOfBoundsException;

/**
 * Represents to be able to delete the elements in a sequence at a given range.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface DeleteSequence {

    /**
     * Returns a new sequence consisting of a sequence with a given range of elements deleted.
     * The new sequence is an immutable sequence, meaning any update operations to
     * it will fail, and therefore provides only the length operation and element access.
     *
     * @param sequence the sequence to perform the deletion on.
     * @param fromPosition the start delete index inclusive.
     * @param toPosition the end delete index exclusive.
     * @exception NullPointerException if {@code sequence} is {@code null}.
     * @exception PositionOutOfBoundsException if a position is out of the allowable range.
     * @return a new sequence not containing the elements in the given range.
     */
    <E> Sequence<E> getSequence(final Sequence<E> sequence, final int fromPosition, final int toPosition) throws NullPointerException, PositionOutOfBoundsException;

}
