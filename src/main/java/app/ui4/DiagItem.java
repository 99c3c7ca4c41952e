package app.ui4;

/**
 * One row of the diagnostics list: the device check it shows (see DeviceChecks), that check's
 * reminder level and its result. DiagAdapter reuses the rows, so the fields change in place.
 */
public final class DiagItem {
    public int index;
    public int value;
    public int kind;

    public DiagItem(int index, int value, int kind) {
        this.index = index;
        this.value = value;
        this.kind = kind;
    }
}
