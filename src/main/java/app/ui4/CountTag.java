package app.ui4;

/**
 * View tag of a numbered title ("Passport (2 of 4)"): the counts and the text last shown, so the
 * same text is not set again.
 */
public final class CountTag {
    public int total;
    public int done;
    public String text;

    public CountTag(int total, int done, String text) {
        this.total = total;
        this.done = done;
        this.text = text;
    }
}
