/*
 * Immutable pair of a text string and a long time.
 */
package app.model;

public final class TimedString {

    public final String text;

    public final long time;

    public TimedString(String text, long time) {
        this.text = text;
        this.time = time;
    }
}
