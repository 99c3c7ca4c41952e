/*
 * Watches the WebView renderer for WebPageActivity and, on each responsiveness change, posts a
 * DelayedTask to the main thread with mode 1 for responsive and 0 for unresponsive.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

import app.ui4.MainThread;

public final class WebPageRenderWatcher extends WebViewRenderProcessClient {
   public final WebPageActivity owner;

   public WebPageRenderWatcher(WebPageActivity owner) {
      this.owner = owner;
   }

   public final void onRenderProcessResponsive(WebView view, WebViewRenderProcess renderer) {
      MainThread.runOnMain(new DelayedTask(this, 1));
   }

   public final void onRenderProcessUnresponsive(WebView view, WebViewRenderProcess renderer) {
      MainThread.runOnMain(new DelayedTask(this, 0));
   }
}
