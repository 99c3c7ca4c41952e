package app.ui;

/**
 * Something with a deadline that can be moved (CancelCountdown: a dialog's auto-cancel timer).
 */
public interface Extendable {
    void extendDeadline();
}
