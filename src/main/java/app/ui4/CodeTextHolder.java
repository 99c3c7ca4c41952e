/*
 * Pairs an integer code with a text, both public and mutable.
 */
package app.ui4;

public final class CodeTextHolder {
    public int code;
    public String text;

    public CodeTextHolder(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public CodeTextHolder() {
    }
}
