package range;

/**
 * Keyboard settings of a plate input field, as Compose KeyboardOptions takes them:
 * capitalization (0 none, 1 characters), autoCorrect (0 off), keyboardType (0 unspecified) and
 * imeAction (6 next).
 */
public final class RangeSpec {
    public final int capitalization;
    public final int autoCorrect;
    public final int keyboardType;
    public final int imeAction;

    public RangeSpec(int capitalization, int autoCorrect, int keyboardType, int imeAction) {
        this.capitalization = capitalization;
        this.autoCorrect = autoCorrect;
        this.keyboardType = keyboardType;
        this.imeAction = imeAction;
    }
}
