package task;

/**
 * Receives one result.
 */
public final class ResultHolder {
    public volatile Object result;

    public final void complete(Object result) {
        this.result = result;
    }
}
