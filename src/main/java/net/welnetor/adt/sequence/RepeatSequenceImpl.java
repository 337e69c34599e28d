/*
 * Builds a read-only view of a sequence repeated a given number of times, computing each element
 * from the source by index rather than copying. The shared factory returns the source itself for
 * one repetition or an empty source, and an empty sub-sequence view for zero repetitions.
 * Otherwise it returns an anonymous Sequence. That Sequence's iterator walks one source iterator
 * at a time, counts which repetition it is in, and starts a new source iterator at each boundary.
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
import net.welnetor.adt.PositionOutOfBoundsException;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class RepeatSequenceImpl {

    private static final RepeatSequence x = new RepeatSequence() {

        public <E> Sequence<E> getSequence(final Sequence<E> sequence, final int times) throws NullPointerException, IllegalArgumentException {
            if (sequence == null) {
                throw new NullPointerException();
            }
            // Negative counts are rejected; zero is allowed and handled below.
            if (times < 0) {
                throw new IllegalArgumentException();
            } 
                // One repetition is the source itself, so no wrapper is needed.
                if (times == 1)
                {
                    return sequence;
                }
                // An empty source stays empty under any count. This check must also come before
                // the wrapper is built, since the wrapper divides by the source size.
                if (sequence.getSize() == 0) {
                    return sequence;
                }
                if (times == 0) {
                    // Zero repetitions yield an empty view taken from SubSequenceImpl over
                    // positions 0 to 0.
                    return SubSequenceImpl.getSubSequence().getSequence(sequence, 0, 0);
                }
                return new Sequence<E>() {

                    public int getSize() {
                        return sequence.getSize() * times;
                    }

                    public E get(final int index) throws net.welnetor.adt.IndexOutOfBoundsException {
                        if (index < 0 || index >= getSize()) {
                            throw new net.welnetor.adt.IndexOutOfBoundsException(index);
                        }
                        // Example: a source of size 3 repeated 4 times has size 12, and index 7
                        // reads sequence.get(7 % 3) = sequence.get(1).
                        return sequence.get(index % sequence.getSize());
                    }

                    public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException {
                        if (position < 0 || position > getSize()) {
                            throw new PositionOutOfBoundsException(position);
                        }
                        return new BidirectionalIterator<E>() {

                            // i walks the current repetition and t is its zero-based number, so t
                            // times the source size plus the position of i is the overall
                            // position.
                            private BidirectionalIterator<E> i;
                            // Example with a source of size 3: position 5 gives t = 1 and i at 2.
                            private int t = position / sequence.getSize();

                            {
                                // the end position belongs to the last repetition
                                if (t == times) {
                                    // Position 12 of a size 3 source repeated 4 times would give t
                                    // = 4, one past the last repetition. It is held as the end of
                                    // repetition 3 instead, and getPosition still reports 3 * 3 +
                                    // 3 = 12.
                                    t = times - 1;
                                    this.i = sequence.getIterator(sequence.getSize());
                                } else {
                                    this.i = sequence.getIterator(position % sequence.getSize());
                                }
                            }

                            public boolean hasNext() {
                                // True while the current repetition has elements left or a later
                                // repetition exists.
                                return i.hasNext() || t < times - 1;
                            }

                            public E next() throws NoSuchElementException {
                                if (i.hasNext()) {
                                    return i.next();
                                } else if (t == times - 1) {
                                    throw new NoSuchElementException();
                                } else {
                                    // At the end of a repetition other than the last, a new source
                                    // iterator starts at 0 and the call runs once more; the source
                                    // is not empty here, so that second call returns an element.
                                    i = sequence.getIterator(0);
                                    t++;
                                    return next();
                                }
                            }

                            public void remove() {
                                throw new UnsupportedOperationException();
                            }

                            public boolean hasPrevious() {
                                return i.hasPrevious() || t > 0;
                            }

                            public E previous() throws NoSuchElementException {
                                if (i.hasPrevious()) {
                                    return i.previous();
                                } else if (t == 0) {
                                    throw new NoSuchElementException();
                                } else {
                                    // The mirror of next: at the start of any repetition after the
                                    // first, iteration moves to the end of the previous one.
                                    i = sequence.getIterator(sequence.getSize());
                                    t--;
                                    return previous();
                                }
                            }

                            public int getPosition() {
                                return t * sequence.getSize() + i.getPosition();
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
     * Throws so that no instance can be made.
     */
    private RepeatSequenceImpl() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the same stateless instance on every call.
     */
    public static RepeatSequence getRepeatSequence() {
        return x;
    }
}
