package net.welnetor.adt.sequence;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.BidirectionalIterable;
import net.welnetor.adt.IndexGettable;
import net.welnetor.adt.Sizeable;

/**
 * <P>
 * A Sequence is a sized list of elements that can be read by index
 * and traversed in both directions with a BidirectionalIterator.
 * <P>
 *
 */

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface Sequence<E> extends Sizeable, IndexGettable<E>, BidirectionalIterable<E>{
}
