/*
 * Declares a factory that yields an empty Sequence for the element type named by a class object,
 * raising NullPointerException when that class is null.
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
public interface EmptySequence
{
   public <E> Sequence<E> getSequence(Class<E> c) throws NullPointerException;
}
