package app.phones.ui;

/**
 * Callbacks from the phone list screen.
 */
public interface PhoneActions {

}
