/*
 * Runnable that marks the activity as loading, loads the WebView with a URL built by
 * StringUtils.buildUrl from the request's encoding and URL and a loopback base address on the
 * given port, then schedules an ActivityRefreshRunnable on the main thread two seconds later.
 */
package app.ui;

import activities.BankCardActivity;

import android.webkit.WebView;

import app.ui4.MainThread;

import text.StringUtils;

public final class WebViewStartTask implements Runnable {
    public final BankCardActivity activity;
    public final WebView webView;
    public final ProxyRequest session;
    public final int port;

    public WebViewStartTask(BankCardActivity activity, WebView webView, ProxyRequest session, int port) {
        this.activity = activity;
        this.webView = webView;
        this.session = session;
        this.port = port;
    }

    @Override
    public final void run() {
        ProxyRequest session = this.session;
        BankCardActivity activity = this.activity;
        activity.webLoading = true;
        String url = StringUtils.buildUrl(session.encoding, session.url, "http://127.0.0.1:" + port);

        this.webView.loadUrl(url);
        MainThread.runOnMainDelayed(new ActivityRefreshRunnable(activity, 1), 2000L);
    }
}
