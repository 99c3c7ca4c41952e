/*
 * Works as a ManagedCallback: transform reshapes the raw reply, and handleResult receives a reply
 * together with a CodecState saying whether the call succeeded and whether the server answered at
 * all. For the NamedEntity[] kinds, compactEntries cleans the list and showDialogs turns it into a
 * dialog whose buttons are ConfirmClickListener3 instances, or a retry dialog built on
 * DialogActionListener5 when the call failed. Kind 1 instead updates RegisterActivity's form
 * fields directly. Every branch first compares the stored requestCode with the screen's current
 * counter and drops replies to requests that have since been superseded.
 */
package app.ui;

import activities.AddPhoneActivity;
import activities.BaseActivity;
import activities.RegisterActivity;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.App;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui4.TextFormat;
import app.model.ApiResponse;
import app.model.NamedEntity;
import app.search.CodecState;
import app.search.NetInfo;
import app.resources.StringIds;

import java.util.Arrays;

/**
 * Runs one server request for a phone number and shows its outcome on the screen that sent it. The
 * constructor fixes kind: 0 for the add-phone screen, 1 for the registration account check, 2 for
 * the registration password options. Kinds 0 and 2 expect NamedEntity[]; kind 1 expects
 * ApiResponse with an Tags payload.
 */
public final class PasswordPromptTask extends ManagedCallback {
    /**
     * Fixed by the constructor used and never changed; it picks the branch in transform,
     * handleResult, showDialogs and compactEntries.
     */
    public final int kind;
    public final BaseActivity activity;
    public final String number;
    /**
     * A String in kinds 0 and 2 and a Tags in kind 1; each branch casts it back to the type its
     * constructor stored.
     */
    public final Object payload;
    /**
     * Captured when the request was sent, so a reply can be matched against the screen's latest
     * counter.
     */
    public final int requestCode;

    public PasswordPromptTask(AddPhoneActivity activity, String number, String payloadText, int requestCode) {
        // The class passed to super is the reply type that the kind 0 and 2 branches later cast to
        // NamedEntity[].
        super(activity, NamedEntity[].class, true);
        this.kind = 0;
        this.activity = activity;
        this.number = number;
        this.payload = payloadText;
        this.requestCode = requestCode;
    }

    /**
     * Note the different argument order from the other two constructors; this one stores the
     * account Tags as the payload.
     */
    public PasswordPromptTask(RegisterActivity activity, int requestCode, Tags accountState, String number) {
        super(activity, ApiResponse.class, true);
        this.kind = 1;
        this.activity = activity;
        this.requestCode = requestCode;
        this.payload = accountState;
        this.number = number;
    }

    public PasswordPromptTask(RegisterActivity activity, String number, String payloadText, int requestCode) {
        super(activity, NamedEntity[].class, true);
        this.kind = 2;
        this.activity = activity;
        this.number = number;
        this.payload = payloadText;
        this.requestCode = requestCode;
    }

    @Override
    public final Object transform(Object obj) {
        // Kinds 0 and 2 compact the entry array; kind 1 passes the ApiResponse through untouched.
        switch (this.kind) {
            case 0:
                return compactEntries((NamedEntity[]) obj);
            case 2:
                return compactEntries((NamedEntity[]) obj);
            default:
                return obj;
        }
    }

    @Override
    public final void handleResult(Object obj, CodecState state) {
        switch (this.kind) {
            case 0:
                showDialogs((NamedEntity[]) obj, state);
                return;
            case 1:
                {
                    ApiResponse response = (ApiResponse) obj;
                    RegisterActivity registerActivity = (RegisterActivity) this.activity;
                    int code = this.requestCode;
                    Tags accountState = (Tags) this.payload;
                    String phone = this.number;
                    // A reply whose code no longer matches requestCounter is ignored completely,
                    // leaving the form exactly as the newer request set it.
                    if (code != registerActivity.requestCounter) {
                        return;
                    }
                    // Busy state is cleared and the form re-enabled before the reply is inspected,
                    // so the screen is usable whatever the outcome.
                    registerActivity.requestInProgress = false;
                    // The Tags captured when this request was made become the activity's current
                    // account state.
                    registerActivity.accountState = accountState;
                    registerActivity.setFormEnabled(true);
                    registerActivity.setBusy(false);
                    RegisterViews registerViews = registerActivity.form;
                    if (state.ok && response != null) {
                        App.keyLimit = 0;
                        int success = response.success;
                        String message = response.message;
                        // A non-empty message is always queued as a dialog, whatever success says;
                        // an empty message only produces the generic error when success is 0 or
                        // less, so success 1 with no message shows nothing.
                        if (message == null || message.length() == 0) {
                            if (success <= 0) {
                                registerActivity.showMessage(StringIds.ErrorTryAgain);
                            }
                        } else {
                            DialogBuilder messageAction = DialogBuilderPool.obtain(message);
                            messageAction.iconResId = 1;
                            messageAction.flags = -1;
                            registerActivity.enqueueDialog(messageAction);
                        }
                        // On success the phone fields are locked, the get-password button is
                        // hidden in favour of the no-password view, the password field gets focus
                        // with the cursor at its end, App.cityName is cleared and a resend timer
                        // starts for this phone; the method returns here so the phone fields stay
                        // locked.
                        if (success > 0) {
                            if (registerViews != null) {
                                registerViews.phonePrefix.setEnabled(false);
                                registerViews.phone.setEnabled(false);
                                TextView passwordButton = registerViews.getPassword;
                                passwordButton.setText(StringIds.NoPasswordQst);
                                ViewUtils.setVisibilityIfChanged(View.GONE, passwordButton);
                                ViewUtils.setVisibilityIfChanged(View.VISIBLE, registerViews.noPassword);
                                EditText passwordInput = registerViews.password;
                                passwordInput.requestFocus();
                                passwordInput.setSelection(passwordInput.length());
                                registerActivity.showSoftInput(passwordInput);
                                App.cityName = null;
                                registerActivity.startResendTimer(phone);
                                return;
                            }
                            return;
                        }
                    } else {
                        // The CodecState decides which connection error is shown.
                        NetInfo.showConnectionError(registerActivity, state);
                    }
                    // Both failure paths, an unsuccessful reply or a failed call, end here and
                    // re-enable the phone inputs so the number can be edited and sent again.
                    if (registerViews != null) {
                        registerViews.phonePrefix.setEnabled(true);
                        registerViews.phone.setEnabled(true);
                        return;
                    }
                    return;
                }
            default:
                showDialogs((NamedEntity[]) obj, state);
                return;
        }
    }

    public final void showDialogs(NamedEntity[] entries, CodecState state) {
        DialogBuilder action;
        switch (this.kind) {
            case 0:
                {
                    AddPhoneActivity addPhoneActivity = (AddPhoneActivity) this.activity;
                    String phone = this.number;
                    String payloadText = (String) this.payload;
                    int code = this.requestCode;
                    // Kind 0 treats a reply as stale when the wait dialog is no longer marked as
                    // shown or the static requestCounter has moved on; it then only schedules an
                    // update.
                    if (!addPhoneActivity.waitDialogShown || code != AddPhoneActivity.requestCounter) {
                        addPhoneActivity.scheduleUpdate();
                        return;
                    }
                    // Clearing the flag makes any second reply for the same code fail the check
                    // above.
                    addPhoneActivity.waitDialogShown = false;
                    // The dialog is dismissed only when a deadline was set for it.
                    if (addPhoneActivity.dialogDeadlineMillis != 0) {
                        addPhoneActivity.dismissDialog();
                    }
                    Resources resources = addPhoneActivity.getResources();
                    if (!state.ok || entries == null) {
                        // ServerFault is chosen when the server answered but the reply was
                        // unusable, NoConnection when it never answered.
                        action = DialogBuilderPool.obtain(resources.getString(state.serverResponded ? StringIds.ServerFault : StringIds.NoConnection));
                        action.positiveText = resources.getString(StringIds.DoRepeat);
                        action.neutralText = resources.getString(StringIds.Cancel);
                        // The retry button carries the same phone and payload text, with action
                        // code 1 here versus 10 in the registration branch.
                        action.positiveListener = new DialogActionListener5((Object) addPhoneActivity, (Object) phone, (Object) payloadText, 1);
                        action.flags = -2;
                    } else {
                        // Up to two entries become the positive and neutral buttons, each carrying
                        // its id (the method), and an empty name falls back to OK. Null slots are not
                        // skipped, so a null first entry leaves no positive button.
                        action = DialogBuilderPool.obtainHighlighted(StringIds.GetPasswordDialogMsg, resources, TextFormat.formatPhoneLast10(phone));
                        int length = entries.length;
                        if (length > 0) {
                            NamedEntity first = entries[0];
                            if (first != null) {
                                action.positiveText = TextUtils.isEmpty(first.name) ? resources.getString(StringIds.OK) : first.name;
                                action.positiveListener = new ConfirmClickListener3(addPhoneActivity, phone, payloadText, first.id, 2);
                            }
                            if (length > 1) {
                                NamedEntity second = entries[1];
                                if (second != null) {
                                    action.neutralText = TextUtils.isEmpty(second.name) ? resources.getString(StringIds.OK) : second.name;
                                    action.neutralListener = new ConfirmClickListener3(addPhoneActivity, phone, payloadText, second.id, 2);
                                }
                            }
                        } else {
                            // An empty list still lets the user continue, passing no method.
                            action.positiveText = resources.getString(StringIds.Continue);
                            action.positiveListener = new ConfirmClickListener3(addPhoneActivity, phone, payloadText, null, 2);
                        }
                        // Cancel is offered as the negative button both when choices were listed
                        // and when the list was empty.
                        action.negativeText = resources.getString(StringIds.Cancel);
                        action.flags = -3;
                    }
                    addPhoneActivity.enqueueDialog(action);
                    return;
                }
            default:
                {
                    RegisterActivity registerActivity = (RegisterActivity) this.activity;
                    String phone = this.number;
                    String payloadText = (String) this.payload;
                    int code = this.requestCode;
                    // Same staleness rule as kind 0, but keyed to GlobalState.latestRequestCode.
                    if (!registerActivity.waitDialogShown || code != GlobalState.latestRequestCode) {
                        registerActivity.scheduleUpdate();
                        return;
                    }
                    // From here the steps mirror kind 0, differing only in the retry code, the
                    // listener code 3 and how entries are picked.
                    registerActivity.waitDialogShown = false;
                    if (registerActivity.dialogDeadlineMillis != 0) {
                        registerActivity.dismissDialog();
                    }
                    Resources resources = registerActivity.getResources();
                    // The same failure dialog as kind 0, with retry action code 10.
                    if (!state.ok || entries == null) {
                        action = DialogBuilderPool.obtain(resources.getString(state.serverResponded ? StringIds.ServerFault : StringIds.NoConnection));
                        action.positiveText = resources.getString(StringIds.DoRepeat);
                        action.neutralText = resources.getString(StringIds.Cancel);
                        action.positiveListener = new DialogActionListener5(registerActivity, phone, payloadText, 10);
                        action.flags = -2;
                    } else {
                        action = DialogBuilderPool.obtainHighlighted(StringIds.GetPasswordDialogMsg, resources, TextFormat.formatPhoneLast10(phone));
                        int length = entries.length;
                        int count = 0;
                        // Сдвигает ненулевые записи в начало массива.
                        for (int index = 0; index < length; index++) {
                            NamedEntity entry = entries[index];
                            if (entry != null) {
                                // Entries are swapped in place, so the caller's array is
                                // reordered: [null, A, null, B] becomes [A, null, null, B] at
                                // index 1, then [A, B, null, null] at index 3, with count ending
                                // at 2.
                                if (count < index) {
                                    entries[index] = entries[count];
                                    entries[count] = entry;
                                }
                                count++;
                            }
                        }
                        // With count 0 no choices remain; with fewer than length, only the
                        // non-null prefix is copied, so the example above yields [A, B].
                        NamedEntity[] present = entries;
                        if (count == 0) {
                            present = null;
                        } else if (count != length) {
                            present = Arrays.copyOf(entries, count);
                        }
                        // Unlike kind 0, an empty list is labelled OK rather than Continue, and
                        // nulls between entries are skipped rather than leaving a button unset.
                        if (present == null) {
                            action.positiveText = resources.getString(StringIds.OK);
                            action.positiveListener = new ConfirmClickListener3(registerActivity, phone, payloadText, null, 3);
                        } else {
                            NamedEntity first = present[0];
                            action.positiveText = TextUtils.isEmpty(first.name) ? resources.getString(StringIds.OK) : first.name;
                            action.positiveListener = new ConfirmClickListener3(registerActivity, phone, payloadText, first.id, 3);
                            // Only the first two choices become buttons; any further entries are
                            // ignored, as in kind 0.
                            if (present.length > 1) {
                                NamedEntity second = present[1];
                                action.neutralText = TextUtils.isEmpty(second.name) ? resources.getString(StringIds.OK) : second.name;
                                action.neutralListener = new ConfirmClickListener3(registerActivity, phone, payloadText, second.id, 3);
                            }
                        }
                        action.negativeText = resources.getString(StringIds.Cancel);
                        action.flags = -3;
                    }
                    registerActivity.enqueueDialog(action);
                    return;
                }
        }
    }

    /**
     * Сдвигает непустые записи в начало массива, оставляя не более одной записи без значения.
     */
    public final NamedEntity[] compactEntries(NamedEntity[] entries) {
        int kind = this.kind;
        int index = 0;
        switch (kind) {
            case 0:
                {
                    // Kind 0 walks the array with a labelled block; the default branch below
                    // applies the same rules with a for loop.
                    int length = entries.length;
                    if (length > 0) {
                        if (length >= 0) {
                            int emptySeen = 0;
                            int count = 0;
                            while (true) {
                                NamedEntity entry = entries[index];
                                check: {
                                    if (entry != null) {
                                        String value = entry.id;
                                        if (value != null && value.length() != 0) {
                                            String name = entry.name;
                                            if (name == null || name.length() == 0) {
                                                entry.name = value;
                                            }
                                        } else {
                                            // Leaving the labelled block skips both the move and
                                            // the count, so this second empty-id entry is dropped:
                                            // for [A(id "x"), B(id ""), C(id null), D(id "y")], C
                                            // is skipped and D moves into slot 2, giving [A, B,
                                            // D].
                                            if (emptySeen != 0) {
                                                break check;
                                            }
                                            emptySeen = 1;
                                        }
                                        // Only kept entries are written to slot count, so every
                                        // slot below the final count holds a kept entry; any
                                        // skipped entry is overwritten there or cut off by the
                                        // copy.
                                        if (count < index) {
                                            entries[count] = entry;
                                            entries[index] = null;
                                        }
                                        count++;
                                    }
                                }
                                // After the last index, index is reused to hold the number of kept
                                // entries, which sizes the copy below.
                                if (index == length - 1) {
                                    index = count;
                                    break;
                                }
                                index++;
                            }
                        }
                        // When nothing was dropped, the original array is returned as is.
                        if (index < length) {
                            entries = Arrays.copyOf(entries, index);
                        }
                    }
                    return entries;
                }
            default:
                {
                    int length = entries.length;
                    if (length > 0) {
                        int count = 0;
                        int emptySeen = 0;
                        for (; index < length; index++) {
                            NamedEntity entry = entries[index];
                            if (entry != null) {
                                String value = entry.id;
                                if (value != null && value.length() != 0) {
                                    String name = entry.name;
                                    if (name == null || name.length() == 0) {
                                        entry.name = value;
                                    }
                                } else {
                                    // Same rule as kind 0: continue skips the move and count for
                                    // any empty-id entry after the first.
                                    if (emptySeen != 0) {
                                        continue;
                                    }
                                    emptySeen = 1;
                                }
                                if (count < index) {
                                    entries[count] = entry;
                                    entries[index] = null;
                                }
                                count++;
                            }
                        }
                        // The trim applies only when at least one entry was dropped; otherwise the
                        // input array itself is returned.
                        if (count < length) {
                            entries = Arrays.copyOf(entries, count);
                        }
                    }
                    return entries;
                }
        }
    }
}
