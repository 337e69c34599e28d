package net.welnetor.adt;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * Interface to allow for a type to be previewed without removing
 * it.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface Peekable<E> {

    /**
     * Allows Implementor to retrieve an object before removing
     * it.
     */
    public E peek()
        throws IllegalStateException;


    /**
     * Test to find if it is valid to peek.
     */
    public boolean isPeekable();
}
