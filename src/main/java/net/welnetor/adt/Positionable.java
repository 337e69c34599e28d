package net.welnetor.adt;

/**
 * Label Positionable implementations with their position.
 */
public interface Positionable {

    /**
     * Shared by Iterator and PositionOutOfBoundsException; the meaning depends on the implementor.
     */
    public int getPosition();
}
