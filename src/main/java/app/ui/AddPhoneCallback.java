/*
 * Processes the reply to an add-phone request on AddPhoneActivity. When the form views exist, it
 * re-enables the inputs, recomputes which buttons are usable and then branches on the reply. On
 * success it sets an OK result, carrying the returned phones if any, clears the stored password
 * wait, shows a toast and then either opens a multi-choice dialog built from theme colors or
 * finishes the screen. A rejected reply shows the server message, and a failed request shows a
 * connection error. Without form views it only finishes the screen.
 */
package app.ui;

import activities.AddPhoneActivity;
import activities.BaseActivity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;

import app.App;
import app.AppUtils;
import app.download2.DownloadHelper;
import app.model.BaseResponse;
import app.model.PhoneEntry;
import app.resources.StringIds;
import app.search.CodecState;
import app.search.NetInfo;
import app.search.PrefsHelper;
import app.ui4.TextFormat;
import app.ui4.ToastHelper;

import kotlin.Unit;
import kotlin.Lazy;

public final class AddPhoneCallback extends ManagedCallback {
   public final AddPhoneActivity activity;
   public final String phoneNumber;
   public final boolean resetInputs;

   public AddPhoneCallback(AddPhoneActivity activity, String phoneNumber, boolean resetInputs) {
      super(activity, BaseResponse.class, true);
      this.activity = activity;
      this.phoneNumber = phoneNumber;
      this.resetInputs = resetInputs;
   }

   @Override
   public final void handleResult(Object response, CodecState state) {
      BaseResponse body = (BaseResponse) response;
      String phoneNumber = this.phoneNumber;
      AddPhoneActivity activity = this.activity;
      PasswordFormHolder views = activity.formHolder;
      // done stays null only when formHolder is null, which makes the final check close the screen
      // without touching any view.
      Unit done = null;
      if (views != null) {
         activity.setBusy(false);
         EditText phone = (EditText) views.phone;
         if (this.resetInputs) {
            ((TextView) views.phonePrefix).setEnabled(true);
            phone.setEnabled(true);
            ((Button) views.noPassword).setEnabled(false);
         }

         // The get-password button stays disabled while the phone field matches App.cityName and
         // the elapsed-realtime clock has not reached App.lastUpdateTime. A null or empty saved
         // value always enables it.
         String savedPhone = App.cityName;
         boolean enabled;
         if (savedPhone != null && savedPhone.length() != 0 && savedPhone.contentEquals(phone.getText()) && SystemClock.elapsedRealtime() < App.lastUpdateTime) {
            enabled = false;
         } else {
            enabled = true;
         }

         views.getPassword.setEnabled(enabled);
         EditText password = (EditText) views.password;
         password.setEnabled(true);
         // Add is enabled only when both phone and password are non-empty; for example, a filled
         // phone with an empty password gives false.
         if (phone.length() > 0 && password.length() > 0) {
            enabled = true;
         } else {
            enabled = false;
         }

         ((Button) views.add).setEnabled(enabled);
         if (state.succeeded && body != null) {
            PhoneEntry[] phones = body.phones;
            if (phones != null && phones.length != 0) {
               Intent intent = new Intent();
               intent.putExtra("result", (Parcelable[]) phones);
               // -1 is Activity.RESULT_OK, so the caller gets a success result either with or
               // without the phone array.
               activity.setResult(-1, intent);
            } else {
               activity.setResult(-1);
            }

            String msg = body.message;
            if (body.success > 0) {
               // Clears the next-get-password wait both in memory and in the stored prefs.
               App.nextGetPasswordTime = 0L;
               PrefsHelper.removePref(activity, "next_get_password");
               if (msg != null && msg.length() != 0) {
                  ToastHelper.showText(activity, msg, false);
               } else {
                  ToastHelper.showResource(activity, StringIds.PhoneAdded, false);
               }

               // The dialog is offered only when getThemeColorsForFlags returns an array for
               // App.uploadCount; null skips straight to finish().
               int[] colors = BaseActivity.getThemeColorsForFlags(App.uploadCount);
               if (colors != null) {
                  activity.dismissDialog();

                  try {
                     Resources r = activity.getResources();
                     XAlertDialog.Builder builder2 = activity.createDialogBuilder(0);
                     XAlertController.AlertParams params = builder2.b;
                     params.d = r.getString(StringIds.DialogPhoneTitleFmt, TextFormat.formatPhoneLast10(phoneNumber));
                     int count = colors.length;
                     int last = colors.length - 1;
                     boolean[] checked = new boolean[count];

                     // Only the last option can start checked, and only when both App.showPhoneSet
                     // and App.showPhonePref are true; with three colors that gives false, false,
                     // true.
                     for (int i = 0; i < count; ++i) {
                        checked[i] = i == last && App.showPhoneSet && App.showPhonePref;
                     }

                     params.n = (CharSequence[]) activity.getItemLabels(colors);
                     params.v = null;
                     params.r = checked;
                     params.s = true;
                     builder2.f(StringIds.Continue, new ConfirmClickListener3(activity, colors, checked, phoneNumber));
                     params.l = false;
                     XAlertDialog dialog = builder2.i();
                     activity.currentDialog = dialog;
                     DownloadHelper.setupListView(dialog, false);
                     // The dialog closes the screen itself
                     return;
                  } catch (Throwable exc) {
                     // A failure while building the dialog is recorded and control falls through
                     // to finish(), so the screen still closes.
                     AppUtils.recordException(exc);
                  }
               }

               activity.finish();
            } else if (msg != null && msg.length() != 0) {
               activity.showMessage(msg);
            } else {
               ToastHelper.showResource(activity, StringIds.CanNotAddPhone, false);
            }
         } else {
            NetInfo.showConnectionError(activity, state);
            activity.setResult(-1);
         }

         done = Unit.INSTANCE;
      }

      if (done == null) {
         activity.finish();
      }

   }
}
