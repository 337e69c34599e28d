package net.welnetor.adt.queue;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.Peekable;

/**
 * A queue is a collection of elements in which new elements can be
 * inserted at the back and elements can be removed from the front.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface Queue<E> extends Dequeueable<E>, Enqueueable<E>, Peekable<E> {

}
