/*
 * Handles the results of five requests, picked by the constructor that built the callback: image
 * deletion in AdEditActivity (kind 0), a password request in AddPhoneActivity (1), prices (2),
 * weights sent from MainActivity (3), and shift activation (4). Each constructor tells
 * ManagedCallback the expected response class and stores the activity and a payload. transform
 * post-processes only kind 3. handleResult deals with kinds 0 to 2 itself and passes all other
 * kinds to handleMainResponse, which treats kind 3 apart and every other kind as the shift case,
 * reading each result as an ApiStatusResponse.
 */
package app.ui;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import activities.AdEditActivity;
import activities.AddPhoneActivity;
import activities.AddPricesActivity;
import activities.BaseActivity2;
import activities.MainActivity;
import activities.ShiftsActivity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import app.model.ApiResponse;
import app.model.ApiStatusResponse;
import app.model.ChatContent;
import app.model.StatusResponse;
import app.resources.StringIds;
import app.search.CodecState;
import app.search.NetInfo;
import app.search.PrefsHelper;
import app.ui2.WeightPanel;
import app.ui2.WeightView;
import app.ui4.ToastHelper;


import java.util.ArrayList;
import java.util.List;
import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class ResultCallback extends ManagedCallback {
    /**
     * Fixed by the constructor used, from 0 to 4, and picks the branch in transform and in both
     * handlers.
     */
    public final int kind;
    public final BaseActivity2 activity;
    public final Object payload;

    public ResultCallback(AdEditActivity activity, String imageName) {
        super(activity, String.class, true);
        this.kind = 0;
        this.activity = activity;
        this.payload = imageName;
    }

    public ResultCallback(AddPhoneActivity activity, String phoneNumber) {
        super(activity, ApiResponse.class, true);
        this.kind = 1;
        this.activity = activity;
        this.payload = phoneNumber;
    }

    public ResultCallback(AddPricesActivity activity, ArrayList prices) {
        super(activity, StatusResponse.class, true);
        this.kind = 2;
        this.activity = activity;
        this.payload = prices;
    }

    public ResultCallback(MainActivity source, ArrayList weights) {
        super(source, ApiStatusResponse.class, true);
        this.kind = 3;
        this.activity = source;
        this.payload = weights;
    }

    public ResultCallback(ShiftsActivity activity, ArrayList list) {
        super(activity, ApiStatusResponse.class, true);
        this.kind = 4;
        this.activity = activity;
        this.payload = list;
    }

    @Override
    public Object transform(Object response) {
        Object item = response;
        switch (kind) {
            case 3 -> {
                ApiStatusResponse common = (ApiStatusResponse) response;
                // Checksums from the response's status are filled in, and the same object is
                // passed on.
                NetInfo.fillChecksums(common.status);
                item = common;
            }
        }
        return item;
    }

    @Override
    public void handleResult(Object result, CodecState codecState) {
        final int kind = this.kind;
        final BaseActivity2 base = this.activity;
        final Object payload = this.payload;
        switch (kind) {
            case 0 -> {
                String msg = (String) result;
                AdEditActivity activity = (AdEditActivity) base;
                // The busy flag and onErrorHook are handled before success is checked, so both
                // outcomes reset them.
                activity.isBusy = false;
                activity.onErrorHook();

                if (codecState.success && msg != null) {
                    ChatContent state = activity.state;
                    String[] imageNames = null;
                    String dir = null;
                    if (state != null) {
                        imageNames = state.images;
                        dir = state.id;
                    }

                    ScrollToBottomTask views = activity.views;
                    // The image list is updated only when state, names, a non-empty id and views
                    // all exist; otherwise the activity just reports RESULT_OK.
                    if (state != null && imageNames != null && dir != null && dir.length() != 0 && views != null) {
                        final String name = (String) payload;
                        // The deleted name's slot is set to null in place, so the array keeps its
                        // length for bindThumbnails.
                        int pos = ArraysKt.indexOf(imageNames, name);
                        if (pos >= 0) imageNames[pos] = null;
                        // A name containing '/' only sets RESULT_OK. A bare name has its cached
                        // drawable and data removed under the key "//" plus the name, so "a.jpg"
                        // clears "//a.jpg".
                        if (StringsKt.lastIndexOf(name, '/', StringsKt.getLastIndex(name), false) >= 0) {
                            activity.setResult(Activity.RESULT_OK);
                        } else {
                            StringBuilder sb = ViewUtils.getScratchBuilder();
                            sb.setLength(0);
                            String dn = sb.append("//").append(name).toString();
                            activity.imageDrawables.remove(dn);
                            activity.imageData.remove(dn);
                        }
                        String[] newNames = activity.bindThumbnails(views, dir, imageNames, true);
                        // bindThumbnails may return a different array, and only then is the
                        // state's array replaced.
                        if (newNames != imageNames) state.images = newNames;
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                    }
                    // An empty server message gives the stock image-deleted toast; otherwise the
                    // server's text is shown.
                    if (msg.length() == 0)
                        ToastHelper.showResource(activity, StringIds.ImageWasDeleted, false);
                    else
                        ToastHelper.showText(activity, msg, false);
                } else {
                    NetInfo.showConnectionError(activity, codecState);
                }
            }
            case 1 -> {
                ApiResponse response = (ApiResponse) result;
                final AddPhoneActivity activity = (AddPhoneActivity) base;
                String phoneNumber = (String) payload;
                final PasswordFormHolder views = activity.formHolder;
                // Without a form holder there is nothing to update, so the activity is finished.
                if (views != null) {
                    activity.showProgress(false);
                    TextView code = (TextView) views.phonePrefix;
                    final EditText phone = (EditText) views.phone;
                    final View getPasswordView = views.getPassword;
                    final EditText password = (EditText) views.password;
                    final Button noPasswordView = (Button) views.noPassword;

                    final Button addButton = (Button) views.add;
                    // The add button follows the fields' current contents whatever the result.
                    addButton.setEnabled(phone.length() > 0 && password.length() > 0);

                    if (codecState.success && response != null) {
                        int n = response.success;
                        String msg = response.message;
                        // A success value above 0 counts as accepted.
                        if (n > 0) {
                            // The next password request is allowed 60 000 ms later on the
                            // elapsed-realtime clock. That time is kept in App and in preferences
                            // under "next_get_password", and a non-positive time clears the
                            // preference instead.
                            long firstRequestMs = SystemClock.elapsedRealtime() + 60000L;
                            if (firstRequestMs <= 0L) {
                                App.nextPasswordRequestTime = 0L;
                                PrefsHelper.removePref(activity, "next_get_password");
                            } else {
                                App.nextPasswordRequestTime = firstRequestMs;
                                PrefsHelper.putLongPref(firstRequestMs, activity, "next_get_password");
                            }
                            if (msg == null || msg.length() == 0)
                                ToastHelper.showResource(activity, StringIds.SuccessfulRequest, false);
                            else
                                activity.showMessage(msg);
                            // The phone inputs are locked and the request view is hidden. The
                            // no-password button is shown, and focus moves to the password field
                            // with the cursor at the end.
                            code.setEnabled(false);
                            phone.setEnabled(false);
                            ViewUtils.setVisibilityIfChanged(View.GONE, getPasswordView);

                            ViewUtils.setVisibilityIfChanged(View.VISIBLE, noPasswordView);
                            password.setEnabled(true);
                            password.requestFocus();
                            password.setSelection(password.length());

                            App.cityName = null;

                            // Returning here skips the re-enabling below, so the phone fields stay
                            // locked while the resend timer runs.
                            activity.startResendTimer(phoneNumber);
                            return;
                        } else {
                            if (msg == null || msg.length() == 0) {
                                activity.showMessageRes(StringIds.ErrorTryAgain);
                            } else {
                                activity.showMessage(msg);
                            }
                        }
                    } else
                        NetInfo.showConnectionError(activity, codecState);

                    // On rejection or a connection error, every form control is enabled again so
                    // the user can retry.
                    code.setEnabled(true);
                    phone.setEnabled(true);
                    getPasswordView.setEnabled(true);
                    password.setEnabled(true);
                    noPasswordView.setEnabled(true);
                } else {
                    activity.finish();
                }
            }
            case 2 -> {
                StatusResponse response = (StatusResponse) result;
                AddPricesActivity activity = (AddPricesActivity) base;
                List prices = (List) payload;
                activity.onErrorHook();

                if (codecState.success && response != null) {
                    App.keyLimit = 0;
                    activity.startRide(response.status, codecState, prices, true, 1);
                    final String msg = response.message;
                    // With no server message the activity finishes at once. Otherwise a dialog
                    // shows the message, and its OK button goes to ActivityDialogListener kind 2.
                    if (msg == null || msg.length() == 0) {
                        activity.finish();
                    } else {
                        DialogBuilder option = DialogBuilderPool.obtain(msg);
                        option.positiveText = activity.getString(StringIds.OK);
                        option.positiveListener = new ActivityDialogListener(activity, 2);
                        option.flags = -1;
                        activity.showDialog(option);
                    }
                } else {
                    // serverError picks the server-fault recommendation over the connection-error
                    // text.
                    activity.showMessageRes(codecState.serverError ? StringIds.ServerFaultRecommendation : StringIds.ConnectionErrorText);
                }
            }
            // The cast matches the ApiStatusResponse class that the weights and shifts
            // constructors declared.
            default -> handleMainResponse((ApiStatusResponse) result, codecState);
        }
    }

    public void handleMainResponse(ApiStatusResponse response, CodecState codecState) {
        final int kind = this.kind;
        final Object payload = this.payload;
        final MainActivity activity;

        switch (kind) {
            case 3 -> {
                activity = (MainActivity) this.activity;
                // The progress indicator and the last visible weight button are restored before
                // the result is checked, so failures restore them too.
                activity.showProgress(false);
                WeightPanel weightPanel = activity.weightPanel;
                if (weightPanel != null) {
                    final WeightView lastW = weightPanel.lastVisibleWeight;
                    if (lastW != null) lastW.button.setEnabled(true);
                }

                if (codecState.success && response != null) {
                    App.keyLimit = 0;
                    String msg = response.message;
                    // A server message is shown whenever present. With no message, an error shows
                    // only when success is 0 or below, and startRide runs in both cases.
                    if (msg != null && msg.length() != 0) {
                        activity.showMessage(msg);
                    } else if (response.success <= 0)
                        activity.showMessageRes(StringIds.ErrorTryAgain);

                    activity.startRide(response.status, codecState, (List) payload, true, 1);
                } else {
                    NetInfo.showConnectionError(activity, codecState);
                    // onRequestFailed runs after the connection error is shown.
                    activity.onRequestFailed();
                }
            }
            default -> {
                ShiftsActivity listActivity = (ShiftsActivity) this.activity;
                List shifts = (List) payload;

                // The pending-request flag and progress are cleared before the result is checked, so
                // failures clear them too.
                listActivity.shiftRequestPending = false;
                listActivity.showProgress(false);
                Resources r = listActivity.getResources();
                if (response == null || !codecState.success) {
                    // A server fault and a missing connection get different toast texts.
                    int s = (codecState.serverError) ? StringIds.ServerFault : StringIds.NoConnection;
                    ToastHelper.showText(listActivity, r.getString(s), true);
                } else {
                    App.keyLimit = 0;
                    listActivity.startRide(response.status, codecState, shifts, false, 1);
                    // A success value above 0 calls onShiftActivated. Otherwise the server message
                    // is shown, or the stock cannot-activate text when it is empty.
                    if (response.success > 0) {
                        listActivity.onShiftActivated();
                    } else {
                        String msg = response.message;
                        if (msg == null || msg.length() == 0) msg = r.getString(StringIds.CanNotActivateShift);
                        listActivity.showMessage(msg);
                    }
                }
            }
        }
    }
}
