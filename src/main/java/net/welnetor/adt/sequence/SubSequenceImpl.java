package net.welnetor.adt.sequence;

import java.util.NoSuchElementException;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.BidirectionalIterator;
import net.welnetor.adt.PositionOutOfBoundsException;

/**
 * <P>
 * This class provides an implementation of the SubSequence interface.
 * <P>
 
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class SubSequenceImpl {

    /**
     * Single shared instance, holding no state.
     */
    private static final SubSequence x = new SubSequence() {

        /**
         * Gets a sub-set of the Sequence. The sub-set starts at position fromPosition
         * (position inclusive) and ends at position toPosition (exclusive). Attempting
         * to assign a start position that is less than 0, or greater than the size of the 
         * sequence, or an end position that is less than 0 or greater than the size of the 
         * sequence or an end position that is less than the start position will cause a 
         * PositionOutOfBoundsException to be thrown.
         * <P>
         * @throws  NullPointerException if sequence is null
         * @throws  PositionOutOfBoundsException if fromPosition < 0 or fromPosition > sequence.getSize() 
         * or toPosition < 0 or toPosition > sequence.getSize() or toPosition < fromPosition
         * @return A Sequence of the elements from fromPosition to toPosition
         * <P>
         */
        public <E> Sequence<E> getSequence(final Sequence<E> sequence, final int fromPosition, final int toPosition) throws NullPointerException, PositionOutOfBoundsException {
            if (sequence == null) {
                throw new NullPointerException();
            }
            // fromPosition is checked first, so when both bounds are bad the exception reports
            // fromPosition.
            if (fromPosition < 0 || fromPosition > sequence.getSize()) {
                throw new PositionOutOfBoundsException(fromPosition);
            }
            // Equal bounds are allowed and give an empty view.
            if (toPosition < 0 || toPosition > sequence.getSize() || toPosition < fromPosition) {
                throw new PositionOutOfBoundsException(toPosition);
            }
            // The full range is the source itself, returned without a wrapper.
            if (fromPosition == 0 && toPosition == sequence.getSize()) {
                return sequence;
            }
            return new Sequence<E>() {

                public int getSize() {
                    // From 2 to 5 gives size 3.
                    return toPosition - fromPosition;
                }

                public E get(int index) throws net.welnetor.adt.IndexOutOfBoundsException {
                    if (index < 0 || index >= getSize()) {
                        throw new net.welnetor.adt.IndexOutOfBoundsException(index);
                    }
                    // Index 0 of the view is source index fromPosition.
                    return sequence.get(index + fromPosition);
                }

                public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException {
                    if (position < 0 || position > getSize()) {
                        throw new PositionOutOfBoundsException(position);
                    }
                    return new BidirectionalIterator<E>() {

                        // The inner iterator works in source positions; view position 1 with
                        // fromPosition 2 starts it at 3.
                        private final BidirectionalIterator<E> i = sequence.getIterator(fromPosition + position);

                        public boolean hasNext() {
                            // The limits come from toPosition and fromPosition, not the inner
                            // iterator, because the source goes on past both ends of the view.
                            return i.getPosition() < toPosition;
                        }

                        public E next() throws NoSuchElementException {
                            if (hasNext()) {
                                return i.next();
                            }
                            throw new NoSuchElementException();
                        }

                        public void remove() {
                            throw new UnsupportedOperationException();
                        }

                        public boolean hasPrevious() {
                            return i.getPosition() > fromPosition;
                        }

                        public E previous() throws NoSuchElementException {
                            if (hasPrevious()) {
                                return i.previous();
                            }
                            throw new NoSuchElementException();
                        }

                        public int getPosition() {
                            // Inner position 4 with fromPosition 2 is view position 2.
                            return i.getPosition() - fromPosition;
                        }
                    };
                }

                public BidirectionalIterator<E> iterator() {
                    return getIterator(0);
                }
            };
        }
    };

    /**
     * Throwing keeps the class from being instantiated even through reflection.
     */
    private SubSequenceImpl() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * This method returns an instance of the SubSequence interface.
     * <P>
     * @return A SubSequence interface implementation
     */
    public static SubSequence getSubSequence() {
        return x;
    }
}
