/*
 * Runs the dialog-click action chosen by kind. Kinds 0 to 9 have their own branches and any other
 * value runs the RegisterActivity branch. target is cast to the activity or presenter that the
 * kind expects, while extra and payload carry that branch's arguments, and their types differ per
 * kind. The request branches build a query in the shared NetInfo.paramsBuilder and pass it to an
 * ApiRequester with a method name. Kind 7 can open a second dialog whose listener is again a
 * kind-7 instance.
 */
package app.ui;

import activities.AdEditActivity;
import activities.AddPhoneActivity;
import activities.BankCardActivity;
import activities.BaseActivity2;
import activities.ClientMessageActivity;
import activities.LoginActivity2;
import activities.RegisterActivity;
import app.AppUtils;
import app.download2.DownloadHelper;
import app.model.ChatMessage2;
import app.model.ThreadItem;
import app.model.UuidItem;
import app.navigation.RouteApp;
import app.resources.StringIds;
import app.search.ApiRequester;
import app.search.NetInfo;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui4.ToastHelper;
import app.ui4.UrlIntentCheck;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;

import java.util.List;
import kotlin.text.StringsKt;
import ui.StringBuilders;

public final class DialogActionListener5 implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Each branch casts target, extra and payload to its own types, so a kind paired with the
     * wrong objects fails with ClassCastException only when the dialog is clicked.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * This form takes payload before extra, and the other form takes extra before payload. Which
     * one a call binds to follows from its argument types: extra must be a String here.
     */
    public DialogActionListener5(BaseActivity2 activity, Object payload, String extra, int kind) {
        this.kind = kind;
        this.target = activity;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Kind 7 reaches this form with a String[] second argument, so its follow-up listener gets the
     * arrive phrases as extra and the minute ids as payload.
     */
    public DialogActionListener5(Object target, Object extra, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog argument is never used, and which is read only by kinds 2, 4 and 7.
        switch (this.kind) {
            case 0:
                AdEditActivity adEditActivity = (AdEditActivity) this.target;
                // The activity is marked busy and its pre-network hook runs before the delete
                // request is queued.
                adEditActivity.isBusy = true;
                adEditActivity.onBeforeNetwork();
                ApiRequester deleteRequest = new ResultCallback(adEditActivity, (String) this.payload);
                // NetInfo.paramsBuilder is a shared builder, so the query must be built and turned
                // into a String before anything else reuses it.
                StringBuilder deleteQuery = NetInfo.paramsBuilder;
                StringBuilders.appendFrom(deleteQuery, 0, "id=", (String) this.extra, "&image=");
                // payload is URI-encoded only in the query, while extra is appended as is. For
                // example, id 5 and image "a b.jpg" give id=5&image=a%20b.jpg after the prefix
                // appended above.
                deleteRequest.enqueue(0, "ad_image_del", deleteQuery.append(Uri.encode((String) this.payload)).toString());
                return;
            case 1:
                AddPhoneActivity addPhoneActivity = (AddPhoneActivity) this.target;
                String phone = (String) this.extra;
                String phoneValue = (String) this.payload;
                addPhoneActivity.waitDialogShown = true;
                addPhoneActivity.showWaitDialog(StringIds.PleaseWait, addPhoneActivity);
                // Each prompt gets a fresh number from the static AddPhoneActivity.requestCounter,
                // which is pre-incremented, so the first request uses its start value plus one.
                ApiRequester passwordRequest = new PasswordPromptTask(addPhoneActivity, phone, phoneValue, ++AddPhoneActivity.requestCounter);
                StringBuilder phoneQuery = NetInfo.paramsBuilder;
                // Clearing the shared builder drops any earlier query. The literal 7 goes before
                // the phone from extra, so "9001234567" becomes phone=79001234567.
                phoneQuery.setLength(0);
                phoneQuery.append("phone=");
                phoneQuery.append("7");
                phoneQuery.append(phone);
                passwordRequest.enqueue(1, "get_password_methods", phoneQuery.toString());
                return;
            case 2:
                BankCardActivity bankCardActivity = (BankCardActivity) this.target;
                LabeledListItem[] entries = (LabeledListItem[]) this.payload;
                LabeledListItem browserEntry = null;
                // A which of -1 is DialogInterface.BUTTON_POSITIVE and picks the first entry, and
                // a list tap gives its own index. Any other value, or an empty array, leaves
                // browserEntry null.
                if (which == -1) {
                    if (entries.length != 0) {
                        browserEntry = entries[0];
                    }
                } else if (which >= 0 && which < entries.length) {
                    browserEntry = entries[which];
                }
                // pendingUrl is cleared only when the entry applies and is primary; every
                // other outcome stops the screen.
                if (browserEntry == null || !bankCardActivity.launchItem(browserEntry, (String) this.extra) || !browserEntry.isPrimary) {
                    bankCardActivity.stop();
                    return;
                } else {
                    bankCardActivity.pendingUrl = null;
                    return;
                }
            case 3:
                ((BankCardActivity) this.target).onRefillConfirm((CompoundButton) this.extra, (EditText) this.payload);
                return;
            case 4:
                BaseActivity2 baseActivity2 = (BaseActivity2) this.target;
                // The dialog is dismissed before the choice is checked, so an out-of-range which
                // still ends in scheduleUpdate.
                baseActivity2.dismissDialog();
                UrlIntentCheck[] urlIntentChecks = (UrlIntentCheck[]) this.payload;
                if (which >= 0 && urlIntentChecks.length > which) {
                    UrlIntentCheck urlIntentCheck = urlIntentChecks[which];
                    // Only a failed start clears the check's loaded flag and schedules an update;
                    // a started activity ends the click with no further work.
                    if (!baseActivity2.tryStartActivity(((RouteApp) this.extra).buildDataIntent(urlIntentCheck))) {
                        urlIntentCheck.loaded = false;
                        baseActivity2.scheduleUpdate();
                        return;
                    }
                    return;
                }
                baseActivity2.scheduleUpdate();
                return;
            case 5:
                BaseActivity2 baseActivity22 = (BaseActivity2) this.target;
                DialogBuilder dialogBuilder = (DialogBuilder) this.payload;
                // Success just sets the static AppSettings.settingsOpened flag. Failure shows a
                // toast and re-queues a pooled copy of the same dialog builder through
                // enqueueDialogFirst, so the prompt can be shown again.
                if (baseActivity22.openAppSettings((String) this.extra)) {
                    AppSettings.settingsOpened = true;
                    return;
                } else {
                    ToastHelper.showResource(baseActivity22, StringIds.ErrorTryAgain, false);
                    baseActivity22.enqueueDialogFirst(DialogBuilderPool.obtainCopy(dialogBuilder));
                    return;
                }
            case 6:
                MessengerActivity messengerActivity = (MessengerActivity) this.target;
                String listKey = (String) this.extra;
                List newItems = (List) this.payload;
                // The entry for listKey is removed from ManagerCache.cacheMap. Then every item of
                // payload is appended, in order, to the list AppUtils.getOrCreateList returns for
                // that key.
                ManagerCache.cacheMap.remove(listKey);
                List cachedItems = AppUtils.getOrCreateList(listKey);
                int itemCount = newItems.size();
                for (int index = 0; index < itemCount; index++) {
                    UuidItem item = (UuidItem) newItems.get(index);
                    // Flags above 1 are lowered to 1, so 3 becomes 1, while 0, 1 and negative
                    // values are kept.
                    if (item.flags > 1) {
                        item.flags = 1;
                    }
                    cachedItems.add(item);
                }
                // The unread count is updated only after the list is filled, then pending messages
                // are sent.
                messengerActivity.updateUnreadCount();
                messengerActivity.sendPendingMessages();
                return;
            case 7:
                ClientMessageActivity clientMessageActivity = (ClientMessageActivity) this.target;
                String[] texts = (String[]) this.extra;
                int[] textIds = (int[]) this.payload;
                // An out-of-range which skips both branches and only schedules an update.
                if (which >= 0 && which < textIds.length) {
                    // Picking the entry whose id equals WillArriveInElps opens a minute-choice
                    // dialog instead of sending its text.
                    if (textIds[which] != StringIds.WillArriveInElps) {
                        ChatState chatState = clientMessageActivity.state;
                        ThreadItem chat = chatState.thread;
                        if (chat != null) {
                            String chatId = chat.id;
                            // Without a thread, or with a null or empty id, nothing is sent, and
                            // control falls through to the scheduleUpdate at the end.
                            if (chatId != null && chatId.length() > 0) {
                                String text = texts[which];
                                List sentItems = AppUtils.getOrCreateList(chatId);
                                // Any earlier item in the local list for this chat with the same
                                // text, ignoring case, blocks the send. For example, "On my way"
                                // matches "on my way".
                                for (int size = sentItems.size() - 1; size >= 0; size--) {
                                    if (StringsKt.equals(text, ((UuidItem) sentItems.get(size)).text, true)) {
                                        clientMessageActivity.scheduleUpdate();
                                        return;
                                    }
                                }
                                List messages = (List) chatState.threads.get(chat);
                                if (messages != null) {
                                    long currentTimeSeconds = AppUtils.currentTimeSeconds();
                                    long previousTime = 0;
                                    // Walks back over flagged messages sent less than 60000 apart, skipping an identical text.
                                    for (int size2 = messages.size() - 1; size2 >= 0; size2--) {
                                        ChatMessage2 chatMessage2 = (ChatMessage2) messages.get(size2);
                                        if ((chatMessage2.flags & 1) == 0) {
                                            break;
                                        }
                                        long time = chatMessage2.time;
                                        if (time != 0) {
                                            // A message with time 0 is compared without a gap
                                            // check and resets previousTime to 0, so the next
                                            // timed message measures from the current time again.
                                            // With now 1000 and times 990 then 950, the gaps are
                                            // 10 and 40.
                                            if (previousTime == 0) {
                                                previousTime = currentTimeSeconds;
                                            }
                                            long gap = previousTime - time;
                                            if (gap < 0 || gap >= 60000) {
                                                break;
                                            }
                                        }
                                        if (StringsKt.equals(text, chatMessage2.text, true)) {
                                            clientMessageActivity.scheduleUpdate();
                                            return;
                                        }
                                        previousTime = time;
                                    }
                                }
                                // After a send, control also reaches the scheduleUpdate at the
                                // end.
                                chatState.sendMessage(chatId, text);
                            }
                        }
                    } else {
                        int[] minuteIds = PhraseIds.minuteIds;
                        String[] minutePhrases = PhraseIds.minutePhrases;
                        // Both phrase arrays are loaded once into static PhraseIds fields and
                        // reused by later dialogs.
                        if (minutePhrases == null) {
                            minutePhrases = clientMessageActivity.getStrings(minuteIds);
                            PhraseIds.minutePhrases = minutePhrases;
                        }
                        String[] arrivePhrases = PhraseIds.arrivePhrases;
                        if (arrivePhrases == null) {
                            arrivePhrases = clientMessageActivity.getStrings(PhraseIds.arriveMinuteIds);
                            PhraseIds.arrivePhrases = arrivePhrases;
                        }
                        String title = texts[which];
                        clientMessageActivity.dismissDialog();
                        try {
                            XAlertDialog.Builder builder = clientMessageActivity.createDialogBuilder(0);
                            XAlertController.AlertParams alertParams = builder.b;
                            alertParams.d = title;
                            // The follow-up listener is kind 7 again, with arrive phrases as texts
                            // and minute ids as ids. Picking a minute therefore sends the matching
                            // arrive phrase through the same duplicate checks.
                            builder.b((CharSequence[]) minutePhrases, new DialogActionListener5(clientMessageActivity, arrivePhrases, minuteIds, 7));
                            builder.d(StringIds.Cancel, new DialogButtonListener(clientMessageActivity, 2));
                            alertParams.m = new CancelListener(clientMessageActivity);
                            alertParams.l = true;
                            XAlertDialog xAlertDialog = builder.i();
                            // The new dialog is stored as the activity's current dialog and cannot
                            // be dismissed by a touch outside it.
                            clientMessageActivity.currentDialog = xAlertDialog;
                            xAlertDialog.setCanceledOnTouchOutside(false);
                            DownloadHelper.setupListView(xAlertDialog, false);
                            DownloadHelper.disableScrollbarFading(xAlertDialog);
                            return;
                        } catch (Throwable th) {
                            AppUtils.recordException(th);
                            clientMessageActivity.showError(StringIds.ErrorTryAgain);
                            return;
                        }
                    }
                }
                clientMessageActivity.scheduleUpdate();
                return;
            case 8:
                ((SupportFormPresenter) this.target).submitRequest((String) this.extra, null, (List) this.payload);
                return;
            case 9:
                ((LoginActivity2) this.target).recoverPassword((EditText) this.extra, (EditText) this.payload);
                return;
            default:
                // Every kind not handled above does the same password-methods request as kind 1,
                // for RegisterActivity with the GlobalState.latestRequestCode counter.
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                String registerPhone = (String) this.extra;
                String registerValue = (String) this.payload;
                registerActivity.waitDialogShown = true;
                registerActivity.showWaitDialog(StringIds.PleaseWait, registerActivity);
                ApiRequester registerRequest = new PasswordPromptTask(registerActivity, registerPhone, registerValue, ++GlobalState.latestRequestCode);
                StringBuilder registerQuery = NetInfo.paramsBuilder;
                // The same shared-builder reset and phone=7 prefix as kind 1 apply here.
                registerQuery.setLength(0);
                registerQuery.append("phone=");
                registerQuery.append("7");
                registerQuery.append(registerPhone);
                registerRequest.enqueue(1, "get_password_methods", registerQuery.toString());
                return;
        }
    }
}
