/*
 * One Runnable that performs one of many small UI jobs, chosen by kind, on a target whose expected
 * type depends on that kind. Each case casts target, so a kind paired with the wrong target type
 * throws ClassCastException. Several cases check paused or destroyed state, or a "requested" flag,
 * so that posting the same runnable again does not resend a request. Kinds with no case of their
 * own recreate the target activity.
 */
package app.ui;

import activities.AreasMapActivity;
import activities.BalanceHistoryActivity;
import activities.BaseActivity;
import activities.BonusProgramActivity;
import activities.CityTerminalsActivity;
import activities.DesiredAddressActivity;
import activities.LoginLessonsActivity;
import activities.LoginWebViewActivity;
import activities.MyRatingActivity;
import activities.OverlayActivity;
import activities.ProfileInfoActivity;
import activities.ReceiptActivity;
import activities.RuleActivity;
import activities.ShiftsActivity;
import activities.TextSizeActivity;
import activities.VipActivity;
import activities.WebViewActivity;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.App;
import app.AppUtils;
import app.search.ApiRequester;
import app.search.NetInfo;
import app.sound.DeviceConstants;
import app.ui2.OrderPanel;
import app.ui2.RepeatingTask;
import app.ui2.ScheduledTask;



import app.ui4.MainThread;
import app.ui4.TypefaceHelper;

import util.XScrollView;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int i = AreasMapActivity.DEFAULT_MODE;
                ViewUtils.setVisibilityIfChanged(View.GONE, (TextView) target);
                break;
            }
            case 1: {
                BalanceHistoryActivity activity = (BalanceHistoryActivity) target;
                // The request is skipped while paused or already requested. This case does not set
                // balanceRequested, so the request is sent on every run until something else sets
                // it.
                if (!activity.paused && !activity.balanceRequested) {
                    new ResponseHandler(activity).enqueue(0, "get_balance_history", "");
                }
                break;
            }
            case 2: {
                BaseActivity activity = (MessengerActivity) target;
                String tag = MessengerActivity.userLogin;
                // Recreates only a live activity on Android P or later whose buildStoreSourceIds
                // differs from App.dataSaver (the XOR is true exactly when they differ) and whose
                // app id NetInfo.isValidAppId rejects.
                if (!activity.paused && !activity.destroyed && DeviceConstants.AT_LEAST_P && activity.buildStoreSourceIds ^ App.dataSaver && !NetInfo.isValidAppId(activity)) {
                    activity.recreate();
                }
                break;
            }
            case 3: {
                int i;
                BonusProgramActivity activity2 = (BonusProgramActivity) target;
                i = BonusProgramActivity.FORCE_DAY_NONE;
                if (!activity2.paused && !activity2.bonusLoaded) {
                    activity2.loadBonusProgram();
                }
                break;
            }
            case 4: {
                CityTerminalsActivity activity3 = (CityTerminalsActivity) target;
                // Builds the "terminals" query in the shared parameter builder from the current
                // location and elapsed time, then queues it.
                ApiRequester w = new ResponseHandler(activity3);
                StringBuilder cachebb = NetInfo.paramsBuilder;
                cachebb.setLength(0);
                NetInfo.appendLocation(SystemClock.elapsedRealtime(), cachebb);
                w.enqueue(1, "terminals", cachebb.toString());
                break;
            }
            case 5: {
                DesiredAddressActivity activity = (DesiredAddressActivity) target;
                Integer skipValue = DesiredAddressActivity.skipValue;
                if (!activity.paused && !activity.areasRequested) {
                    // The flag is set before queuing, so a second run cannot send a duplicate
                    // "areas" request. The forced flag travels as "forced=1" or "forced=0".
                    activity.areasRequested = true;
                    new ResponseHandler(activity).enqueue(1, "areas", activity.forcedDesiredAddress ? "forced=1" : "forced=0");
                }
                break;
            }
            case 6: {
                ActivityHelper controller = (ActivityHelper) target;
                // Each of the four adapters is refreshed only if it exists, so a partly built form
                // is tolerated.
                if (controller.brandAdapter != null) {
                    controller.brandAdapter.notifyDataSetChanged();
                }
                if (controller.modelAdapter != null) {
                    controller.modelAdapter.notifyDataSetChanged();
                }
                BaseAdapter bAdapter = controller.colorAdapter;
                if (bAdapter != null) {
                    bAdapter.notifyDataSetChanged();
                }
                bAdapter = controller.yearAdapter;
                if (bAdapter != null) {
                    bAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 7: {
                BaseActivity activity = (LoginLessonsActivity) target;
                int i5 = LoginLessonsActivity.INITIAL_INDEX;
                activity.finishAndRemoveTask();
                break;
            }
            case 8: {
                LoginWebViewActivity activity = (LoginWebViewActivity) target;
                activity.hideOverlay();
                break;
            }
            case 9: {
                // Posts a DeferredAction built from the chat state and two kind-4 BackgroundTask2
                // instances to the main handler.
                ChatState cs = (ChatState) target;
                BackgroundTask2 task = new BackgroundTask2(cs, 4);
                BackgroundTask2 cs2 = new BackgroundTask2(cs, 4);
                DeferredAction action = new DeferredAction(cs, task, cs2, 4);
                boolean destroyed = cs.activity.destroyed;
                Handler mainH = MainThread.getMainHandler();
                mainH.removeCallbacks(task);
                mainH.removeCallbacks(action);
                mainH.post(action);
                break;
            }
            case 10: {
                MyRatingActivity activity = (MyRatingActivity) target;
                // A destroyed or paused rating screen does not request data.
                if (activity.destroyed || activity.paused) {
                    return;
                }
                activity.requestMyRating();
                return;
            }
            case 11: {
                ScrollHintController binder = (ScrollHintController) target;
                // Applies the visibilities the binder has stored to its two bottom labels.
                TextView left = binder.bottomLeft;
                ViewUtils.setVisibilityIfChanged(binder.leftVisibility, left);
                TextView right = binder.bottomRight;
                ViewUtils.setVisibilityIfChanged(binder.rightVisibility, right);
                break;
            }
            case 12: {
                OrdersAdapter adapter = (OrdersAdapter) target;
                Integer selector = OrdersAdapter.bgOrderSelector;
                adapter.notifyDataSetChanged();
                break;
            }
            case 13: {
                OverlayActivity activity = (OverlayActivity) target;
                int i7 = OverlayActivity.STATE_NONE;
                activity.scheduleUpdate();
                break;
            }
            case 14: {
                ProfileInfoActivity activity4 = (ProfileInfoActivity) target;
                // Requests profile info once, then marks it requested so that later runs skip it.
                if (!activity4.profileRequested) {
                    new ProfileCallback(activity4, 0).enqueue(1, "profile_info", "");
                    activity4.profileRequested = true;
                }
                break;
            }
            case 15: {
                ReceiptActivity activity = (ReceiptActivity) target;
                if (activity.paused) {
                    return;
                }
                if (!activity.receiptRequested) {
                    String orderId = AppUtils.getOrderInfo().orderId;
                    if (orderId != null) {
                        // The last status is clamped to at least 0, so for example -1 is sent as
                        // 0.
                        activity.requestReceipt(Math.max(0, App.lastStatus), orderId);
                    }
                    // With no current order id there is no receipt to show, so the screen closes.
                    if (orderId == null) {
                        activity.finish();
                    }
                }
                return;
            }
            case 16: {
                RuleActivity activity = (RuleActivity) target;
                if (activity.progressView != null) {
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, activity.progressView);
                }
                break;
            }
            case 17: {
                CountdownTask cd = (CountdownTask) target;
                // Adding 500 ms before the integer division rounds to the nearest second. For
                // example, 2600 ms left gives 3100/1000 = 3, and 2400 ms gives 2. Java division
                // truncates toward zero, so -700 ms gives 0 and -1600 ms gives -1.
                long timeLeft = (cd.endTime + 500L - SystemClock.elapsedRealtime()) / 1_000L;
                cd.activity.updateAcceptButton(cd, cd.button, timeLeft);
                break;
            }
            case 18: {
                ShiftsActivity activity = (ShiftsActivity) target;
                int i9 = ShiftsActivity.MODE_DEFAULT;
                activity.requestShifts();
                break;
            }
            case 19: {
                TextSizeActivity activity = (TextSizeActivity) target;
                int code = TextSizeActivity.DEFAULT_CODE;
                if (activity.destroyed) {
                    return;
                }
                // The pending flag is cleared even when the size views are missing. The apply time
                // is recorded only when the spans are actually rescaled.
                activity.pendingApply = false;
                ViewHolder2 views = activity.sizeViews;
                if (views == null) {
                    return;
                }
                activity.lastApplyTime = SystemClock.elapsedRealtime();
                // Scales the content's text to the zoom factor derived from the seek bar's
                // progress, then reports RESULT_OK so the caller knows the size changed.
                TypefaceHelper.rescaleSpans(ViewUtils.zoomScale(((SeekBar) views.loading).getProgress()), (ViewGroup) views.content, (int[]) ViewUtils.getLazyValue().getValue());
                activity.setResult(Activity.RESULT_OK);
                break;
            }
            case 20: {
                VipActivity activity = (VipActivity) target;
                activity.requestVipStatus();
                break;
            }
            case 21: {
                WebViewActivity activity = (WebViewActivity) target;
                activity.hideLoadingOverlay();
                break;
            }
            case 22: {
                XScrollView scrollView = (XScrollView) target;
                StringBuilder sharedBuilder = OrderPanel.sharedBuilder;
                // Scrolls down only when shown and not already at the
                // bottom; the scroll view needs a first child.
                if (scrollView.isShown() && scrollView.getScrollY() < scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
                break;
            }
            case 23: {
                ScheduledTask task = (ScheduledTask) target;
                OrderPanel owner = task.owner;
                long now = SystemClock.elapsedRealtime();
                // Only the owner's current hasten timer updates the display. A task that has been
                // replaced is stale, so it is cancelled and the timers are cleared.
                if (Intrinsics.areEqual(task, owner.hastenTimer)) {
                    owner.updateHastenTimer(task, now);
                } else {
                    task.cancel();
                    app.ui4.AppUtils.clearTimers();
                }
                break;
            }
            case 24: {
                RepeatingTask task = (RepeatingTask) target;
                OrderPanel owner = task.owner;
                long now = SystemClock.elapsedRealtime();
                // Same rule as the hasten timer: a wait timer that is no longer the owner's
                // current one is cancelled rather than updating the display.
                if (Intrinsics.areEqual(task, owner.waitTimer)) {
                    owner.updateWaitTimer(task, now);
                } else {
                    task.cancel();
                    app.ui4.AppUtils.clearTimers();
                }
                break;
            }
            default: {
                // Used for every kind outside 0 to 24, so such a target must be an Activity.
                Activity activity = (Activity) this.target;
                ActivityCompat.recreate(activity);
            }
        }
    }
}
