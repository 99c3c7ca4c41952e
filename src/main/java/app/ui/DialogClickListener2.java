/*
 * One dialog click listener serves many screens, with kind choosing the branch at click time. In
 * each branch, target is cast to the activity class that branch expects and payload to its
 * argument type, so a mismatched pair throws ClassCastException only when the button is pressed.
 * The branches cover confirming an ad publish, removing an image from an ad form, opening a URI,
 * answering a web page JavaScript dialog, passing selected ids, focusing a text field, editing an
 * order, picking an update store, handling an overlay dialog, choosing a navigator app, and buying
 * a shift. Depending on the branch, which is either the pressed button or an index into a list
 * dialog.
 */
package app.ui;

import activities.AdActivity;
import activities.AdEditActivity;
import activities.BaseActivity;
import activities.BaseActivity2;
import activities.EditOrderActivity;
import activities.LoginActivity2;
import activities.LoginWebViewActivity;
import activities.MainActivity;
import activities.OverlayActivity2;
import activities.PreferencesActivity;
import activities.ShiftsActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.EditText;

import app.AppUtils;
import app.model.ChatContent;
import app.navigation.RouteApp;
import app.navigation.StubRoute;
import app.resources.StringIds;
import app.search.ApiRequester;
import app.search.NetInfo;
import app.ui4.MainThread;
import app.ui4.UrlIntentCheck;


import app.sound.DeviceConstants;
import app.sound.DialogBuilder;
import app.sound.RecyclableItem;

import app.download.DriverHolder;

import java.util.ArrayList;

import service.DriverService;
import kotlin.collections.ArraysKt;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    /**
     * Values 0 to 10 each have a branch, and any other value falls through to the shift purchase.
     */
    public final int kind;
    public final BaseActivity target;
    /**
     * The type depends on kind: String for 0, 1 and the default, Uri for 2, JsResult for 3 and 8,
     * int[] for 4 and 7, EditText for 5, Button for 6, DialogBuilder for 9, and RouteApp[] for 10.
     */
    public final Object payload;

    public DialogClickListener2(BaseActivity target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        JsResult jsResult;
        BaseActivity baseActivity;
        switch (this.kind) {
            case 0: {
                String urlEncoded = (String) this.payload;
                AdActivity adActivity = (AdActivity) this.target;
                adActivity.setControlsEnabled(false);
                new AdStatusCallback(adActivity, 0).sendAdPublish(urlEncoded, true);
                return;
            }
            case 1: {
                final AdEditActivity adEditActivity = (AdEditActivity) this.target;
                ChatContent chatContent = adEditActivity.state;
                // Without form state nothing is removed, not even the cached image data and
                // drawable.
                if (chatContent != null) {
                    String path = (String) this.payload;
                    // The cached bytes and drawable are keyed by the path, so they are dropped
                    // before the path's slot is cleared.
                    adEditActivity.imageData.remove(path);
                    adEditActivity.imageDrawables.remove(path);
                    String[] images = chatContent.images;
                    if (images == null) {
                        images = DeviceConstants.EMPTY_STRINGS_A;
                    } else {
                        int index = ArraysKt.indexOf(images, path);
                        if (index >= 0) {
                            // The slot is nulled rather than removed, so the other images keep
                            // their positions, and only the first match is cleared: for images {a,
                            // b, a} and path a the result is {null, b, a}.
                            images[index] = null;
                        }
                    }
                    final ScrollToBottomTask adFormViews = adEditActivity.views;
                    if (adFormViews != null) {
                        String[] srcImages = adEditActivity.bindThumbnails(adFormViews, chatContent.id, images, true);
                        // bindThumbnails may hand back a different array, which replaces the
                        // state's array only when it is a different object.
                        if (srcImages != images) {
                            chatContent.images = srcImages;
                        }
                    }
                }
                return;
            }
            case 2: {
                Uri uri = (Uri) this.payload;
                ((BaseActivity2) this.target).openUri(uri, 0);
                return;
            }
            case 3: {
                WebPageActivity webPageActivity = (WebPageActivity) this.target;
                // The pending fields are cleared first, whatever the button, and before the
                // JsResult is answered.
                webPageActivity.pendingMessage = null;
                webPageActivity.pendingPromptResult = null;
                webPageActivity.pendingAlertResult = null;
                jsResult = (JsResult) this.payload;
                if (jsResult != null) {
                    // -1 is DialogInterface.BUTTON_POSITIVE. Every other button cancels the
                    // JavaScript dialog, and a null result leaves only the cleared fields.
                    if (which == -1) {
                        jsResult.confirm();
                    } else {
                        jsResult.cancel();
                    }
                }
                return;
            }
            case 4: {
                baseActivity = this.target;
                int[] ids = (int[]) this.payload;
                baseActivity.onIdsSelected(ids);
                return;
            }
            case 5: {
                View field = (EditText) this.payload;
                field.requestFocus();
                baseActivity = this.target;
                baseActivity.showSoftInput(field);
                // The same task is posted twice, once at once on the main thread and again 500 ms
                // later.
                DispatchTask task = new DispatchTask(2, baseActivity, field);
                MainThread.runOnMain(task);
                MainThread.runOnMainDelayed(task, 500L);
                return;
            }
            case 6:
                ((EditOrderActivity) this.target).handleClick((Button) this.payload, false);
                return;
            case 7: {
                int[] stores = (int[]) this.payload;
                // which is the list index here. An out-of-range index or an unmatched string id
                // still closes the dialog. The mapping is Google Play to (1, 0), AppGallery to (1,
                // 2), GetApps to (1, 3) and own server to (7, 0).
                if (which >= 0 && which < stores.length) {
                    int store = stores[which];
                    if (store == StringIds.ViaGooglePlayStore) {
                        ((LoginActivity2) this.target).handleUpdateAction(1, 0);
                    } else if (store == StringIds.ViaHuaweiAppGallery) {
                        ((LoginActivity2) this.target).handleUpdateAction(1, 2);
                    } else if (store == StringIds.ViaGetApps) {
                        ((LoginActivity2) this.target).handleUpdateAction(1, 3);
                    } else if (store == StringIds.FromOurServer) {
                        ((LoginActivity2) this.target).handleUpdateAction(7, 0);
                    }
                }
                ((LoginActivity2) this.target).closeDialog();
                return;
            }
            case 8: {
                LoginWebViewActivity loginWebViewActivity = (LoginWebViewActivity) this.target;
                loginWebViewActivity.pendingMessage = null;
                loginWebViewActivity.pendingPrompt = null;
                loginWebViewActivity.pendingAlert = null;
                jsResult = (JsResult) this.payload;
                if (jsResult != null) {
                    if (which == -1) {
                        jsResult.confirm();
                    } else {
                        jsResult.cancel();
                    }
                }
                return;
            }
            case 9: {
                OverlayActivity2 activity = (OverlayActivity2) this.target;
                final DialogBuilder dialogBuilder = (DialogBuilder) this.payload;
                // A positive listener set on the builder receives the click as is. Without one,
                // the content item goes to the driver service when both exist, and the builder is
                // reset.
                DialogInterface.OnClickListener onClickListener = dialogBuilder.positiveListener;
                if (onClickListener == null) {
                    RecyclableItem item = dialogBuilder.contentView;
                    DriverHolder service = activity.driverService;
                    if (item != null && service != null) {
                        ((DriverService) service).dispatchAction(activity, item, 0);
                    }
                    dialogBuilder.reset();
                } else {
                    onClickListener.onClick(dialogInterface, which);
                }
                // The overlay finishes only when starting MainActivity reports success.
                if (activity.startActivityWithFlags(new Intent(activity, MainActivity.class), false)) {
                    activity.finish();
                }
                return;
            }
            case 10: {
                PreferencesActivity activity1 = (PreferencesActivity) this.target;
                // The picker is dismissed before the index is checked, so an invalid index still
                // dismisses it.
                activity1.dismissPicker();
                final RouteApp[] routes = (RouteApp[]) this.payload;
                // An index outside the route list only closes the dialog.
                if (which < 0 || which >= routes.length) {
                    activity1.closeDialog();
                    return;
                }
                final RouteApp route = routes[which];
                // A StubRoute stores navigator 0 and closes the dialog without any app lookup.
                if (route instanceof StubRoute) {
                    AppUtils.saveNavigator(0, activity1);
                    activity1.closeDialog();
                    return;
                }
                final PreferenceAdapter adapter3 = activity1.adapter;
                if (adapter3 != null) {
                    adapter3.notifyDataSetChanged();
                }
                int status = route.state;
                // A route not at status 1 has its app info loaded afresh, then is checked again. Only status
                // 1 applies its kind. Otherwise kind 0 is applied and, for a nonzero kind, a
                // handler is sought. The dialog is not closed on these paths.
                if (status != 1) {
                    route.loaded = false;
                    route.loadAppInfo(activity1);
                    status = route.state;
                }
                // sortOrder is the value stored as the chosen navigator when the route is ready.
                final int routeKind = route.sortOrder;
                if (status == 1) {
                    AppUtils.saveNavigator(routeKind, activity1);
                } else {
                    AppUtils.saveNavigator(0, activity1);
                    if (routeKind != 0) {
                        try {
                            // A throw from findHandlers or any later step is caught below, and by
                            // then navigator 0 has already been saved.
                            ArrayList routeList = activity1.findHandlers();
                            int size = routeList.size();
                            final String packageName = route.packageName;
                            // Kind 3 takes the first handler with sortOrder 1 and launches through
                            // it only if that handler's state is 1. Otherwise it opens the install
                            // page for the route's package.
                            if (routeKind == 3) {
                                UrlIntentCheck handler = null;
                                for (int i4 = 0; i4 < size; i4++) {
                                    final UrlIntentCheck candidate = (UrlIntentCheck) routeList.get(i4);
                                    if (candidate.sortOrder == 1) {
                                        handler = candidate;
                                        break;
                                    }
                                }
                                if (handler != null && handler.state == 1) {
                                    // A failed launch marks the handler as not loaded so its info
                                    // is reread next time. An openInstallPage result of zero or
                                    // less then shows the error.
                                    if (!activity1.tryStartActivity(route.buildDataIntent(handler))) {
                                        handler.loaded = false;
                                        if (activity1.openInstallPage(packageName) <= 0) {
                                            activity1.showErrorMessage(StringIds.ErrorTryAgainReboot);
                                        }
                                    }
                                    return;
                                }
                                if (activity1.openInstallPage(packageName) <= 0) {
                                    activity1.showErrorMessage(StringIds.ErrorTryAgainReboot);
                                }
                                return;
                            }
                            // A single handler is launched directly without checking its state,
                            // none leads to the install page, and several are offered through
                            // chooseHandler.
                            if (size == 1) {
                                final UrlIntentCheck suggestion = (UrlIntentCheck) routeList.get(0);
                                if (!activity1.tryStartActivity(route.buildDataIntent(suggestion))) {
                                    suggestion.loaded = false;
                                    if (activity1.openInstallPage(packageName) <= 0) {
                                        activity1.showErrorMessage(StringIds.ErrorTryAgainReboot);
                                    }
                                }
                                return;
                            }
                            if (size <= 0) {
                                if (activity1.openInstallPage(packageName) <= 0) {
                                    activity1.showErrorMessage(StringIds.ErrorTryAgainReboot);
                                }
                                return;
                            }
                            activity1.chooseHandler(route, routeList);
                            return;
                        } catch (final Throwable throwable) {
                            AppUtils.recordException(throwable);
                            activity1.showErrorMessage(StringIds.ErrorTryAgainReboot);
                        }
                    }
                }
                return;
            }
            default: {
                ShiftsActivity shiftsActivity = (ShiftsActivity) this.target;
                String id = (String) this.payload;
                // shiftRequestPending stops a second buy_shift from being sent. It is set after the send. The
                // body is id= followed by the encoded id, built in the shared query builder after
                // a reset.
                if (!shiftsActivity.shiftRequestPending) {
                    ApiRequester requester = new ShiftsCallback(shiftsActivity, 0);
                    StringBuilder query = NetInfo.paramsBuilder;
                    query.setLength(0);
                    // Uri.encode escapes the id, so an id of "a b" gives the body "id=a%20b".
                    requester.enqueue(1, "buy_shift", query.append("id=").append(Uri.encode(id)).toString());
                    shiftsActivity.showProgress(true);
                    shiftsActivity.shiftRequestPending = true;
                }
                return;
            }
        }
    }

}
