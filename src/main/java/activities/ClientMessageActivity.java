/*
 * A chat screen tied to one order, whose state key is '!' followed by an order id taken from the
 * "item" extra or from the current order info. readItemFromIntent sets that key and fromSelf.
 * updateWindowState then checks that the order still exists, shows or hides a note banner, and
 * opens the chat for the key. Incoming messages, links and list entries are matched against the
 * key by substring, and matching list entries are also passed to the DriverService. onListEnd
 * scans newly read messages and offers a dialog of quick-reply phrases, whose labels are cached in
 * static PhraseIds arrays.
 */
package activities;

import app.ui.DialogButtonListener;
import app.ui.CancelListener;
import app.ui.ChatState;
import app.ui.DialogActionListener5;
import app.ui.MessageListAdapter;
import app.ui.PhraseIds;
import app.ui.ViewUtils;
import android.content.ComponentName;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;
import androidx.collection.SimpleArrayMap;

import app.App;
import app.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import com.markupartist.android.widget.ActionBar;

import app.download.DriverHolder;

import app.download2.DownloadHelper;

import app.maps.TextFormats;

import app.model.ChatMessage;
import app.model.ChatMessage2;
import app.model.IdentifiedEntity;
import app.model.Order;
import app.model.OrderItem;
import app.model.ThreadItem;
import app.model.UuidItem;

import app.resources.BoolIds;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import service.DriverService;

import app.sound.RecyclableItem;

import kotlin.text.StringsKt;

import app.ui4.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class ClientMessageActivity extends ChatActivity {
    /**
     * App.tapTime recorded at creation. updateWindowState rechecks the order only when a later tap
     * has moved App.tapTime past this value.
     */
    public long startTime;
    /**
     * True when the chat's order id equals the current order's id. It selects how
     * updateWindowState finds the order, and it is the value allowsLoading returns.
     */
    public boolean fromSelf;


    public ClientMessageActivity() {
        // The peer title is Client when App.yLabel equals "service", and Companion otherwise.
        this.peerTitleResId = Intrinsics.areEqual(App.yLabel, "service") ? StringIds.Client : StringIds.Companion;
        this.extendedMode = false;
    }


    @Override public final boolean shouldShowSoftKeyboard() {
        return this.getResources().getBoolean(BoolIds.messages_show_soft_keyboard);
    }

    @Override public final boolean isLinkHandled(String id) {
        IdentifiedEntity entity = this.state.thread;

        // the entity id is '!' followed by the given id
        if (entity != null && entity.id != null && (entity.id).length() > 0 && (entity.id).length() == id.length() + 1
                && (entity.id).charAt(0) == '!' && StringsKt.contains(entity.id, id, false)) {
            this.finish();
            return true;
        }

        return false;
    }

    @Override public final boolean acceptsMessage(long time, String key) {
        String currentKey = this.state.key;

        // The incoming key only has to occur somewhere inside the state key. On a match the chat
        // reloads and the message counts as accepted.
        if (currentKey != null && (currentKey).length() > 0 && StringsKt.contains(currentKey, key, false)) {
            // currentKey contains 'key'
            this.reload();
            return true;
        }

        return false;
    }


    @Override public final AdapterView.OnItemClickListener getItemClickListener() {
        return null;
    }

    @Override public final ChatState createState() {
        return new ChatState(this, App.clientChatThreads);
    }

    /**
     * Idle means at least 1000 ms of elapsedRealtime since the last user activity; this clock is
     * not affected by wall-clock changes.
     */
    @Override public final boolean isUserIdle() {
        return (SystemClock.elapsedRealtime() - this.lastUserActivityTime) >= 1000L;
    }

    @Override public final int getChatType() {
        return 10;
    }

    @Override public final boolean allowsLoading() {
        return this.fromSelf;
    }

    @Override public final void readItemFromIntent() {
        String key;
        boolean isResult;

        // Example: extra "A7" with current orderId "A7" gives fromSelf true and key "!A7". With no
        // extra and orderId "B2", fromSelf is true and the key is "!B2". With no extra and a null
        // orderId, the screen finishes and the key is never set.
        if ((key = this.getIntent().getStringExtra("item")) != null && key.length() != 0) {
            isResult = Intrinsics.areEqual(key, AppUtils.getOrderInfo().orderId);
        } else if ((key = AppUtils.getOrderInfo().orderId) == null) {
            // Clearing this flag makes onCreate skip recording startTime, and onServiceConnected
            // skip its reload.
            this.contentViewSet = false;
            this.finish();
            return;
        } else {
            isResult = true;
        }

        this.fromSelf = isResult;
        // The builder is shared scratch space, so it is emptied before the key is built in it.
        final StringBuilder r = ViewUtils.getScratchBuilder();
        r.setLength(0);
        key = r.append('!').append(key).toString();
        this.state.key = key;
    }

    @Override public final void startRefresh() {
        this.reload();
    }

    @Override public final void stopRefresh() {
    }


    /**
     * The note banner is inflated on first need and then only toggled between visible and gone.
     * onDestroy drops it.
     */
    public View noteView;

    public final void showNoteView(long flags, String creatorId) {
        // Only the 0x10000 bit of flags decides whether the banner shows. If the bit is clear, an
        // existing banner is hidden and nothing is inflated.
        if ((flags & 0x10000L) == 0L) {
            View v = this.noteView;

            if (v != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, v);
            }

            return;
        }

        View v = this.noteView;

        if (v != null) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, v);
            return;
        }

        try {
            ViewGroup group = this.findViewById(ResourceIds.Container);
            v = this.getLayoutInflater().inflate(LayoutIds.note, group, false);

            this.noteView = v;
            TextView text = v.findViewById(ResourceIds.Note);
            TypefaceHelper.resetMain(text);
            Resources res = this.getResources();
            // The first format argument depends on whether creatorId is "service". The other two
            // come from phrase and word resources chosen by creatorId.
            String str = Intrinsics.areEqual(creatorId, "service") ? "этом" : "этой";
            str = res.getString(StringIds.OrderChatNoCallFmt, str, res.getString(TextFormats.phraseRes(creatorId, 5, true)), res.getString(TextFormats.wordRes(creatorId, 0, true)));
            text.setText(str);
            int color = this.getColorCompat(this.darkTheme ? ColorRes.subtle_white : ColorRes.primary_white);
            text.setTextColor(color);
            // Index 1 places the banner after the container's first child. Any failure while
            // inflating or inserting is recorded, and the screen carries on without the note.
            group.addView(v, 1);
            this.state.refresh();
        } catch (Throwable th) {
            AppUtils.recordException(th);
        }
    }


    @Override public final void showEntry(DriverHolder holder, RecyclableItem ai, boolean isOrder) {
        ChatMessage msg = ai.target;

        // A message belongs to this chat when it has a nonzero messageId and its contextId occurs
        // inside the key. Such messages go to the holder, cast to DriverService, and all others go
        // to the base class.
        if (msg != null && msg.messageId != 0L && msg.contextId != null && this.state.key != null && StringsKt.contains(this.state.key, msg.contextId, false)) {
            DriverService s = (DriverService) holder;
            s.showItem(this, ai, 0);
        } else {
            super.showEntry(holder, ai, isOrder);
        }
    }

    /**
     * Walks the entries from last to first, passing each message that belongs to this chat to
     * DriverService.showItem. The full list then still goes to the base class. The entries must be
     * an ArrayList of RecyclableItem.
     */
    @Override public final void loadEntries(DriverHolder holder, List entries) {
        String key = this.state.key;
        // An empty key is treated like no key, so no entry is passed on.
        String key2 = (key == null || key.length() <= 0) ? null : key;

        if (key2 != null && (key2).length() > 0) {
            ArrayList items = (ArrayList) entries;

            for (int i = items.size() - 1; i >= 0; i--) {
                RecyclableItem ai = (RecyclableItem) items.get(i);
                ChatMessage msg = ai.target;

                ChatMessage msg2;

                if (msg != null && msg.messageId != 0L && msg.contextId != null && StringsKt.contains(key2, msg.contextId, false)) {
                    msg2 = msg != null ? msg : null;
                } else {
                    msg2 = null;
                }

                if (msg2 != null) {
                    DriverService s = (DriverService) holder;
                    s.showItem(this, ai, 0);
                }
            }
        }

        super.loadEntries(holder, entries);
    }

    @Override public final void setupUnreadBadge(ActionBar ab) {
        // no-op
    }

    @Override public final boolean isNavigationBlocked() {
        return this.paused;
    }

    /**
     * The time of the last message scanned by onListEnd. It is -1 once a scanned message newer
     * than it matched the lazyDefault pattern; at -1 the scan is skipped and the arrive or reply
     * phrase set is offered.
     */
    public long lastReadTime;


    @Override public final void onCreate(Bundle state) {
        super.onCreate(state);

        // startTime stays 0 if setup failed.
        if (this.contentViewSet) {
            this.startTime = App.tapTime;
        }
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        this.noteView = null;
        // The cached phrase labels are dropped so they are rebuilt from resources the next time
        // they are needed.
        PhraseIds.timePhrases = null;
        PhraseIds.replyPhrases = null;
        PhraseIds.minutePhrases = null;
        PhraseIds.arrivePhrases = null;
    }

    @Override public final void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);

        // A reload happens only once the screen is set up and in the foreground.
        if (this.contentViewSet && !this.paused) {
            this.reload();
        }
    }

    @Override public final void onDriverRefresh() {
        this.reload();
    }

    @Override public final boolean filterItem(SimpleArrayMap contentStamps, ThreadItem ti) {
        return false;
    }

    @Override public final void updateWindowState(int showKeyboard) {
        super.updateWindowState(showKeyboard);
        final ChatState state = this.state;
        String key = state.key;

        // Without a key there is no chat to show, so the screen closes.
        if (key == null || (key).length() <= 0) {
            this.finish();
            return;
        }

        // The order is checked only after a tap newer than this screen's creation. For the current
        // order, the key must still equal AppUtils.getOrderKey(), and App.lastPingTime and
        // App.yLabel feed the banner.
        if (App.tapTime > this.startTime) {
            if (this.fromSelf) {
                if (!Intrinsics.areEqual(key, AppUtils.getOrderKey())) {
                    this.finish();
                    return;
                }

                this.showNoteView(App.lastPingTime, App.yLabel);
            } else {
                // The order is looked up in App.orders (any entry), then in App.orderEntries, then
                // in App.moreOrderEntries, and the first match wins. If none matches, the screen
                // finishes.
                OrderItem found = null;
                OrderItem[] orders = App.orders;

                if (orders != null) {
                    for (OrderItem order : orders) {
                        if (Intrinsics.areEqual(key, order.lookupKey())) {
                            found = order;
                            break;
                        }
                    }
                }

                // other lists only count entries with bit 1 set
                if (found == null) {
                    Order[] entries = App.orderEntries;

                    if (entries != null) {
                        for (Order entry : entries) {
                            if ((entry.flags & 1L) != 0L && Intrinsics.areEqual(key, entry.lookupKey())) {
                                found = entry;
                                break;
                            }
                        }
                    }
                }

                if (found == null) {
                    Order[] entries = App.moreOrderEntries;

                    if (entries != null) {
                        for (Order entry : entries) {
                            if ((entry.flags & 1L) != 0L && Intrinsics.areEqual(key, entry.lookupKey())) {
                                found = entry;
                                break;
                            }
                        }
                    }
                }

                if (found == null) {
                    this.finish();
                    return;
                }

                this.showNoteView(found.flags, found.getCreatorId());
            }
        }

        boolean searchStatus = !App.trackingEnabled;
        this.setTrackingEnabled(searchStatus);

        // The chat is opened only while not paused, but the bottom bar is updated either way.
        if (!this.paused) {
            state.openChat(key, this.getSourceTag(), true);
        }

        this.updateBottomBar();
    }


    @Override public final void onListEnd() {
        final String orderStatus = App.phoneMask;
        long lastDate = this.lastReadTime;

        // Only messages with flag bit 1 are scanned, and only if they are newer than lastDate or
        // are a UuidItem. Each one with text that does not match moves lastDate to its time.
        // Example: lastReadTime 100, then a non-matching UuidItem at 90 and a message at 120 gives
        // lastDate 90, then 120, and 120 is stored.
        if (lastDate >= 0L) {
            MessageListAdapter mentryListAdapter = this.state.messageAdapter;

            if (mentryListAdapter != null) {
                Matcher noTextMatcher = (Matcher) PhraseIds.lazyDefault.getValue();
                int count = mentryListAdapter.getCount();

                for (int i = 0; i < count; i++) {
                    ChatMessage2 m = mentryListAdapter.getItem(i);

                    if (m != null) {
                        if ((m.flags & 1) == 0) {
                            m = null;
                        }

                        if (m != null) {
                            long date = m.time;
                            boolean after = date > lastDate;

                            if (after || m instanceof UuidItem) {
                                String text = m.text;

                                if (text != null && text.length() > 0) {
                                    noTextMatcher.reset(text);

                                    if (noTextMatcher.find()) {
                                        // A match ends the scan with lastDate -1. lastReadTime
                                        // becomes -1 only if the matching message was newer; a
                                        // match on an older UuidItem leaves it unchanged.
                                        lastDate = -1L;

                                        if (after) {
                                            this.lastReadTime = -1L;
                                        }

                                        break;
                                    }

                                    lastDate = date;
                                }
                            }
                        }
                    }
                }

                // A result of 0 or -1 is not stored.
                if (lastDate > 0L) {
                    this.lastReadTime = lastDate;
                }
            }
        }

        final int[] choiceIds;
        final String[] labels;

        // App.phoneMask "STARTED" chooses the arrive or question phrases, and any other value
        // chooses the reply or place phrases. In both cases, lastDate below 0 selects the first of
        // the pair. Each label array is resolved once and then kept in its PhraseIds field.
        if (Intrinsics.areEqual("STARTED", orderStatus)) {
            if (lastDate < 0L) {
                choiceIds = PhraseIds.arriveIds;
                String[] choiceLabels = PhraseIds.timePhrases;
                if (choiceLabels == null) {
                    choiceLabels = this.resolveLabels(choiceIds);
                    PhraseIds.timePhrases = choiceLabels;
                }
                labels = choiceLabels;
            } else {
                choiceIds = PhraseIds.questionIds;
                String[] choiceLabels = PhraseIds.entrancePhrases;
                if (choiceLabels == null) {
                    choiceLabels = this.resolveLabels(choiceIds);
                    PhraseIds.entrancePhrases = choiceLabels;
                }
                labels = choiceLabels;
            }
        } else if (lastDate < 0L) {
            choiceIds = PhraseIds.replyIds;
            String[] choiceLabels = PhraseIds.replyPhrases;
            if (choiceLabels == null) {
                choiceLabels = this.resolveLabels(choiceIds);
                PhraseIds.replyPhrases = choiceLabels;
            }
            labels = choiceLabels;
        } else {
            choiceIds = PhraseIds.placeIds;
            String[] choiceLabels = PhraseIds.placePhrases;
            if (choiceLabels == null) {
                choiceLabels = this.resolveLabels(choiceIds);
                PhraseIds.placePhrases = choiceLabels;
            }
            labels = choiceLabels;
        }

        // Any dialog already open is dismissed before the new one is built.
        this.dismissDialog();

        try {
            // The list items use the chosen labels and ids, alongside a Cancel button and a cancel
            // listener. The dialog is kept in currentDialog and does not close on an outside
            // touch. Any failure is recorded and shown as a try-again error.
            XAlertDialog.Builder builder = this.createDialogBuilder(0);
            builder.b(labels, new DialogActionListener5(this, labels, choiceIds, 7));
            builder.d(StringIds.Cancel, new DialogButtonListener(this, 2));
            CancelListener cancelListener = new CancelListener(this);
            XAlertController.AlertParams params = builder.b;
            params.m = cancelListener;
            params.l = true;
            XAlertDialog dialog = builder.i();
            this.currentDialog = dialog;
            dialog.setCanceledOnTouchOutside(false);
            DownloadHelper.disableScrollbarFading(dialog);
            DownloadHelper.setupListView(dialog, false);
        } catch (Throwable th) {
            AppUtils.recordException(th);
            this.showError(StringIds.ErrorTryAgain);
        }
    }
}
