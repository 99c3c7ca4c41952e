package app.credential;

/**
 * Starts an error message that the caller completes with append.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix);
    }
}
