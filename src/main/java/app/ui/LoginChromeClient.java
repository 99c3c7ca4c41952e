/*
 * Chrome client for the login web view. It silences console output, visited-history and
 * geolocation requests, and routes page dialogs and load progress to the activity. Each JavaScript
 * alert, confirm or prompt is recorded in the activity's pending fields and shown at once unless
 * the activity is paused. Each handler clears the other dialog kinds' fields, so at most one kind
 * is pending. Progress drives both the inline progress bar and the action bar spinner, and the
 * page title becomes the screen title.
 */
package app.ui;

import activities.BaseActivity;
import activities.LoginWebViewActivity;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;
import com.markupartist.android.widget.ActionBar;
import config.LoginWebFlags;

public final class LoginChromeClient extends WebChromeClient {
    public final LoginWebViewActivity activity;
    public final ActionBar actionBar;
    public final ProgressBar progressBar;

    public LoginChromeClient(LoginWebViewActivity activity, ActionBar actionBar, ProgressBar progressBar) {
        this.activity = activity;
        this.actionBar = actionBar;
        this.progressBar = progressBar;
    }

    @Override
    public final void getVisitedHistory(ValueCallback<String[]> callback) {}

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true reports the message as handled, so the WebView does not log it.
        return true;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {}

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        LoginWebViewActivity activity = this.activity;
        activity.pendingPromptDefault = null;
        activity.pendingConfirm = null;
        activity.pendingPrompt = null;
        // With no result and an empty message there is nothing to answer, so the pending alert is
        // cleared. Otherwise the alert is kept on the activity even when a pause stops it being
        // shown here.
        if (result == null && (message == null || message.length() == 0)) {
            activity.pendingMessage = null;
            activity.pendingAlert = null;
        } else {
            activity.pendingMessage = message;
            activity.pendingAlert = result;
            if (!activity.paused) {
                activity.showAlertDialog(message, result);
            }
        }
        // True tells the WebView that the client handles the dialog, so no built-in dialog
        // appears.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        LoginWebViewActivity activity = this.activity;
        activity.pendingPromptDefault = null;
        activity.pendingAlert = null;
        activity.pendingPrompt = null;
        // Same rule as for alerts: a confirm with no result and no message is dropped, and any
        // other confirm is stored and shown unless paused.
        if (result == null && (message == null || message.length() == 0)) {
            activity.pendingMessage = null;
            activity.pendingConfirm = null;
        } else {
            activity.pendingMessage = message;
            activity.pendingConfirm = result;
            if (!activity.paused) {
                activity.showConfirmDialog(message, result);
            }
        }
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        LoginWebViewActivity activity = this.activity;
        activity.pendingAlert = null;
        activity.pendingConfirm = null;
        // The test is written the other way round from alert and confirm but keeps the same rule:
        // the prompt is stored when there is a message or a result. Its default value is stored
        // too.
        if (message != null && message.length() != 0 || result != null) {
            activity.pendingMessage = message;
            activity.pendingPromptDefault = defaultValue;
            activity.pendingPrompt = result;
            if (!activity.paused) {
                activity.showPromptDialog(message, defaultValue, result);
            }
        } else {
            activity.pendingMessage = null;
            activity.pendingPromptDefault = null;
            activity.pendingPrompt = null;
        }
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        ActionBar actionBar = this.actionBar;
        ProgressBar progress = this.progressBar;
        // 100 or more means loading is finished and the bar is hidden (8 is GONE). The action bar
        // spinner then stays only if LoginWebFlags.enabled is set and the page is blank or has no URL.
        if (newProgress >= 100) {
            ViewUtils.setVisibilityIfChanged(View.GONE, progress);
            if (actionBar != null) {
                String currentUrl;
                actionBar.setProgressVisibility(LoginWebFlags.enabled && ((currentUrl = view.getUrl()) == null || Intrinsics.areEqual("about:blank", currentUrl)));
            }
            // The overlay is hidden only after the activity has marked the page loaded.
            if (this.activity.pageLoaded) {
                this.activity.hideOverlay();
            }
        } else {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, progress);
            progress.setProgress(newProgress);
            if (actionBar != null) {
                boolean ready = false;
                String url = view.getUrl();
                // While loading, the spinner shows if LoginWebFlags.enabled is set or a non-blank URL
                // is loading.
                if (LoginWebFlags.enabled || (url != null && !Intrinsics.areEqual("about:blank", url))) {
                    ready = true;
                }
                actionBar.setProgressVisibility(ready);
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        BaseActivity activity = this.activity;
        // A null title becomes an empty string.
        activity.setScreenTitle(title != null ? title : "");
    }
}
