package app.ui;

/**
 * The companion object of a view model (PhonesViewModel, SbpViewModel); kind says whose, and it
 * keeps no other state.
 */
public final class CompanionHolder {
    public final int kind;

    public CompanionHolder(int kind, int unused) {
        this.kind = kind;
    }
}
