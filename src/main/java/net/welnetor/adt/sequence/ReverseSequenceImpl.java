/*
 * Builds a read-only view that lists a sequence's elements back to front and reads through to the
 * source on every call. The shared factory wraps any non-null sequence, empty ones included, in an
 * anonymous Sequence. The iterator of that Sequence drives a single source iterator in the
 * opposite direction.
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
public final class ReverseSequenceImpl {

    private static final ReverseSequence x = new ReverseSequence() {

        public <E> Sequence<E> getSequence(final Sequence<E> s) throws NullPointerException {
            if (s == null) {
                throw new NullPointerException();
            }
            return new Sequence<E>() {

                public int getSize() {
                    // The size is read from the source on each call rather than stored.
                    return s.getSize();
                }

                public E get(final int index) throws net.welnetor.adt.IndexOutOfBoundsException {
                    if (index < 0 || index >= getSize()) {
                        throw new net.welnetor.adt.IndexOutOfBoundsException(index);
                    }
                    // Example: with a source of size 5, index 0 reads element 4 and index 4 reads
                    // element 0.
                    return s.get(s.getSize() - 1 - index);
                }

                public BidirectionalIterator<E> iterator() {
                    return getIterator(0);
                }

                public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException {
                    if (position < 0 || position > getSize()) {
                        throw new PositionOutOfBoundsException(position);
                    }
                    return new BidirectionalIterator<E>() {

                        // View position p is source position size - p, so moving forward in the
                        // view means stepping backward in the source. With size 5 and position 2
                        // the source iterator starts at 3, and the first next returns source
                        // element 2, which is view index 2.
                        private final BidirectionalIterator<E> bi = s.getIterator(s.getSize()-position);

                        // Directions are swapped: going back in the view means going forward in
                        // the source.
                        public boolean hasPrevious() {
                            return bi.hasNext();
                        }

                        public E previous() throws NoSuchElementException {
                            if (hasPrevious()) {
                                return bi.next();
                            }
                            throw new NoSuchElementException();
                        }

                        public void remove() throws UnsupportedOperationException {
                            throw new UnsupportedOperationException();
                        }

                        public boolean hasNext() {
                            return bi.hasPrevious();
                        }

                        public E next() throws NoSuchElementException {
                            if (hasNext()) {
                                return bi.previous();
                            }
                            throw new NoSuchElementException();
                        }

                        public int getPosition() {
                            // Converts back to the view's numbering: source position 3 in a size 5
                            // source is view position 2.
                            return getSize() - bi.getPosition();
                        }
                    };
                }
            };
        }
    };

    /**
     * Throws so that no instance can be made.
     */
    private ReverseSequenceImpl() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the same instance on every call.
     */
    public static ReverseSequence getReverseSequence() {
        return x;
    }
}
