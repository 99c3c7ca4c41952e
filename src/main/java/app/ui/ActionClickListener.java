/*
 * Dialog button listener that runs one of twelve actions, chosen by the mode fixed at
 * construction, and casts the stored target to the type that mode expects. The dialog and the
 * pressed button index are ignored, so every button of a dialog gets the same action. Modes 0 to
 * 10 each act on one activity, presenter or view. Any other mode opens the bank card screen from
 * the shifts screen when the device's SDK level reaches the required one; otherwise it queues a
 * dialog that names the required version where it can.
 */
package app.ui;

import activities.AccountConfirmActivity;
import activities.AdActivity;
import activities.BankCardActivity;
import activities.DesiredAddressActivity;
import activities.LoginActivity2;
import activities.LoginLessonsActivity;
import activities.MyRatingActivity;
import activities.RuleActivity;
import activities.ShiftsActivity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import app.App;
import app.AppUtils;
import app.resources.StringIds;
import app.sound.DeviceConstants;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import kotlin.text.StringsKt;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    /**
     * Held as Object because its real type depends on mode; a target that does not match its mode
     * throws ClassCastException on click.
     */
    public final Object target;
    public final int mode;

    public ActionClickListener(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }
    @Override public void onClick(DialogInterface dialog, int which) {
        switch(mode) {
            case 0:
                ((AccountConfirmActivity) target).showError(StringIds.UploadPhotoLoadErrorMsg);
                return;

            case 1:
                ((AdActivity) target).finish();
                return;

            case 2:
                ((WebPageActivity) target).recreate();
                return;

            case 3:
                ((MessengerActivity) target).resetConnection();
                return;

            case 4:
                DesiredAddressActivity addressActivity = (DesiredAddressActivity) target;
                SearchPanel searchPanel = addressActivity.searchPanel;
                // The search panel may not exist; when it does, its parent is handed back first,
                // and the areas panel is shown in either case.
                if (searchPanel != null) {
                    addressActivity.fromSearch$Second_DriverAndroid_4_6_363__ds0_globalRelease(searchPanel.parent);
                }
                addressActivity.showAreasPanel();
                return;

            // The presenter's activity field must implement SearchCallback for this cast to
            // succeed.
            case 5:
                ((SearchCallback) ((SupportFormPresenter) target).activity).onRetry();
                return;

            case 6:
                ((LoginActivity2) target).openRegister();
                return;

            case 7:
                final LoginLessonsActivity lessonsActivity = (LoginLessonsActivity) target;
                // Global app state is cleared before the task is finished and removed from recents
                // and before the service is shut down.
                lessonsActivity.recycleDialogItems();
                App.running = false;
                App.orderCount = 0;
                lessonsActivity.finishAndRemoveTask();
                AppUtils.shutdownService(lessonsActivity);
                return;

            case 8:
                ((MyRatingActivity) target).showActionDialog(6);
                return;

            case 9:
                ((View) target).requestFocus();
                return;

            case 10:
                ((RuleActivity) target).confirmAcceptance();
                return;

            default:
                final ShiftsActivity shiftsActivity = (ShiftsActivity) target;
                // App.pushPortFlag serves here as the minimum SDK level for the bank card screen:
                // it is compared with the running SDK level and also turned into a version name.
                int targetApi = App.pushPortFlag;
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= targetApi) {
                    shiftsActivity.startActivityOrError(BankCardActivity.class);

                } else {
                    final Resources resources = shiftsActivity.getResources();

                    String targetVersion;
                    // Levels above DeviceConstants.LATEST_SDK get no name, which leads to the
                    // generic message that names no version.
                    if (targetApi <= DeviceConstants.LATEST_SDK) {
                        targetVersion = app.ui4.AppUtils.versionNameForSdk(targetApi);
                    } else {
                        targetVersion = null;
                    }
                    String message;
                    if (targetVersion != null && targetVersion.length() != 0) {
                        String deviceVersion = app.ui4.AppUtils.osVersionRelease;
                        // The device release string is read once and cached in the static field
                        // for later clicks.
                        if (deviceVersion == null) {
                            deviceVersion = app.ui4.AppUtils.readOsVersionRelease();
                            app.ui4.AppUtils.osVersionRelease = deviceVersion;
                        }
                        String sdkVersion = app.ui4.AppUtils.versionNameForSdk(sdk);
                        // When both names are non-empty, the formatted message shows the required version
                        // plus one of the two names. Otherwise only the required version is named.
                        if (deviceVersion != null && deviceVersion.length() != 0 && sdkVersion != null && sdkVersion.length() != 0) {
                            // A case-sensitive prefix test: if the device release were "13.1" and
                            // the SDK name "13", the device string is shown; if the release did
                            // not start with the SDK name, the SDK name is shown instead.
                            String shownVersion = !StringsKt.startsWith(deviceVersion, sdkVersion, false) ? sdkVersion : deviceVersion;
                            message = resources.getString(StringIds.BankCardUnavailableVersionMsgFormat, targetVersion, shownVersion);
                        } else {
                            message = resources.getString(StringIds.BankCardUnavailableVersionMsg, targetVersion);
                        }
                    } else {
                        message = resources.getString(StringIds.BankCardUnavailableMsg);
                    }
                    // The message dialog is taken from a pool and queued on the activity rather
                    // than shown directly.
                    DialogBuilder dialogInfo = DialogBuilderPool.obtain(message);
                    dialogInfo.positiveText = resources.getString(StringIds.Understood);
                    dialogInfo.flags = -1;
                    shiftsActivity.enqueueDialog(dialogInfo);
                }
        }
    }
}
