package data;

/**
 * The lock for the "data" preferences: PrefsHelper, BundleEditor, NetInfo and DispatchTask read and
 * write those preferences under synchronized (Prefs.class).
 */
public final class Prefs {

    private Prefs() {
    }
}
