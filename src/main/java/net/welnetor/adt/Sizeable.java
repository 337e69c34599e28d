package net.welnetor.adt;

/**
 * To be used as an interface to gauge the number of entries
 * an ADT can store.
 */
public interface Sizeable {
    /**
     * Returns an int, so sizes above Integer.MAX_VALUE cannot be reported.
     */
    public int getSize();
}
