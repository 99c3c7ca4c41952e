package app.ui;

import activities.LoginWebViewActivity;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

import app.ui4.MainThread;

/**
 * Posts WebView renderer state changes to the main thread; the task gets 1 for responsive and 0
 * for unresponsive.
 */
public final class RenderProcessWatcher extends WebViewRenderProcessClient {
    public final LoginWebViewActivity activity;

    public RenderProcessWatcher(LoginWebViewActivity activity) {
        this.activity = activity;
    }

    public final void onRenderProcessResponsive(WebView webView,
                                                WebViewRenderProcess webViewRenderProcess) {
        MainThread.runOnMain(new WebViewUnresponsiveTask(this, 1));
    }

    public final void onRenderProcessUnresponsive(WebView webView,
                                                  WebViewRenderProcess webViewRenderProcess) {
        MainThread.runOnMain(new WebViewUnresponsiveTask(this, 0));
    }
}
