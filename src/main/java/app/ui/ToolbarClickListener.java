package app.ui;

import actions.LabeledAction;
import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

import android.view.View;

/**
 * Toolbar action labelled with the write-to-support string. A click opens the host's default login
 * messages.
 */
public final class ToolbarClickListener
        extends ItemClickListenerBase implements LabeledAction {

    public final BaseTagActivity host;

    public ToolbarClickListener(BaseTagActivity activity) {
        host = activity;

    }

    @Override
    public final int getLabelRes() {
        return StringIds.WriteToSupportService;
    }

    @Override
    public final void onClick(View view) { host.openLoginMessagesDefault(); }
}
