package app.ui;

import app.model.OrderNote;

/**
 * Adds onUpdate to ProgressCallback, carrying both the adapter and the note; the screens behind
 * it also take the address search's answers (ServiceHost).
 */
public interface UpdateCallback extends ProgressCallback, app.search.ServiceHost {
    void onUpdate(AutocompleteAdapter autocompleteAdapter, OrderNote orderNote);
}
