/*
 * Declares the factory for a sequence that repeats a source a given number of times; its single
 * method declares NullPointerException and IllegalArgumentException.
 */
package net.welnetor.adt.sequence;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface RepeatSequence {

  <E> Sequence<E> getSequence(Sequence<E> sequence, int times) throws NullPointerException, IllegalArgumentException;
}
