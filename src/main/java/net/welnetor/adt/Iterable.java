/*
 * Narrows java.lang.Iterable so that iterator() returns the package's position-aware Iterator
 * while still serving for-each loops; the qualified superinterface name is required because this
 * type shadows java.lang.Iterable in the package.
 */
package net.welnetor.adt;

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
public interface Iterable<E> extends java.lang.Iterable<E> {

    public Iterator<E> iterator();
}
