/*
 * Mutable boolean box starting false; reset clears it and the int constructor argument is not
 * read.
 */
package app.ui4;

public final class FlagHolder {
    public boolean flag;

    public FlagHolder(int ignored) {
        this.flag = false;
    }

    public final boolean getFlag() {
        return flag;
    }

    public final void reset() {
        flag = false;
    }

    public FlagHolder() {}
}
