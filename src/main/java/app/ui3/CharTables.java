/*
 * Static tables of inclusive character ranges and single symbols, plus one shared StringBuilder,
 * with no methods.
 */
package app.ui3;

public abstract class CharTables {
    public static final char[][] ranges = new char[][]{new char[]{'A', 'Z'}, new char[]{'a', 'z'}, new char[]{'\u0430', '\u044f'}, new char[]{'\u0410', '\u042f'}};
    public static final char[] symbols = new char[]{' ', '-', '\u0401', '\u0451'};
    public static final StringBuilder builder = new StringBuilder();
}
