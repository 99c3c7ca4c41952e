/*
 * Handles a pick in the update-source dialog. The picked index maps through storeCodes to a string
 * id. The three store ids open that store through openStore with its URI prefix and package.
 * FromOurServer starts the in-app update path. Any other id, or an out-of-range index, only
 * schedules an update.
 */
package app.ui2;

import activities.MainActivity;

import android.content.DialogInterface;

import app.resources.StringIds;

public final class StoreChoiceListener implements DialogInterface.OnClickListener {
    public final int[] storeCodes;
    public final MainActivity activity;
    public final SuspendTarget product;
    public final String appId;

    public StoreChoiceListener(MainActivity activity, SuspendTarget product, int[] storeCodes, String appId) {
        this.activity = activity;
        this.product = product;
        this.storeCodes = storeCodes;
        this.appId = appId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        // A negative index or one past storeCodes schedules an update and does nothing more.
        if (which < 0 || which >= storeCodes.length) {
            activity.scheduleUpdate();
            return;
        }

        int code = storeCodes[which];
        String marketUri;
        String packageName;
        String appId = this.appId;
        SuspendTarget product = this.product;
        // Each store is passed its own URI prefix and package name, together with appId and
        // product; these store paths do not schedule an update here.
        if (code == StringIds.ViaGooglePlayStore) {
            marketUri = "market://details?id=";
            packageName = "com.android.vending";
            activity.openStore(product, appId, marketUri, packageName);
        } else if (code == StringIds.ViaHuaweiAppGallery) {
            marketUri = "appmarket://details?id=";
            packageName = "com.huawei.appmarket";
            activity.openStore(product, appId, marketUri, packageName);
        } else if (code == StringIds.ViaGetApps) {
            marketUri = "mimarket://details?id=";
            packageName = "com.xiaomi.mipicks";
            activity.openStore(product, appId, marketUri, packageName);
        } else if (code == StringIds.FromOurServer) {
            // The server path requires product to be an OrdersScreen, or the cast throws. It
            // disables the update prompt and marks the update requested before dispatching the
            // banner actions.
            MainActivity.updatePromptEnabled = false;
            OrdersScreen serverProduct = (OrdersScreen) product;
            OrdersScreen.updateRequested = true;
            serverProduct.bannerActions.dispatch(106, null);
            // After banner action 106 is dispatched, an update is scheduled, as on the fallback
            // paths.
            activity.scheduleUpdate();
        } else {
            activity.scheduleUpdate();
        }
    }
}
