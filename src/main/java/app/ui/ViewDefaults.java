package app.ui;

/**
 * The companion object of a view model (PhonesViewModel, SbpViewModel); kind says whose, and it
 * keeps no other state.
 */
public final class ViewDefaults {
    public final int kind;

    public ViewDefaults(int kind, int unused) {
        this.kind = kind;
    }
}
