/*
 * Shared static character tables: four rows that each pair a first and a last letter, a few extra
 * characters, and one reusable StringBuilder.
 */
package app.ui4;

public abstract class AlphabetTables {
    public static final StringBuilder buffer;
    /**
     * Each row holds two characters, the first and the last of a letter run.
     */
    public static final char[][] letterRanges;
    public static final char[] extraChars;

    static {
        letterRanges = new char[][]{
                {'A', 'Z'},
                {'a', 'z'},
                {'\u0430', '\u044f'},
                {'\u0410', '\u042f'}
        };
        extraChars = new char[]{' ', '-', 'Ё', 'ё'};
        buffer = new StringBuilder();
    }
}
