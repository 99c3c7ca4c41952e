package app.jalmera;

/**
 * PhoneUiState.equals compares these constants by identity, not by name.
 */
public enum LoadStatus {
    NONE,
    LOADING,
    LOADED;

    LoadStatus() {
    }
}
