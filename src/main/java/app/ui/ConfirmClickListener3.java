/*
 * Runs the confirmed action of a dialog for one of four activities, chosen by mode. Mode 0 starts
 * an ad image download, mode 1 applies the AddPhoneActivity checkbox choices, mode 2 requests a
 * password for a phone, and any other mode sends the registration request from RegisterActivity.
 * The fields first and second carry mode-specific values that are cast back inside onClick, so a
 * listener must be built with the payload types its mode expects. Modes 2 and higher build
 * form-encoded parameters in the shared NetInfo.paramsBuilder.
 */
package app.ui;

import activities.AdActivity;
import activities.AddPhoneActivity;
import activities.BaseActivity;
import activities.RegisterActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.AppUtils;
import app.download.DriverHolder;
import app.model.BaseResponse;
import app.resources.StringIds;
import app.search.ApiRequester;
import app.search.NetInfo;
import app.search.RequestEntry;

import java.io.Serializable;
import java.util.List;

import service.DriverService;

public final class ConfirmClickListener3 implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseActivity owner;
    public final String phone;
    public final Serializable first;
    public final Serializable second;

    /**
     * Used for mode 0, mode 2 and higher modes, where first and second are strings. For mode 0
     * they are the remote URL and local path; for the other modes they are the username or phone
     * and the method.
     */
    public ConfirmClickListener3(BaseActivity owner, String phone, String first, String second, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.phone = phone;
        this.first = first;
        this.second = second;
    }

    /**
     * Always sets mode 1. optionIds and checked must be parallel arrays, because checked is
     * indexed by each option's position.
     */
    public ConfirmClickListener3(AddPhoneActivity owner, int[] optionIds, boolean[] checked, String phone) {
        this.mode = 1;
        this.owner = owner;
        this.first = optionIds;
        this.second = checked;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                AdActivity owner = (AdActivity) this.owner;
                String remoteUrl = (String) first;
                String localPath = (String) second;
                List<String> cached = owner.getImageList();
                // The local path is added to the image list before the download starts, so the
                // cancel listener given to the progress dialog can find and remove it.
                cached.add(localPath);
                owner.showDialog(StringIds.DownloadingImage, new DialogActionListener4(owner, localPath));
                // No download is requested once the activity is destroyed or when no driver
                // service is bound. In that case the path stays in the list and the dialog has
                // already been shown.
                if (!owner.destroyed) {
                    DriverHolder driver = owner.driverService;
                    if (driver != null) {
                        ((DriverService) driver).downloadImage(phone, remoteUrl, localPath, true);
                    }
                }
                break;
            }
            case 1: {
                AddPhoneActivity addActivity = (AddPhoneActivity) this.owner;
                int[] optionIds = (int[]) first;
                boolean[] checked = (boolean[]) second;
                int idx = 0;
                // idx tracks each option's position so that the matching checked flag is read.
                // Options with any other id are skipped.
                for (int id : optionIds) {
                    int checkedIndex = idx++;
                    if (id == StringIds.SbpPhoneCheckbox) {
                        if (checked[checkedIndex]) {
                            new ApiRequester(addActivity, BaseResponse.class)
                                    .sendActivePhone(phone, null, "sbp");
                        }
                    } else if (id == StringIds.SberbankPhoneCheckbox) {
                        if (checked[checkedIndex]) {
                            new ApiRequester(addActivity, BaseResponse.class)
                                    .sendActivePhone(phone, null, "sbol");
                        }
                    } else if (id == StringIds.DialogShowPhoneToClientCheckbox) {
                        AppUtils.setShowPhone(addActivity, checked[checkedIndex]);
                    }
                }
                // The activity finishes once every option has been applied.
                addActivity.finish();
                break;
            }
            case 2: {
                AddPhoneActivity addActivity2 = (AddPhoneActivity) this.owner;
                String username = (String) first;
                String method = (String) second;
                PasswordFormHolder views = addActivity2.formHolder;
                // Without the form views nothing is sent. Otherwise every input is disabled before
                // the request goes out, so the phone and method can't change meanwhile.
                if (views != null) {
                    addActivity2.showProgress(true);
                    ((TextView) views.phonePrefix).setEnabled(false);
                    ((EditText) views.phone).setEnabled(false);
                    views.getPassword.setEnabled(false);
                    ((EditText) views.password).setEnabled(false);
                    ((Button) views.add).setEnabled(false);
                    ApiRequester callback = new ResultCallback(addActivity2, username);
                    StringBuilder sb = NetInfo.paramsBuilder;
                    // The builder is shared, so it is cleared first. With phone 1234567890 and
                    // method sms the body becomes phone=71234567890&method=sms; an empty method
                    // leaves phone=71234567890&method=.
                    sb.setLength(0);
                    sb.append("phone=7");
                    sb.append(phone);
                    sb.append("&method=");
                    if (method != null && method.length() != 0) {
                        sb.append(Uri.encode(method));
                    }
                    callback.enqueue(0, "get_password", sb.toString());
                }
                break;
            }
            default: {
                RegisterActivity regActivity = (RegisterActivity) this.owner;
                String registerPhone = (String) first;
                String method = (String) second;
                // A second tap while a registration request is pending does nothing, because of
                // the flag set below.
                if (regActivity.requestInProgress) {
                    return;
                }
                RegisterViews form = regActivity.form;
                if (form != null) {
                    form.phonePrefix.setEnabled(false);
                    form.phone.setEnabled(false);
                }
                regActivity.setFormEnabled(false);
                regActivity.showProgress(true);
                regActivity.requestInProgress = true;
                // Each request takes the next requestCounter value, and the tags copy is built
                // with only its last flag set.
                ApiRequester task = new PasswordPromptTask(
                        regActivity,
                        ++regActivity.requestCounter,
                        new Tags(regActivity.tags, false, false, false, true),
                        registerPhone
                );
                boolean gpsEnabled = app.ui4.AppUtils.isGpsEnabled(regActivity);
                long time = ManagerCache.latestTimestamp();
                // The device id is left out as null while the token is rejected.
                String primary = !MessengerActivity.tokenRejected ? MessengerActivity.pushToken : null;
                String secondary = MessengerActivity.pushRegistrationState;
                int tokenType = MessengerActivity.tokenType;
                StringBuilder sb = NetInfo.paramsBuilder;
                sb.setLength(0);
                sb.append("phone=");
                sb.append('7');
                sb.append(phone);
                sb.append("&method=");
                if (method != null && method.length() != 0) {
                    sb.append(Uri.encode(method));
                }
                // After phone and method come complete=1 and gps as 1 or 0. The trailing ampersand
                // separates these from the device parameters and device state that NetInfo appends
                // next.
                sb.append("&complete=1");
                sb.append("&gps=");
                sb.append(gpsEnabled ? '1' : '0');
                sb.append('&');
                Context context = task.getContext();
                NetInfo.appendDeviceParams(context, sb);
                NetInfo.appendDeviceState(context, sb, time, primary, secondary, tokenType);
                task.execute(new RequestEntry(0, "register", sb.toString()));
            }
        }
    }
}
