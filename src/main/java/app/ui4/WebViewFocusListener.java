package app.ui4;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Requests focus for the web view on touch down or up when it doesn't have focus.
 */
public final class WebViewFocusListener implements View.OnTouchListener {
    public final WebView webView;

    public WebViewFocusListener(WebView view) {
        this.webView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            final WebView webView = this.webView;
            // A web view that already has focus is left alone.
            if (!webView.hasFocus()) {
                webView.requestFocus();
            }
        }
        // Returns false so the touch still reaches the view's own handling.
        return false;
    }
}
