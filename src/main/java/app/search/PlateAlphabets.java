package app.search;

public abstract class PlateAlphabets {
    public static final String[] LETTERS_RU_A;
    public static final String[] LETTERS_RU_B;
    public static final String[] DIGITS_A;
    public static final String[] DIGITS_B;
    public static final StringBuilder sharedBuilder;

    static {
        // Every table has twelve slots; the digit tables leave some slots null, so lookups must
        // handle null.
        LETTERS_RU_A = new String[]{"\u0410", "\u0412", "\u0415", "\u041a", "\u041c", "\u041d", "\u041e", "\u0420", "\u0421", "\u0422", "\u0423", "\u0425"};
        LETTERS_RU_B = new String[]{"\u0410", "\u0412", "\u0415", "\u0406", "\u041a", "\u041c", "\u041d", "\u041e", "\u0420", "\u0421", "\u0422", "\u0425"};
        DIGITS_A = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", null};
        DIGITS_B = new String[]{"1", "2", "3", null, "4", "5", "6", null, "7", "8", "9", "0"};
        // One builder shared by all PlateFormatter calls; each use resets it, and it is not safe
        // across threads.
        sharedBuilder = new StringBuilder();
    }
}
