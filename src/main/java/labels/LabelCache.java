package labels;

/**
 * Texts the screens build often, read from the resources once and kept (null until first use).
 */
public final class LabelCache {
    /** "Tariff: " (StringIds.tariffClnSpace), the prefix of the order screen's percent. */
    public static String tariffClnSpace;

    private LabelCache() {
    }
}
