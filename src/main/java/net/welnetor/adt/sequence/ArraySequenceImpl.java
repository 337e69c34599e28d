/*
 * Presents an array as a read-only sequence by holding the array reference rather than a copy, so
 * later writes to the array show through get and through iterators. Bounds are checked against the
 * array length before indexing. The iterator is a single cursor p that lies between elements and
 * runs from 0 up to the length.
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
 * The factory implementation for converting an array reference into a sequence.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class ArraySequenceImpl {

    private static final ArraySequence x = new ArraySequence() {

        public <E> Sequence<E> getSequence(final E... elements) throws NullPointerException {
            // Only the array reference is checked; null elements inside the array are kept and
            // returned as they are.
            if (elements == null) {
                throw new NullPointerException();
            }
            return new Sequence<E>() {

                public int getSize() {
                    return elements.length;
                }

                public E get(final int index) throws IndexOutOfBoundsException {
                    // Raises the package's own IndexOutOfBoundsException carrying the bad index,
                    // instead of letting the array access throw the java.lang one.
                    if (index < 0 || index >= getSize()) {
                        throw new IndexOutOfBoundsException(index);
                    }
                    return elements[index];
                }

                public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException {
                    // The position may equal the size, for example 3 for a three-element array,
                    // which gives an iterator with nothing left to return going forward.
                    if (position < 0 || position > getSize()) {
                        throw new PositionOutOfBoundsException(position);
                    }
                    return new BidirectionalIterator<E>() {
                        // p counts the elements before the cursor. next reads at p and then
                        // advances, while previous steps back and then reads, so next followed by
                        // previous returns the same element.
                        private int p = position;
                        public boolean hasNext() {
                            return p != getSize();
                        }
                        public E next() throws NoSuchElementException {
                            if (hasNext()) {
                                // With elements a, b and c and p at 1, next returns b and leaves p
                                // at 2.
                                return elements[p++];
                            } else {
                                throw new NoSuchElementException();
                            }
                        }
                        public void remove() {
                            // Removal is refused because the sequence is read-only and an array
                            // has a fixed length.
                            throw new UnsupportedOperationException();
                        }
                        public boolean hasPrevious() {
                            return p != 0;
                        }
                        public E previous() throws NoSuchElementException {
                            if (hasPrevious()) {
                                return elements[--p];
                            } else {
                                throw new NoSuchElementException();
                            }
                        }
                        public int getPosition() {
                            return p;
                        }
                    };
                }

                public BidirectionalIterator<E> iterator() {
                    // Starting at position 0 makes a for-each loop visit the elements in array
                    // order.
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
    private ArraySequenceImpl() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a implementation for converting an array reference into a sequence.
     *
     * @return an array sequence factory.
     */
    public static ArraySequence getArraySequence() {
        // Every call returns the same shared instance.
        return x;
    }

}
