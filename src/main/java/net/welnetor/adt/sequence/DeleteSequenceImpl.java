/*
 * Builds a read-only view of a sequence with the positions from fromPosition to toPosition cut
 * out, without copying. A view index below fromPosition maps to the same underlying index, and
 * from fromPosition on it maps to the index plus the cut length. Iterators wrap one iterator over
 * the underlying sequence. When that iterator would step onto a removed element, it is replaced
 * with a new one at the far edge of the range, so removed elements are skipped in both directions.
 * The range checks run once at creation, against the size at that moment.
 */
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
import net.welnetor.adt.IndexOutOfBoundsException;
import net.welnetor.adt.PositionOutOfBoundsException;

/**
 * Implements the ability to delete elements in a sequence given a range where elements should be deleted.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class DeleteSequenceImpl {

    private static final DeleteSequence x = new DeleteSequence() {

        public <E> Sequence<E> getSequence(final Sequence<E> sequence, final int fromPosition, final int toPosition) throws NullPointerException, PositionOutOfBoundsException {
            if (sequence == null) {
                throw new NullPointerException();
            }
            // Together these checks require 0 <= fromPosition <= toPosition <= size; when
            // fromPosition equals toPosition, nothing is removed.
            if (fromPosition < 0) {
                throw new PositionOutOfBoundsException(fromPosition);
            }
            if (toPosition > sequence.getSize()) {
                throw new PositionOutOfBoundsException(toPosition);
            }
            if (fromPosition > toPosition) {
                throw new PositionOutOfBoundsException(fromPosition);
            }

            return new Sequence<E>() {

                public int getSize() {
                    // The size shrinks by the cut length; for a, b, c, d, e with range 1 to 3 it
                    // is 5 - 3 + 1 = 3, giving a, d, e.
                    return sequence.getSize() - toPosition + fromPosition;
                }

                public E get(final int index) throws IndexOutOfBoundsException {
                    if (index < 0 || index >= getSize()) {
                        throw new IndexOutOfBoundsException(index);
                    }
                    if (index < fromPosition) {
                        return sequence.get(index);
                    }
                    // In that example, get(1) reads sequence.get(1 + 3 - 1), which is d.
                    return sequence.get(index + toPosition - fromPosition);
                }

                public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException {
                    if (position < 0 || position > getSize()) {
                        throw new PositionOutOfBoundsException(position);
                    }
                    return new BidirectionalIterator<E>() {
                        // i is not final because hasNext and hasPrevious replace it when they jump
                        // over the removed range.
                        private BidirectionalIterator<E> i;
                        {
                            // A view position at or past fromPosition is shifted by the cut
                            // length, so view position 1 in the example starts the underlying
                            // iterator at 3, never inside the cut.
                            if (position < fromPosition) {
                                i = sequence.getIterator(position);
                            } else {
                                i = sequence.getIterator(position + toPosition - fromPosition);
                            }
                        }
                        public boolean hasNext() {
                            // An underlying position in [fromPosition, toPosition) means the next
                            // element is a removed one. After next returns a the cursor is at 1,
                            // so it jumps to 3 and the following next returns d.
                            if (i.getPosition() >= fromPosition && i.getPosition() < toPosition) {
                                i = sequence.getIterator(toPosition);
                            }
                            return i.hasNext();
                        }
                        public E next() throws NoSuchElementException {
                            if (hasNext()) {
                                return i.next();
                            } else {
                                throw new NoSuchElementException();
                            }
                        }
                        public void remove() {
                            // Removal is refused because the view is read-only.
                            throw new UnsupportedOperationException();
                        }
                        public boolean hasPrevious() {
                            // This mirrors the forward jump: a cursor above fromPosition and up to
                            // toPosition would step back onto a removed element, so it moves to
                            // fromPosition. At 3 in the example it moves to 1, and previous
                            // returns a.
                            if (i.getPosition() > fromPosition && i.getPosition() <= toPosition) {
                                i = sequence.getIterator(fromPosition);
                            }
                            return i.hasPrevious();
                        }
                        public E previous() throws NoSuchElementException {
                            if (hasPrevious()) {
                                return i.previous();
                            } else {
                                throw new NoSuchElementException();
                            }
                        }
                        public int getPosition() {
                            // Underlying positions up to fromPosition equal view positions, and
                            // past it the cut length is subtracted, so underlying 3 reports view
                            // position 1, the same as underlying 1.
                            if (i.getPosition() <= fromPosition) {
                                return i.getPosition();
                            }
                            return i.getPosition() + fromPosition - toPosition;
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
     * Private constructor to prevent accidental instantiation.
     *
     * @throws UnsupportedOperationException because the user shouldn't instantiate a utility class.
     */
    private DeleteSequenceImpl() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a implementation of the ability to delete elements in a sequence given a range where elements should be deleted.
     *
     * @return an implementation for deleting sequences.
     */
    public static DeleteSequence getDeleteSequence() {
        // Every call returns the same shared instance.
        return x;
    }

}
