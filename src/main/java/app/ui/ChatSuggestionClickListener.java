/*
 * Fills the chat input from a tapped suggestion: the item's caption, or its text when there is no
 * caption, is written followed by a comma and a space, and a delayed query is scheduled.
 */
package app.ui;

import activities.ChatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import app.model.ChatMessage2;
import app.ui4.MainThread;

public final class ChatSuggestionClickListener implements AdapterView.OnItemClickListener {

    public final ChatActivity activity;

    public ChatSuggestionClickListener(ChatActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatState state = activity.state;
        EditText input = state.input;
        if (input == null || !input.isEnabled() ||
                state.messageAdapter == null) return;
        ChatMessage2 ad = state.messageAdapter.getItem(position);
        // Items with flag bit 1 set, and items whose caption is empty, are not insertable.
        if (ad == null || (ad.flags & 1) != 0) return;

        String text = ad.text;
        String caption = ad.caption;
        if (caption != null) {
            if (caption.length() == 0) return;
            text = caption;
        }

        StringBuilder scratch = FormatHolder.sharedBuilder;
        scratch.setLength(0);
        input.setText(scratch.append(text).append(", ").toString());
        input.setSelection(input.length());
        input.requestFocus();

        View button = state.sendButton;
        if (button != null) button.setEnabled(false);
        state.lastQueryTime = 0L;
        state.showKeyboard(input);
        // state runs 333 ms later on the main thread; pendingQuery is set right after, which is
        // still before it runs because clicks also arrive on the main thread.
        MainThread.runOnMainDelayed(state, 333L);
        state.pendingQuery = text;
    }
}
