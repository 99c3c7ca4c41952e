/*
 * One dialog click listener with two modes that share untyped fields, each branch casting them
 * back. Mode 0, made by the capture constructor, starts the camera app the user picked. Mode 1,
 * made by the profile constructor, turns three wheel positions into a birth date and stores it in
 * the profile view model. The casts in onClick rely on the constructor that set mode, so each
 * field must hold the type its constructor stored.
 */
package app.ui;

import activities.BaseActivity2;
import activities.profileData.ProfileDataActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.AppUtils;

import app.sound.AppInfo;
import app.sound.DeviceConstants;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import app.resources.StringIds;

import app.ui3.FieldUpdate;
import app.ui3.UiStateViewModel;

public final class PickerDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseActivity2 owner;
    public final Object cameraIntent;
    public final Object outputUri;
    public final int requestCode;
    public final Object extras;

    public PickerDialogClickListener(ProfileDataActivity activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, int defaultYear) {
        mode = 1;
        owner = activity;
        cameraIntent = yearWheel;
        outputUri = monthWheel;
        extras = dayWheel;
        requestCode = defaultYear;
    }

    public PickerDialogClickListener(BaseCaptureActivity controller, Intent intent, Uri uri, int requestCode, AppInfo[] candidates) {
        mode = 0;
        this.owner = controller;
        cameraIntent = intent;
        outputUri = uri;
        this.requestCode = requestCode;
        extras = candidates;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Negative values such as dialog button ids and indices past the list are ignored
                // without any action.
                if (which >= 0 && which < ((AppInfo[]) extras).length) {
                    BaseCaptureActivity controller = (BaseCaptureActivity) owner;
                    try {
                        Intent intent = (Intent) cameraIntent;
                        AppInfo cameraApp = ((AppInfo[]) extras)[which];
                        intent.setPackage(cameraApp.packageName);
                        // "output" is the MediaStore.EXTRA_OUTPUT key. The two flags grant read
                        // and write access to that URI.
                        intent.putExtra("output", (Uri) outputUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        controller.selectedApp = cameraApp;
                        // A successful start ends here. A false result or an exception falls
                        // through to the recovery below.
                        if (controller.startActivityForResultSafe(requestCode, intent)) {
                            return;
                        }
                    } catch (Throwable th) {
                        AppUtils.recordException(th);
                    }
                    // Recovery drops both cached app lists, shows a retry message and resets the
                    // pending capture state.
                    controller.cameraApps = null;
                    controller.secureCameraApps = null;
                    controller.showMessage(StringIds.ErrorTryAgain);
                    controller.resetPending();
                    return;
                }
                return;
            default:
                ProfileDataActivity activity = (ProfileDataActivity) owner;
                WheelView yearWheel = (WheelView) cameraIntent;
                WheelView monthWheel = (WheelView) outputUri;
                WheelView dayWheel = (WheelView) extras;
                int finalDefaultYear = requestCode;

                try {
                    // The year wheel counts from defaultYear. The month wheel is 0-based, and the
                    // day wheel is 0-based, so 1 is added.
                    int year = finalDefaultYear + yearWheel.getCurrentItem();
                    int month = monthWheel.getCurrentItem();
                    int day = dayWheel.getCurrentItem() + 1;
                    Calendar calendar = Calendar.getInstance(DeviceConstants.RUSSIA_LOCALE);
                    // Setting the day to 1 first keeps the month from rolling over. Without it, a
                    // calendar still on the 31st would turn February into March.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    // Clamp the day to the length of the chosen month
                    int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // For February 2023, a chosen day of 31 becomes 28. For February 2024, it
                    // becomes 29.
                    if (day > maxDays) {
                        day = maxDays;
                    }
                    calendar.set(Calendar.DAY_OF_MONTH, day);

                    UiStateViewModel viewModel = activity.getProfileViewModel();
                    // Stored as DeviceConstants.DATE_MATCHER reads it back: 5 March 1990 becomes
                    // "1990-03-05".
                    String date = String.format(DeviceConstants.RUSSIA_LOCALE, "%04d-%02d-%02d", year, month + 1, day);
                    viewModel.updateState(new FieldUpdate(date, 0));


                } catch (Throwable th) {
                    // Any failure is recorded and shown as a retry message, and nothing is stored.
                    AppUtils.recordException(th);
                    activity.showMessage(StringIds.ErrorTryAgain);
                }
                return;
        }
    }
}
