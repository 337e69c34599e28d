/*
 * Declares a factory that presents sequence with insert placed at position, where position runs
 * from 0 to sequence's size. Null arguments raise NullPointerException, and positions outside that
 * range raise PositionOutOfBoundsException.
 */
package net.welnetor.adt.sequence;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.PositionOutOfBoundsException;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@Version("%version%")
@SupportedRuntime("1.5")
@BuildNumber("%build.number%")
public interface InsertSequence
{
   public <E> Sequence<E> getSequence(final Sequence<E> sequence, final int position,
            final Sequence<E> insert) throws NullPointerException, PositionOutOfBoundsException;
}
