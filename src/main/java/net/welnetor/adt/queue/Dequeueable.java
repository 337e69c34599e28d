package net.welnetor.adt.queue;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * A queue which implements this interface can respond to the delete queue operation.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface Dequeueable<E> {

    /**
     * Returns a datum indicating whether the queue supports the delete queue operation.
     *
     * @return {@code true} if the queue supports the delete queue operation, {@code false} otherwise.
     */
    boolean isDequeueable();

    /**
     * Removes the item at the front of the queue and returns its value.
     *
     * @return the value of the item removed.
     *
     * @exception IllegalStateException if dequeuing is not allowed.
     */
    E dequeue() throws IllegalStateException;

}
