/*
 * Action-bar item for BaseTagActivity, titled with the write-to-support string; a click calls the
 * host's openLoginMessagesDefault.
 */
package app.ui;

import com.markupartist.android.widget.ActionBar;
import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

import android.view.View;

public final class ToolbarClickListener
        extends ItemClickListenerBase implements ActionBar.Action {

    public final BaseTagActivity host;

    /**
     * The base class's no-argument constructor runs implicitly before host is set.
     */
    public ToolbarClickListener(BaseTagActivity activity) {
        host = activity;

    }

    @Override
    public final int getTitleRes() {
        return StringIds.WriteToSupportService;
    }

    @Override
    public final void onClick(View view) { host.openLoginMessagesDefault(); }
}
