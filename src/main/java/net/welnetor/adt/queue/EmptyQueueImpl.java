/*
 * Supplies one shared queue factory whose queues keep their elements in a mutable sequence, with
 * the front at index 0 and the back at index getSize(). enqueue appends at the end, while dequeue
 * and peek work on index 0 only after checking that the sequence is non-empty. Callers can test
 * isDequeueable or isPeekable first to avoid the IllegalStateException.
 */
package net.welnetor.adt.queue;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.sequence.EmptyMutableSequenceImpl;
import net.welnetor.adt.sequence.MutableSequence;

/**
 * The factory implementation for creating an empty queue.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class EmptyQueueImpl {

    /**
     * The factory itself holds no state; each getQueue call builds a new anonymous queue with its
     * own ms field, so queue state lives in ms and not in the factory.
     */
    private static final EmptyQueue x = new EmptyQueue() {
        public <E> Queue<E> getQueue() {
            return new Queue<E>() {
                private final MutableSequence<E> ms = EmptyMutableSequenceImpl.getEmptyMutableSequence().getMutableSequence();
                public boolean isDequeueable() {
                    return ms.getSize() > 0;
                }
                public E dequeue() throws IllegalStateException {
                    // On an empty queue this check fails and IllegalStateException is thrown
                    // instead of index 0 being passed to delete.
                    if (isDequeueable()) {
                        return ms.delete(0);
                    } else {
                        throw new IllegalStateException();
                    }
                }
                public void enqueue(final E e) {
                    // Passing the current size as the position inserts after the last element;
                    // with two elements, e goes to index 2.
                    ms.add(e, ms.getSize());
                }
                public boolean isPeekable() {
                    return ms.getSize() > 0;
                }
                public E peek() throws IllegalStateException {
                    if (isPeekable()) {
                        return ms.get(0);
                    } else {
                        throw new IllegalStateException();
                    }
                }
            };
        }
    };

    /**
     * Private constructor to prevent accidental instantiation.
     *
     * @throws UnsupportedOperationException because the user shouldn't instantiate a utility class.
     */
    private EmptyQueueImpl() throws UnsupportedOperationException {
        // Throwing here means even reflective construction fails, so the class is only used
        // through its static getter.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a implementation for creating a empty queue.
     *
     * @return a empty queue factory.
     */
    public static EmptyQueue getEmptyQueue() {
        // Every call returns the same shared factory instance.
        return x;
    }

}
