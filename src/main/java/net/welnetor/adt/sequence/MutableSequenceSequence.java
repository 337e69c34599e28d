/*
 * Declares a factory that exposes a MutableSequence through the Sequence type, raising
 * NullPointerException when the argument is null.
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
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@Version("%version%")
@SupportedRuntime("1.5")
@BuildNumber("%build.number%")
public interface MutableSequenceSequence
{
   public <E> Sequence<E> getSequence(final MutableSequence<E> list) throws NullPointerException;
}
