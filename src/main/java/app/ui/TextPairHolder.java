/*
 * Abstract base holding two TextViews fixed at construction, for subclasses to use.
 */
package app.ui;

import android.widget.TextView;

public abstract class TextPairHolder {
    public final TextView firstText;
    public final TextView secondText;

    public TextPairHolder(TextView firstText, TextView secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
