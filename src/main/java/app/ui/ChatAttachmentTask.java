/*
 * Loads chat messages for one thread and merges them into the chat screen. transform runs first on
 * the decoded array: when resolveEntry finds an entry, the entry's label and duration are kept in
 * fields and its items become the result. onCallbackComplete then reads those fields and adds the
 * messages to the activity's state under the thread's id. Every path through it clears the loading
 * and refreshing flags and updates the view.
 */
package app.ui;

import activities.ChatActivity;

import app.App;

import java.util.Arrays;

import app.model.ChatMessage2;
import app.model.ThreadItem;
import app.search.CodecState;
import app.search.ServerEntry;
import kotlin.collections.CollectionsKt;

public final class ChatAttachmentTask extends ApiCallback {
    public final ChatActivity chatActivity;
    public final ThreadItem attachment;
    public final boolean notifyOnSend;
    public final long chatId;
    public String uploadName;
    public long uploadTime;

    public ChatAttachmentTask(ChatActivity activity, boolean notify, ThreadItem attach, long id) {
        super(activity, ChatMessage2[].class, true);
        chatActivity = activity;
        notifyOnSend = notify;
        attachment = attach;
        chatId = id;
    }

    @Override
    public final Object transform(Object response) {
        ChatMessage2[] messages = (ChatMessage2[]) response;
        // With no entry, the raw array passes through and uploadName stays null.
        ServerEntry entry = resolveEntry(messages);
        if (entry != null) {
            uploadName = entry.label1;
            uploadTime = entry.duration;
            return entry.items;
        } else {
            return messages;
        }
    }

    @Override
    public final void onCallbackComplete(Object response, CodecState status) {
        ChatMessage2[] messages = (ChatMessage2[]) response;
        ChatActivity activity = chatActivity;
        activity.loadingMessages = false;
        if (status.success && messages != null) {
            // messageSent is cleared on success and set to true on failure.
            activity.messageSent = false;
            String uid = attachment.id;
            // A null or empty uid stops refreshing, updates the view and returns here.
            if (uid == null) {
                activity.setRefreshing(false);
                activity.updateView();
                return;
            }
            if (uid.length() <= 0) {
                uid = null;
            }
            if (uid == null) {
                activity.setRefreshing(false);
                activity.updateView();
                return;
            }
            // Keep the newest value reported by the server
            if (uploadName != null) {
                long time = uploadTime;
                // Only a strictly newer time replaces the stored value. With lastRequestId 100, a
                // time of 150 replaces it, while 90 or 100 leaves it unchanged.
                if (time > App.lastRequestId) {
                    App.phoneCountry = uploadName;
                    App.lastRequestId = time;
                }
            }
            // An empty reply adds nothing but still ends the refresh below.
            if (!(messages.length == 0)) {
                // The array is copied into a list before it is handed to the state.
                activity.state.addMessages(uid,
                        CollectionsKt.listOf(Arrays.copyOf(messages, messages.length)),
                        chatId, notifyOnSend, true, 0);
            }
        } else {
            activity.messageSent = true;
        }
        activity.setRefreshing(false);
        activity.updateView();
    }
}
