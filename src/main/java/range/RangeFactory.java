package range;

/**
 * Makes RangeSpec values.
 */
public final class RangeFactory {
    private RangeFactory() {
    }

    public static RangeSpec create(int capitalization, int autoCorrect, int keyboardType, int imeAction) {
        return new RangeSpec(capitalization, autoCorrect, keyboardType, imeAction);
    }
}
