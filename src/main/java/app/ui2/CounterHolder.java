/*
 * Pairs a title and a subtitle TextView with a mutable count that starts at the given value and
 * can change later.
 */
package app.ui2;

import android.widget.TextView;

public final class CounterHolder {
    public final TextView title;
    public final TextView subtitle;
    public int count;

    public CounterHolder(TextView title, TextView subtitle, int initialCount) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = initialCount;
    }
}
