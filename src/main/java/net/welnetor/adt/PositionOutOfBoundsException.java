/*
 * Unchecked exception that stores the rejected position and reports it through Positionable, the
 * interface the package's Iterator also extends. The four constructors match RuntimeException's
 * own, and each stores the position after calling super.
 */
package net.welnetor.adt;

public class PositionOutOfBoundsException
    extends RuntimeException
    implements Positionable {

    private int position;

    public PositionOutOfBoundsException(int position) {
        super();
        this.position = position;
    }

    public PositionOutOfBoundsException(int position, String message) {
        super(message);
        this.position = position;
    }

    public PositionOutOfBoundsException(int position, Throwable cause) {
        super(cause);
        this.position = position;
    }

    public PositionOutOfBoundsException(int position, String message, Throwable cause) {
        super(message, cause);
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }
}
