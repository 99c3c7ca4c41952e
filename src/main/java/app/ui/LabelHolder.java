/*
 * Groups four text views and a ForegroundColorTarget handed in together; all are final except
 * footer, which may be replaced after construction.
 */
package app.ui;

import android.widget.TextView;

import app.ui4.ForegroundColorTarget;

public final class LabelHolder {
    public final TextView title;
    public final ForegroundColorTarget info;
    public final TextView subtitle;
    public final TextView caption;
    public TextView footer;

    public LabelHolder(TextView textView, ForegroundColorTarget countrySpan, TextView textView2, TextView textView3, TextView textView4) {
        this.title = textView;
        this.info = countrySpan;
        this.subtitle = textView2;
        this.caption = textView3;
        this.footer = textView4;
    }
}
