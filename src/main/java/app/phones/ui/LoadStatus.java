package app.phones.ui;

/**
 * Load state of the phone list. {@link PhonesViewModel#loadPhones()} only starts a
 * request while the state is {@link #NONE} and moves it to {@link #LOADING}.
 */
public enum LoadStatus {
    /**
     * Given by the mask constructor; loadPhones sends only from here.
     */
    NONE,
    LOADING,
    LOADED
}
