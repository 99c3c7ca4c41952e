package app.common;

/**
 * Process-wide input preferences.
 */
public final class Preferences {
    /**
     * Ask keyboards not to learn from what is typed into messages to the dispatcher (IME flag
     * noPersonalizedLearning). Off unless set.
     */
    public static boolean incognitoKeyboard;

    private Preferences() {
    }
}
