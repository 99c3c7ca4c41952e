package app.ui;

import app.model.OrderNote;

/**
 * Adds onUpdate to ProgressCallback, carrying both the adapter and the note.
 */
public interface UpdateCallback extends ProgressCallback {
    void onUpdate(AutocompleteAdapter autocompleteAdapter, OrderNote orderNote);
}
