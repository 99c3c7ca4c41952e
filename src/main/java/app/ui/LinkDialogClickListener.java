/*
 * Click handler for a link dialog. It always stops the scheduler and lowers App.lastOrderTime to 1
 * when it is larger. Mode 0 opens the cached host, or the given url, through activity.openLink
 * with a timestamp parameter appended. Any other mode resolves the cached link, or the given url,
 * against NetInfo.baseUrl and opens it with a browser intent, falling back to WebViewActivity.
 * When opening fails, a copy of the dialog is queued again.
 */
package app.ui;

import activities.BaseActivity;
import activities.WebViewActivity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.App;
import app.AppState;
import app.AppUtils;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import app.search.NetInfo;

import app.resources.StringIds;

import app.ui4.ToastHelper;
import kotlin.text.StringsKt;

public final class LinkDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseActivity activity;
    public final DialogBuilder linkInfo;
    public final String url;

    public LinkDialogClickListener(BaseActivity activity, DialogBuilder linkInfo, String url, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.linkInfo = linkInfo;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
            case 0: {
                BaseActivity activity = this.activity;
                DialogBuilder linkInfo = this.linkInfo;
                String url = this.url;
                AppState.stopScheduler();
                activity.isManager = false;
                activity.reinstallViaStore = false;
                if(App.lastOrderTime > 1L) {
                    App.lastOrderTime = 1L;
                }

                String host = NetInfo.cachedHost;
                if(host == null || host.length() == 0) {
                    host = url;
                }

                // The timestamp keeps the request from being served from a cache
                StringBuilder builder = ViewUtils.getScratchBuilder();
                builder.setLength(0);
                builder.append(host);
                // A '?' is added when the address has no query yet, and '&' otherwise. For
                // example, "x?a=1" becomes "x?a=1&" followed by the current milliseconds.
                builder.append(StringsKt.indexOf(host, '?', 0, false) < 0 ? '?' : '&');
                builder.append(System.currentTimeMillis());
                // When openLink returns zero or less, a copy of the dialog is queued again
                // so it can be shown once more.
                if(activity.openLink(0, builder.toString()) <= 0) {
                    activity.enqueueDialog(DialogBuilderPool.obtainCopy(linkInfo));
                }
                return;
            }
            default: {
                BaseActivity activity = this.activity;
                DialogBuilder linkInfo = this.linkInfo;
                String url = this.url;
                AppState.stopScheduler();
                activity.linkDialogShown = false;
                activity.linkDialogPending = false;
                if(App.lastOrderTime > 1L) {
                    App.lastOrderTime = 1L;
                }

                String cachedLink = NetInfo.cachedLink;
                if(cachedLink != null) {
                    // A non-null cached link replaces the url given at construction.
                    url = cachedLink;
                }

                // Relative links are resolved against the base address
                StringBuilder builder = ViewUtils.getScratchBuilder();
                if(!StringsKt.contains(url, "://", false)) {
                    builder.setLength(0);
                    if(StringsKt.startsWith(url, "//", false)) {
                        builder.append("http:");
                    }
                    else {
                        String baseUrl = NetInfo.baseUrl;
                        int hostStart = StringsKt.indexOf(baseUrl, "://", 0, false);
                        if(hostStart >= 0) {
                            hostStart += 3;
                        }
                        else {
                            hostStart = 0;
                        }

                        int pathStart = StringsKt.indexOf(baseUrl, '/', hostStart, false);
                        boolean relative = url.length() == 0 || url.charAt(0) != '/';
                        if(pathStart >= 0) {
                            baseUrl = baseUrl.substring(0, relative ? pathStart + 1 : pathStart);
                        }

                        builder.append(baseUrl);
                        if(pathStart < 0 && relative) {
                            builder.append('/');
                        }
                    }

                    url = builder.append(url).toString();
                }

                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                }
                catch(ActivityNotFoundException e) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("item", url);
                    intent.putExtra("aeb", false);
                    if(activity.startActivitySafely(intent)) {
                        return;
                    }

                    ToastHelper.showResource(activity, StringIds.ErrorTryAgain, true);
                }
                catch(Throwable e) {
                    AppUtils.recordException(e);
                    ToastHelper.showResource(activity, StringIds.ErrorTryAgain, true);
                }

                // This line is reached only when neither the external intent nor the in-app
                // fallback started, so the dialog can be offered again.
                activity.enqueueDialog(DialogBuilderPool.obtainCopy(linkInfo));
                return;
            }
        }
    }
}
