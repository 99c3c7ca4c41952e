package app.phones.ui;

/**
 * The operation currently in progress on the phone list; {@link #NONE} when idle.
 */
public enum PendingAction {
    /**
     * Given by the mask constructor; isIdle is true only here.
     */
    NONE,
    /** Adding a new number. */
    ADDING,
    /** Removing a number. */
    DELETING,
    /** Switching the active phone. */
    SELECTING
}
