/*
 * Unchecked exception that records the offending index and exposes it through Indexable; inside
 * net.welnetor.adt its simple name shadows java.lang.IndexOutOfBoundsException, so the Index*
 * interfaces declare this type, and each constructor mirrors a RuntimeException one.
 */
package net.welnetor.adt;

public class IndexOutOfBoundsException
    extends RuntimeException
    implements Indexable {

    private int index;

    public IndexOutOfBoundsException(int index) {
        super();
        this.index = index;
    }

    public IndexOutOfBoundsException(int index, String message) {
        super(message);
        this.index = index;
    }

    public IndexOutOfBoundsException(int index, Throwable cause) {
        super(cause);
        this.index = index;
    }

    public IndexOutOfBoundsException(int index, String message, Throwable cause) {
        super(message, cause);
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
