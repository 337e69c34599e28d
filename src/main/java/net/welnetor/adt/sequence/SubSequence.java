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
 * <P>
 * This interface defines a method to retrieve a sub-sequence
 * from a source sequence. The sub-set of the source sequence is
 * defined such that it starts at position fromPosition (inclusive)
 * and ends at position toPosition (exclusive)
 * <P>
 * 
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface SubSequence {
    /**
     * This method gets a sequence that is a sub-set of the source sequence.
     * The sub-set of the source sequence is defined such that it starts at
     * position fromPosition (inclusive) and ends at position toPosition (exclusive)
     * <P>
     * @return Sequence This method returns a Sequence object consisting of
     * the elements of the source sequence from fromPosition inclusive to toPosition exclusive
     * @param  sequence The source Sequence
     * @param  fromPosition The start position inclusive of the sub-sequence
     * @param  toPosition The end position exclusive of the sub-sequence
     * @throws NullPointerException if sequence is null
     * @throws PositionOutOfBoundsException if fromPosition < 0 or fromPosition > sequence.getSize() 
     * or toPosition < 0 or toPosition > sequence.getSize() or toPosition < fromPosition
     * <P>
     */
    <E> Sequence<E> getSequence(Sequence<E> sequence, int fromPosition, int toPosition) throws NullPointerException, PositionOutOfBoundsException;
}
