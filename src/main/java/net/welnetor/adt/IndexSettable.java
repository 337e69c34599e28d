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
 * settable based on the index.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface IndexSettable<E> {

    /**
     * Data comes before index, the reverse of java.util.List.set; throws this package's
     * IndexOutOfBoundsException.
     */
    public E set(E data, int index)
        throws IndexOutOfBoundsException;
}
