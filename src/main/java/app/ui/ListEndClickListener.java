/*
 * A click on the list-end view cancels the last toast and calls onListEnd on the chat state's
 * activity, which must implement ItemCallbacks. A long click shows the QuickMessage hint.
 */
package app.ui;

import android.view.View;

import app.resources.StringIds;
import app.ui4.ToastHelper;

public final class ListEndClickListener implements View.OnClickListener, View.OnLongClickListener {

    public final ChatState state;

    public ListEndClickListener(ChatState chatState) {
        this.state = chatState;
    }

    @Override
    public final void onClick(View view) {
        ToastHelper.cancelLast();
        ((ItemCallbacks) this.state.activity).onListEnd();
    }

    @Override
    public final boolean onLongClick(View view) {
        if (view != null) {
            this.state.activity.showHint(view, StringIds.QuickMessage);
        }
        // The long click is consumed even when the view is null and no hint is shown.
        return true;
    }
}
