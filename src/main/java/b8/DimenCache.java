package b8;

/**
 * Dimensions read once from resources and kept for later rows. Integer.MIN_VALUE marks a value
 * that has not been read yet.
 */
public final class DimenCache {
    /** The margin below an option's comment on the services and options screen. */
    public static int commentMargin = Integer.MIN_VALUE;

    private DimenCache() {
    }
}
