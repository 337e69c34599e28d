/*
 * Builds a read-only view in which the elements of one sequence replace those of another from a
 * given position on, and the result grows when the replacement runs past the end. A single shared
 * factory instance is handed out by the static getter. Each call to getSequence checks its
 * arguments, then returns one of its inputs unchanged or an anonymous Sequence that reads through
 * to both inputs on every call. Its iterator keeps one iterator over each input and picks between
 * them by where the source iterator stands, so hasNext and hasPrevious move that iterator before
 * next and previous choose a source.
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

/**
 * <P>
 * This class provides an implementation of the OverwriteSequence interface.
 * It cannot be instantiated.
 *
 */

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class OverwriteSequenceImpl {
    
    

    /**
     * The only instance; it holds no state, so every caller shares it.
     */
    private static final OverwriteSequence x = new OverwriteSequence() {

        public <E> Sequence<E> getSequence(final Sequence<E> sequence, final int position, final Sequence<E> overwrite) throws NullPointerException, PositionOutOfBoundsException {
            if (sequence == null || overwrite == null) {
                throw new NullPointerException();
            }
            // position may equal the size of sequence, which appends overwrite after the last
            // element.
            if (position < 0 || position > sequence.getSize()) {
                throw new PositionOutOfBoundsException(position);
            }
            // With nothing to write, the source is returned as it is, not wrapped.
            if (overwrite.getSize() == 0) {
                return sequence;
            }
            // Reached only with position 0, because the bounds check allows no larger value for an
            // empty source, so the result is just overwrite.
            if (sequence.getSize() == 0) {
                return overwrite;
            }
            return new Sequence<E>() {

                public int getSize() {
                    // Example: source size 5, position 3 and overwrite size 4 give max(5, 7) = 7;
                    // with overwrite size 1 the size stays 5.
                    return Math.max(sequence.getSize(), position + overwrite.getSize());
                }

                public E get(final int index) throws net.welnetor.adt.IndexOutOfBoundsException {
                    if (index < 0 || index >= getSize()) {
                        throw new net.welnetor.adt.IndexOutOfBoundsException(index);
                    }
                    // With position 3 and overwrite size 4, index 4 reads overwrite.get(1) and
                    // index 1 reads sequence.get(1); indexes past the overwritten range fall back
                    // to the source.
                    if (index >= position && index < position + overwrite.getSize()) {
                        return overwrite.get(index - position);
                    }
                    return sequence.get(index);
                }

                public BidirectionalIterator<E> getIterator(final int p)  throws PositionOutOfBoundsException {
                    if (p < 0 || p > getSize()) {
                        throw new PositionOutOfBoundsException(p);
                    }
                    return new BidirectionalIterator<E>() {

                        // Not final because hasNext and hasPrevious replace it with a fresh
                        // iterator when it reaches either edge of the overwritten range.
                        private BidirectionalIterator<E> sequenceIterator;
                        private final BidirectionalIterator<E> overwriteIterator;

                        {
                            // Places the two inner iterators so that together they stand at p.
                            // Before the overwritten range only the source iterator has advanced.
                            // Inside it, the source waits at position and overwrite is offset by p
                            // - position. Past it, the overwrite iterator is exhausted. Example:
                            // position 2, overwrite size 3 and p = 4 put the source at 2 and
                            // overwrite at 2.
                            if (p <= position) {
                                this.sequenceIterator = sequence.getIterator(p);
                                this.overwriteIterator = overwrite.getIterator(0);
                            } else if (p <= position + overwrite.getSize()) {
                                this.sequenceIterator = sequence.getIterator(position);
                                this.overwriteIterator = overwrite.getIterator(p - position);
                            } else {
                                this.sequenceIterator = sequence.getIterator(p);
                                this.overwriteIterator = overwrite.getIterator(overwrite.getSize());
                            }
                        }

                        public boolean hasNext() {
                            // jump the underlying iterator past the overwritten part
                            if (sequence.getSize() > position + overwrite.getSize() && sequenceIterator.getPosition() == position) {
                                sequenceIterator = sequence.getIterator(position + overwrite.getSize());
                            }
                            // When the source ends inside the overwritten range or at its end,
                            // only overwrite is asked, since no source element is left after it.
                            return sequence.getSize() <= position + overwrite.getSize() ? overwriteIterator.hasNext() : sequenceIterator.hasNext() || overwriteIterator.hasNext();
                        }

                        // Calls hasNext first not only to check but also so the source iterator
                        // has been moved past the hidden elements before a source is chosen.
                        public E next() throws NoSuchElementException {
                            if (hasNext()) {
                                // Elements before position come from the source; from position on,
                                // overwrite is drained first and the source then resumes after the
                                // hidden part.
                                if (sequenceIterator.getPosition() < position) {
                                    return sequenceIterator.next();
                                } else {
                                    if (overwriteIterator.hasNext()) {
                                        return overwriteIterator.next();
                                    }
                                    return sequenceIterator.next();
                                }
                            } else {
                                throw new NoSuchElementException();
                            }
                        }

                        public void remove() {
                            throw new UnsupportedOperationException();
                        }

                        // Like hasNext, this has a side effect on the source iterator, and
                        // previous depends on calling it first.
                        public boolean hasPrevious() {
                            // jump the underlying iterator back before the overwritten part
                            if (position >= 0 && sequenceIterator.getPosition() == position + overwrite.getSize()) {
                                sequenceIterator = sequence.getIterator(position);
                            }
                            return sequenceIterator.hasPrevious() || overwriteIterator.hasPrevious();
                        }

                        public E previous() throws NoSuchElementException {
                            if (hasPrevious()) {
                                // Elements after the overwritten range come from the source;
                                // inside it, overwrite is walked back first and the source takes
                                // over before position.
                                if (sequenceIterator.getPosition() > position + overwrite.getSize()) {
                                    return sequenceIterator.previous();
                                } else {
                                    if (overwriteIterator.hasPrevious()) {
                                        return overwriteIterator.previous();
                                    }
                                    return sequenceIterator.previous();
                                }
                            } else {
                                throw new NoSuchElementException();
                            }
                        }

                        public int getPosition() {
                            // While the source iterator waits inside the overwritten range, the
                            // position comes from the overwrite offset: position 2 with overwrite
                            // at 1 reports 3. Elsewhere the source position is the answer.
                            if (sequenceIterator.getPosition() >= position && sequenceIterator.getPosition() <= position + overwrite.getSize()) {
                                return position + overwriteIterator.getPosition();
                            }
                            return sequenceIterator.getPosition();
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
     * Throws so that no instance can be made; the class only hands out the shared factory.
     */
    private OverwriteSequenceImpl() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the same instance on every call.
     */
    public static OverwriteSequence getOverwriteSequence() {
        return x;
    }
}
