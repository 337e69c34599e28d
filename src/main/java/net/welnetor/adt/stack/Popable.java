/*
 * Declares taking an element off a structure: isPopable tells whether pop can succeed, and pop
 * throws IllegalStateException otherwise, as EmptyStackImpl's stacks do when empty.
 */
package net.welnetor.adt.stack;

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
public interface Popable<E> {

	public boolean isPopable();

	public E pop() throws IllegalStateException;

}
