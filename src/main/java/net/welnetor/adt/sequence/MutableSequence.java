/*
 * Combines the read operations of a sequence (size, index lookup, bidirectional iteration) with
 * replacing and deleting by index and adding at a position. EmptyMutableSequenceImpl builds
 * instances of it, and MutableSequenceSequenceImpl exposes them through the read-only Sequence
 * type.
 */
package net.welnetor.adt.sequence;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.BidirectionalIterable;
import net.welnetor.adt.IndexDeleteable;
import net.welnetor.adt.IndexGettable;
import net.welnetor.adt.IndexSettable;
import net.welnetor.adt.PositionAddable;
import net.welnetor.adt.Sizeable;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@Version("%version%")
@SupportedRuntime("1.5")
@BuildNumber("%build.number%")
public interface MutableSequence<E> extends Sizeable, IndexGettable<E>, BidirectionalIterable<E>, IndexSettable<E>,
         PositionAddable<E>, IndexDeleteable<E>
{
}
