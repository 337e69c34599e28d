package net.welnetor.adt;

import java.util.NoSuchElementException;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * Adds Positionable, so every iterator, bidirectional ones included, must report its position;
 * remove may throw UnsupportedOperationException.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface Iterator<E> extends java.util.Iterator<E>, Positionable {

    /**
     * Remove the current item.
     */
    public void remove()
        throws UnsupportedOperationException;

    /**
     * Retrieve and advance the current item. The invoking Iterator is
     * moved forward.
     */
    public E next()
        throws NoSuchElementException;
}
