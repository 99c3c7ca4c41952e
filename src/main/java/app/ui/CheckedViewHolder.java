package app.ui;

import android.view.View;
import android.widget.CheckedTextView;

import app.resources.ResourceIds;

/**
 * Row of the navigator preference list: the icon, title and status of StatusViewHolder plus the
 * check mark of the app currently chosen.
 */
public final class CheckedViewHolder extends StatusViewHolder {
    public final CheckedTextView checkBox;

    public CheckedViewHolder(View view) {
        super(view);
        this.checkBox = (CheckedTextView) view.findViewById(ResourceIds.Check);
    }
}
