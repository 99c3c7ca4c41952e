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
    public final void onConsoleMessage(String message, int lineNumber, String sourceId) {
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Only one JS dialog is pending at a time, so the results of the other kinds are cleared
        // first.
        WebPageActivity owner = this.owner;
        owner.pendingDefaultValue = null;
        owner.pendingConfirmResult = null;
        owner.pendingPromptResult = null;

        // The dialog is recorded when there is a result or a non-empty message; while paused it is
        // only stored, not shown.
        if (jsResult != null || (message != null && message.length() != 0)) {
            owner.pendingMessage = message;
            owner.pendingAlertResult = jsResult;
            if (!owner.paused) {
                owner.showAlertDialog(message, jsResult);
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
            String url,
            String message,
            JsResult jsResult
    ) {
        WebPageActivity owner = this.owner;

        owner.pendingDefaultValue = null;
        owner.pendingAlertResult = null;
        owner.pendingPromptResult = null;

        if (jsResult != null || (message != null && message.length() != 0)) {
            owner.pendingMessage = message;

            owner.pendingConfirmResult = jsResult;
            if (!owner.paused) {
                owner.showConfirmDialog(message, jsResult);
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
            String url,
            String message,
            String defaultValue,
            JsPromptResult jsPromptResult
    ) {
        WebPageActivity owner = this.owner;

        owner.pendingAlertResult = null;
        owner.pendingConfirmResult = null;

        // A prompt also records its default text (defaultValue) along with the message and result.
        if (message != null && message.length() != 0 || jsPromptResult != null) {
            owner.pendingMessage = message;
            owner.pendingDefaultValue = defaultValue;
            owner.pendingPromptResult = jsPromptResult;
            if (!owner.paused) {
                owner.showPromptDialog(message, defaultValue, jsPromptResult);
            }
        } else {
            owner.pendingMessage = null;
            owner.pendingDefaultValue = null;
            owner.pendingPromptResult = null;
        }

        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        WebPageActivity owner = this.owner;
        ActionBar actionBar = owner.actionBar;
        String url = webView.getUrl();

        // At 50% or more the stall timer is cancelled; below 50%, any earlier timer is replaced,
        // so the 10 s delay restarts with each update.
        if (newProgress >= 50) {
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
        if (newProgress >= 100) {
            ViewUtils.setVisibilityIfChanged(View.GONE, progressBar);

            if (actionBar != null) {
                boolean blankUrl;
                if (url == null || Intrinsics.areEqual("about:blank", url)) {
                    blankUrl = true;
                } else {
                    blankUrl = false;
                }
                boolean showSpinner;
                if (WebPageActivity.initialized && blankUrl) {
                    showSpinner = true;
                } else {
                    showSpinner = false;
                }
                actionBar.setProgressVisibility(showSpinner);
            }
            if (owner.retryEnabled) {
                owner.hideLoadingOverlay();
            }
        } else {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, progressBar);
            progressBar.setProgress(newProgress);
            if (actionBar != null) {
                // Shown unless the URL is null or blank before initialization, so a real URL
                // always shows it.
                boolean show = !((url == null || Intrinsics.areEqual("about:blank", url)) && !WebPageActivity.initialized);
                actionBar.setProgressVisibility(show);
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        owner.setTitleText(title);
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
