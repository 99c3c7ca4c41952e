package app.crash2;

/**
 * Immutable position and length of one queue record; EMPTY has zero for both.
 */
public final class QueueElement {

    public static final QueueElement EMPTY = new QueueElement(0, 0);

    public final int position;

    public final int length;

    public QueueElement(int position, int length) {
        this.position = position;
        this.length = length;
    }
}
