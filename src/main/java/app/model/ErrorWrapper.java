/*
 * Pairs a Throwable with a timestamp; only the timestamp can change later.
 */
package app.model;

public final class ErrorWrapper {

    public final Throwable error;
    public long timestamp;

    public ErrorWrapper(Throwable error, long timestamp) {
        this.error = error;
        this.timestamp = timestamp;
    }
}
