/*
 * Pairs a mutable integer value with a boolean flag.
 */
package app.ui4;

public final class FlaggedValue {
    public int value;
    public boolean flag;

    public FlaggedValue(int value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
