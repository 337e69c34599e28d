package net.welnetor.adt;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * Classes implementing this interface will be indexable and
 * gettable based on the index.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface IndexGettable<E> {

    /**
     * Throws this package's unchecked IndexOutOfBoundsException, which carries the offending
     * index, not java.lang's exception.
     */
    public E get(int index)
        throws IndexOutOfBoundsException;

}
