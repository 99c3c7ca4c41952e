package app.ui;

import com.markupartist.android.widget.ActionBar;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.ui4.MainThread;
import kotlin.jvm.internal.Intrinsics;


/**
 * Chrome client for WebPageActivity; it is also a Runnable that reports the page as finished if
 * progress stays below 50% for 10 seconds.
 */
public final class WebChromeHandler extends WebChromeClient
        implements Runnable {
    public String lastUrl;
    public boolean loadingPending;
    public final WebPageActivity owner;
    public final ProgressBar progressBar;

    public WebChromeHandler(WebPageActivity owner, ProgressBar progressBar) {
        super();
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public final void getVisitedHistory(ValueCallback valueCallback) {
    }

    /**
     * Returning true swallows every console message.
     */
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }

    @Override
    public final void onConsoleMessage(String str, int i, String str2) {
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
    }

    @Override
    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        // Only one JS dialog is pending at a time, so the results of the other kinds are cleared
        // first.
        WebPageActivity owner = this.owner;
        owner.pendingDefaultValue = null;
        owner.pendingConfirmResult = null;
        owner.pendingPromptResult = null;

        // The dialog is recorded when there is a result or a non-empty message; while paused it is
        // only stored, not shown.
        if (jsResult != null || (str2 != null && str2.length() != 0)) {
            owner.pendingMessage = str2;
            owner.pendingAlertResult = jsResult;
            if (!owner.paused) {
                owner.showAlertDialog(str2, jsResult);
            }
        } else {
            owner.pendingMessage = null;
            owner.pendingAlertResult = null;
        }

        // Returning true tells WebView the app handles this dialog itself.
        return true;
    }

    @Override
    public final boolean onJsConfirm(
            WebView webView,
            String str,
            String str2,
            JsResult jsResult
    ) {
        WebPageActivity owner = this.owner;

        owner.pendingDefaultValue = null;
        owner.pendingAlertResult = null;
        owner.pendingPromptResult = null;

        if (jsResult != null || (str2 != null && str2.length() != 0)) {
            owner.pendingMessage = str2;

            owner.pendingConfirmResult = jsResult;
            if (!owner.paused) {
                owner.showConfirmDialog(str2, jsResult);
            }
        } else {
            owner.pendingMessage = null;
            owner.pendingConfirmResult = null;
        }
        return true;
    }

    @Override
    public final boolean onJsPrompt(
            WebView webView,
            String str,
            String str2,
            String str3,
            JsPromptResult jsPromptResult
    ) {
        WebPageActivity owner = this.owner;

        owner.pendingAlertResult = null;
        owner.pendingConfirmResult = null;

        // A prompt also records its default text (str3) along with the message and result.
        if (str2 != null && str2.length() != 0 || jsPromptResult != null) {
            owner.pendingMessage = str2;
            owner.pendingDefaultValue = str3;
            owner.pendingPromptResult = jsPromptResult;
            if (!owner.paused) {
                owner.showPromptDialog(str2, str3, jsPromptResult);
            }
        } else {
            owner.pendingMessage = null;
            owner.pendingDefaultValue = null;
            owner.pendingPromptResult = null;
        }

        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        WebPageActivity owner = this.owner;
        ActionBar actionBar = owner.actionBar;
        String url = webView.getUrl();

        // At 50% or more the stall timer is cancelled; below 50%, any earlier timer is replaced,
        // so the 10 s delay restarts with each update.
        if (i >= 50) {
            if (loadingPending) {
                loadingPending = false;
                MainThread.cancelOnMain(this);
            }
        } else {
            if (loadingPending) {
                MainThread.cancelOnMain(this);
            } else {
                loadingPending = true;
            }

            // lastUrl holds the URL seen at the latest update below 50%.
            lastUrl = url;
            MainThread.runOnMainDelayed(this, 10000L);
        }

        ProgressBar progressBar = this.progressBar;
        // At 100% the bar is hidden, and the action-bar spinner stays on only for a null or blank
        // URL once initialized is set.
        if (i >= 100) {
            ViewUtils.setVisibilityIfChanged(View.GONE, progressBar);

            if (actionBar != null) {
                boolean hasUrl;
                if (url == null || Intrinsics.areEqual("about:blank", url)) {
                    hasUrl = true;
                } else {
                    hasUrl = false;
                }
                boolean pageReady;
                if (WebPageActivity.initialized && hasUrl) {
                    pageReady = true;
                } else {
                    pageReady = false;
                }
                actionBar.setProgressVisibility(pageReady);
            }
            if (owner.retryEnabled) {
                owner.hideLoadingOverlay();
            }
        } else {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, progressBar);
            progressBar.setProgress(i);
            if (actionBar != null) {
                // Shown unless the URL is null or blank before initialization, so a real URL
                // always shows it.
                boolean show = !((url == null || Intrinsics.areEqual("about:blank", url)) && !WebPageActivity.initialized);
                actionBar.setProgressVisibility(show);
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        owner.setTitleText(str);
    }

    @Override
    public final void run() {
        // Cleared so that a later update at 50% or more does not cancel a run that has already
        // happened.
        loadingPending = false;
        WebPageActivity owner = this.owner;
        // A destroyed activity gets no finish callback.
        if (!owner.destroyed) {
            owner.onPageFinished(lastUrl);
        }
    }
}
