/*
 * Joins two sequences into a read-only view that forwards each lookup to its parts instead of
 * copying elements. Indices below the first sequence's size go to s1, and the rest go to s2
 * shifted down by that size. Iterators pair one iterator over each part: going forward they drain
 * s1 before s2, and going backward they drain s2 before s1. The view reads sizes from s1 and s2 on
 * every call rather than storing them.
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
 * Implements the ability to bind two sequences into one.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class AppendSequenceImpl {

    private static final AppendSequence x = new AppendSequence() {

        public <E> Sequence<E> getSequence(final Sequence<E> s1, final Sequence<E> s2) throws NullPointerException {
            if (s1 == null || s2 == null) {
                throw new NullPointerException();
            }
            // When one side is empty, the other argument is returned as is rather than wrapped, so
            // the result then has whatever operations that sequence itself offers.
            if (s1.getSize() == 0) {
                return s2;
            }
            if (s2.getSize() == 0) {
                return s1;
            }
            return new Sequence<E>() {

                public int getSize() {
                    return s1.getSize() + s2.getSize();
                }

                public E get(final int index) throws IndexOutOfBoundsException {
                    // Valid indices run from 0 inclusive to the size exclusive; with s1 of size 2
                    // and s2 of size 3, get(3) passes this check, fails index < 2, and reads
                    // s2.get(1).
                    if (index < 0 || index >= getSize()) {
                        throw new IndexOutOfBoundsException(index);
                    }
                    if (index < s1.getSize()) {
                        return s1.get(index);
                    }
                    return s2.get(index - s1.getSize());
                }

                public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException {
                    // Positions lie between elements, so the size itself is allowed and gives an
                    // iterator at the end.
                    if (position < 0 || position > getSize()) {
                        throw new PositionOutOfBoundsException(position);
                    }
                    return new BidirectionalIterator<E>() {
                        private final BidirectionalIterator<E> i1;
                        private final BidirectionalIterator<E> i2;
                        {
                            // A position up to s1's size is placed in s1 with s2 at its start;
                            // beyond that, s1 is parked at its end. With sizes 2 and 3 and
                            // position 4, i1 starts at 2 and i2 starts at 2.
                            if (position <= s1.getSize()) {
                                i1 = s1.getIterator(position);
                                i2 = s2.getIterator(0);
                            } else {
                                i1 = s1.getIterator(s1.getSize());
                                i2 = s2.getIterator(position - s1.getSize());
                            }
                        }
                        public boolean hasNext() {
                            return i1.hasNext() || i2.hasNext();
                        }
                        public E next() throws NoSuchElementException {
                            if (i1.hasNext()) {
                                return i1.next();
                            }
                            if (i2.hasNext()) {
                                return i2.next();
                            }
                            throw new NoSuchElementException();
                        }
                        public void remove() {
                            // Removal is refused because the joined view is read-only.
                            throw new UnsupportedOperationException();
                        }
                        public boolean hasPrevious() {
                            return i1.hasPrevious() || i2.hasPrevious();
                        }
                        public E previous() throws NoSuchElementException {
                            // Backward moves check s2 first, since i2 only has elements behind it
                            // once i1 has reached the end of s1.
                            if (i2.hasPrevious()) {
                                return i2.previous();
                            }
                            if (i1.hasPrevious()) {
                                return i1.previous();
                            }
                            throw new NoSuchElementException();
                        }
                        public int getPosition() {
                            // i2 stays at 0 until i1 is at the end of s1, and i1 stays at the end
                            // whenever i2 has moved, so the sum is the combined position; at
                            // position 4 in the sizes 2 and 3 example it is 2 + 2.
                            return i1.getPosition() + i2.getPosition();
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
    private AppendSequenceImpl() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a implementation of the ability to bind two sequences into one.
     *
     * @return an implementation for appending sequences.
     */
    public static AppendSequence getAppendSequence() {
        // Every call returns the same shared instance.
        return x;
    }

}
