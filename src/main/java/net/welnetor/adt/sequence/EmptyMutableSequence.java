package net.welnetor.adt.sequence;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * The factory for creating an empty mutable sequence.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface EmptyMutableSequence {

    /**
     * Returns a empty mutable sequence containing no elements.
     *
     * @return an empty mutable sequence.
     */
    <E> MutableSequence<E> getMutableSequence();

}
