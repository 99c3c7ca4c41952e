package actions;

/**
 * An action kept for later and run by perform().
 */
public interface PendingAction {
    void perform();
}
