package app.jalmera;

/**
 * The state side of the linked-phones screen (its view model), as the screen composables take it.
 */
public interface PhoneStateSource {
}
