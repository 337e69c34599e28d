/*
 * Combines push, pop and peek into one stack type that adds no members; in EmptyStackImpl's
 * stacks, pop and peek both read the last pushed element.
 */
package net.welnetor.adt.stack;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.Peekable;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface Stack<E> extends Popable<E>, Pushable<E>, Peekable<E> {
}
