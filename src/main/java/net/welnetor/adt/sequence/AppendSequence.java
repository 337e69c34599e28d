package net.welnetor.adt.sequence;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

/**
 * Represents to be able to bind two sequences into one.
 */
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface AppendSequence {

    /**
     * Returns a new sequence consisting of the two given sequences joined together.
     * The new sequence is an immutable sequence, meaning any update operations to
     * it will fail, and therefore provides only the length operation and element access.
     *
     * @param s1 the first sequence.
     * @param s2 the second sequence.
     * @exception NullPointerException if either {@code s1} or {@code s2} are {@code null}.
     * @return a sequence consisting of the appended sequences.
     */
    <E> Sequence<E> getSequence(final Sequence<E> s1, final Sequence<E> s2) throws NullPointerException;

}
