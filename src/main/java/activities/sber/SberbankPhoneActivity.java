/*
 * Runs the screen for entering a phone or bank card number. The Compose content and a coroutine
 * started in onCreate drive the main UI, while the input itself goes through alert dialogs. Both
 * dialog methods inflate either the card or the phone layout, attach a formatting TextWatcher, and
 * wire OK, Cancel and keyboard actions to listener objects. confirmInput strips separators, checks
 * the length (and, for cards, validity) and either reopens the input dialog with a hint or shows a
 * confirm dialog. The positive listener of that dialog receives the cleaned card text, or the
 * phone number with a leading '7'.
 */
package activities.sber;

import app.ui.ActivityClickListener;
import app.screens.CreationExtrasProducer;
import app.screens.ErrorLoggingHandler;
import app.screens.ViewModelStoreProvider;
import app.ui.ViewUtils;

import activities.BaseActivity2;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.compose.ComponentActivityKt;
import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import app.resources.StringIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

import app.jalmera.PhoneViewModel;
import app.jalmera.PhoneInputRunnable;
import app.jalmera.KeyboardShower;
import app.ui.KeyboardDismissListener;
import jalmera.SberViewModelFactory;
import app.jalmera.PhoneScreenContent;
import app.jalmera.PhoneResumeJob;

import app.download2.DownloadHelper;

import util.CardNumberWatcher;
import app.ui4.AppUtils;
import app.ui4.TextFormat;
import app.ui4.PhoneNumberWatcher;
import app.ui4.MainThread;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import java.util.regex.Matcher;

import kotlin.jvm.internal.Reflection;
import kotlin.text.CharsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SberbankPhoneActivity extends BaseActivity2 {
    public final ViewModelLazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(PhoneViewModel.class), new ViewModelStoreProvider(this, 4), new SberViewModelFactory(this), new CreationExtrasProducer(this, 3));
    public SberbankPhoneActivity() {
    }

    /**
     * Static entry point that opens the input dialog with no message; z selects card input (true)
     * or phone input (false). It differs from showInputDialogWithMessage only in the missing
     * message and the final 0 passed to PhoneInputRunnable and KeyboardShower.
     */
    public static final void showInputDialog(SberbankPhoneActivity sberbankPhoneActivity, boolean z) {
        int i;
        // Any open dialog is closed first, so the new one replaces it rather than stacking on it.
        sberbankPhoneActivity.dismissDialog();
        if (z) {
            i = 2;
        } else {
            i = 0;
        }
        XAlertDialog.Builder builder;
        try {
            // If the builder cannot be created, the failure is recorded, a generic error is shown
            // and no dialog opens.
            builder = sberbankPhoneActivity.createDialogBuilder(i);
        } catch (Throwable th2) {
            app.AppUtils.recordException(th2);
            sberbankPhoneActivity.showError(StringIds.ErrorTryAgain);
            return;
        }
        XAlertController.AlertParams alertParams = builder.b;
        try {
            // Inflated without a parent because the view is handed to the alert parameters below
            // rather than attached directly.
            View inflate = LayoutInflater.from(alertParams.a).inflate(z ? LayoutIds.dialog_bank_card : LayoutIds.dialog_phone, null, false);
            EditText editText = null;
            if (z) {
                builder.h(StringIds.SberbankCardNumber);
                EditText editText2 = (EditText) inflate.findViewById(ResourceIds.Value);
                editText2.addTextChangedListener(new CardNumberWatcher(editText2));
                editText = editText2;
            } else {
                builder.h(StringIds.SberbankPhone);
                EditText editText3 = (EditText) inflate.findViewById(ResourceIds.Phone);
                editText3.addTextChangedListener(new PhoneNumberWatcher(editText3));
                AppUtils.attachPrefix((TextView) inflate.findViewById(ResourceIds.PhonePrefix), editText3);
                editText = editText3;
            }
            // One object serves as both the editor-action and the key listener, so pressing Enter
            // on the keyboard and pressing a hardware key both go through it.
            PhoneInputRunnable phoneInputRunnable = new PhoneInputRunnable(sberbankPhoneActivity, editText, z, 0);
            editText.setOnEditorActionListener(phoneInputRunnable);
            editText.setOnKeyListener(phoneInputRunnable);
            alertParams.q = inflate;
            builder.f(StringIds.OK, new ActivityClickListener(sberbankPhoneActivity, editText, z, 1));
            KeyboardDismissListener projection = new KeyboardDismissListener(sberbankPhoneActivity, editText);
            builder.d(StringIds.Cancel, projection);
            alertParams.m = projection;
            alertParams.l = true;
            Dialog dialog = builder.i();
            // Focus and the soft keyboard are requested right away, and KeyboardShower runs again
            // on the main thread 333 ms later.
            editText.requestFocus();
            sberbankPhoneActivity.showSoftInput(editText);
            MainThread.runOnMainDelayed(new KeyboardShower(sberbankPhoneActivity, editText, 0), 333L);
            // The shown dialog is kept in currentDialog, and it cannot be cancelled by a touch
            // outside it.
            sberbankPhoneActivity.currentDialog = dialog;
            dialog.setCanceledOnTouchOutside(false);
            DownloadHelper.clearWindowBlur(dialog);
        } catch (Throwable th) {
            app.AppUtils.recordException(th);
            sberbankPhoneActivity.showError(StringIds.ErrorTryAgain);
        }
    }

    public final PhoneViewModel getSberbankViewModel() {
        return (PhoneViewModel) this.viewModel.getValue();
    }

    /**
     * Checks the entered text and either reopens the input dialog with a hint or asks the user to
     * confirm the number.
     */
    public final void confirmInput(EditText editText, boolean z) {
        hideKeyboard();
        CharSequence text = editText.getText();
        // The shared matcher is reset to the current text, and every match it finds is removed;
        // length checks below apply to this stripped text.
        Matcher matcher = ViewUtils.getMatcher();
        matcher.reset(text);
        if (matcher.find()) {
            text = matcher.replaceAll("");
        }
        int length = text.length();
        if (z) {
            int i = StringIds.InputCardNumberMsg;
            // A card needs at least 16 characters and must pass isValidCardNumber. Empty input
            // gets the "0" variant of the hint, any other failure gets the general one, and the
            // card dialog reopens.
            if (length < 16 || !AppUtils.isValidCardNumber(length, text.toString())) {
                if (length <= 0) {
                    i = StringIds.InputCardNumberMsg0;
                }
                showInputDialogWithMessage(i, true);
                return;
            }
            Resources resources = getResources();
            // The confirm message shows the digits after normalizeDigits, but the listener gets
            // the stripped text, not the normalized form.
            DialogBuilder dialogBuilder = DialogBuilderPool.obtainHighlighted(StringIds.ConfirmNumberMsgFmt, resources, TextFormat.normalizeDigits(text).toString());
            dialogBuilder.positiveText = resources.getString(StringIds.ConfirmButton);
            dialogBuilder.negativeText = resources.getString(StringIds.Cancel);
            dialogBuilder.positiveListener = new ActivityClickListener(this, text.toString(), true, 2);
            dialogBuilder.flags = -2;
            showDialog(dialogBuilder);
            return;
        }
        // A phone needs at least 10 characters; 0 characters gets InputPhoneMsg0, and 1 to 9 get
        // InputPhoneMsg.
        if (length < 10) {
            int i2 = StringIds.InputPhoneMsg;
            if (length <= 0) {
                i2 = StringIds.InputPhoneMsg0;
            }
            showInputDialogWithMessage(i2, false);
            return;
        }
        StringBuilder sb = ViewUtils.getScratchBuilder();
        sb.setLength(0);
        // The text is prefixed with '7', so "9123456789" becomes "79123456789"; this prefixed
        // string is what the confirm listener later receives.
        String sb2 = sb.append('7').append(text).toString();
        try {
            CharsKt.checkRadix(10);
            // Parsing only checks the text: non-digit characters or a value beyond Long range
            // throw, and the phone dialog reopens with InputPhoneMsg. The parsed value itself is
            // discarded.
            Long.parseLong(sb2, 10);
        } catch (Throwable th) {
            app.AppUtils.recordException(th);
            showInputDialogWithMessage(StringIds.InputPhoneMsg, false);
            return;
        }
        Resources resources2 = getResources();
        StringBuilder formatted = TextFormat.SCRATCH_BUILDER;
        formatted.setLength(0);
        // Only the last ten characters are displayed; "89123456789" shows as "9123456789".
        formatted.append(text, Math.max(0, length - 10), length);
        // Groups the last ten digits with figure space and figure dashes
        if (formatted.length() >= 10) {
            // Inserting at the highest index first keeps the lower indices valid: "9123456789"
            // becomes "91234567‒89", then "912345‒67‒89", then "912 345‒67‒89" with a figure space
            // after the first three digits.
            formatted.insert(8, '\u2012');
            formatted.insert(6, '\u2012');
            formatted.insert(3, '\u2007');
        }
        DialogBuilder dialogBuilder2 = DialogBuilderPool.obtainHighlighted(StringIds.ConfirmNumberMsgFmt, resources2, formatted.toString());
        dialogBuilder2.positiveText = resources2.getString(StringIds.ConfirmButton);
        dialogBuilder2.negativeText = resources2.getString(StringIds.Cancel);
        dialogBuilder2.positiveListener = new ActivityClickListener(this, sb2, false, 2);
        dialogBuilder2.flags = -2;
        showDialog(dialogBuilder2);
    }

    /**
     * Same dialog as showInputDialog, except that a nonzero string resource i is shown in the
     * Message view; 0 leaves the message hidden.
     */
    public final void showInputDialogWithMessage(int i, boolean z) {
        dismissDialog();
        int i2 = z ? 2 : 0;
        XAlertDialog.Builder builder;
        try {
            builder = createDialogBuilder(i2);
        } catch (Throwable th2) {
            app.AppUtils.recordException(th2);
            showError(StringIds.ErrorTryAgain);
            return;
        }
        XAlertController.AlertParams alertParams = builder.b;
        try {
            View inflate = LayoutInflater.from(alertParams.a).inflate(z ? LayoutIds.dialog_bank_card : LayoutIds.dialog_phone, null, false);
            if (i != 0) {
                TextView textView = (TextView) inflate.findViewById(ResourceIds.Message);
                textView.setText(i);
                // The message view is only made visible when a message is set, so with i equal to
                // 0 the layout stays as inflated.
                textView.setVisibility(View.VISIBLE);
            }
            EditText editText = null;
            if (z) {
                builder.h(StringIds.SberbankCardNumber);
                EditText editText2 = (EditText) inflate.findViewById(ResourceIds.Value);
                editText2.addTextChangedListener(new CardNumberWatcher(editText2));
                editText = editText2;
            } else {
                builder.h(StringIds.SberbankPhone);
                EditText editText3 = (EditText) inflate.findViewById(ResourceIds.Phone);
                editText3.addTextChangedListener(new PhoneNumberWatcher(editText3));
                AppUtils.attachPrefix((TextView) inflate.findViewById(ResourceIds.PhonePrefix), editText3);
                editText = editText3;
            }
            PhoneInputRunnable phoneInputRunnable = new PhoneInputRunnable(this, editText, z, 1);
            editText.setOnEditorActionListener(phoneInputRunnable);
            editText.setOnKeyListener(phoneInputRunnable);
            alertParams.q = inflate;
            builder.f(StringIds.OK, new ActivityClickListener(this, editText, z, 1));
            KeyboardDismissListener projection = new KeyboardDismissListener(this, editText);
            builder.d(StringIds.Cancel, projection);
            alertParams.m = projection;
            alertParams.l = true;
            Dialog dialog = builder.i();
            editText.requestFocus();
            showSoftInput(editText);
            MainThread.runOnMainDelayed(new KeyboardShower(this, editText, 1), 333L);
            this.currentDialog = dialog;
            dialog.setCanceledOnTouchOutside(false);
            DownloadHelper.clearWindowBlur(dialog);
        } catch (Throwable th) {
            app.AppUtils.recordException(th);
            showError(StringIds.ErrorTryAgain);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.contentViewSet = true;
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-968251639, true, new PhoneScreenContent(this)));
        // PhoneResumeJob runs in the lifecycle scope, so it stops with the activity; its errors go
        // to ErrorLoggingHandler.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), new ErrorLoggingHandler(6), CoroutineStart.DEFAULT, new PhoneResumeJob(this, null));
    }
}
