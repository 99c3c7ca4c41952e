/*
 * Item click handler that opens the messages room named by the tag with '#' prepended, so tag
 * "news" opens "#news", and passes the stored text along.
 */
package app.ui;

import activities.AdActivity;

import android.view.View;

import app.ui4.ItemClickListenerBase;

public final class TagLinkClickListener extends ItemClickListenerBase {
    public final AdActivity activity;
    public final String tag;
    public final String text;

    public TagLinkClickListener(AdActivity activity, String tag, String text) {
        this.activity = activity;
        this.tag = tag;
        this.text = text;
    }

    @Override
    public final void onItemClick(View view) {
        activity.openMessagesRoom('#' + tag, text);
    }
}
