package net.welnetor.adt;

/**
 * Label Indexable implementations with their index.
 */
public interface Indexable {

    /**
     * Implemented by IndexOutOfBoundsException to expose the rejected index.
     */
    public int getIndex();
}
