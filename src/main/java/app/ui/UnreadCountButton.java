/*
 * An action-bar item that opens the messages screen through the host activity on click. Its title
 * switches between singular and plural according to the text of its label view.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import activities.BaseActivity;
import com.markupartist.android.widget.ActionBar;
import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

public final class UnreadCountButton extends ItemClickListenerBase implements ActionBar.Action {
    public final BaseActivity host;
    public TextView label;

    public UnreadCountButton(BaseActivity baseActivity) {
        this.host = baseActivity;
    }

    @Override
    public final int getTitleRes() {
        if (this.label != null) {
            TextView textView = null;
            // The singular title needs a label whose text is exactly "1". A null label, "01" or
            // "2" give the plural title.
            if ("1".contentEquals(this.label.getText())) {
                textView = this.label;
            }
            if (textView != null) {
                return StringIds.UnreadMessage;
            }
        }
        return StringIds.UnreadMessages;
    }

    @Override
    public final void onItemClick(View view) {
        this.host.openLoginMessagesSimple();
    }
}
