/*
 * An action bar button with a refresh title and icon that reloads its WebView when pressed.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;
import app.resources.DrawableRes;
import app.resources.StringIds;

public final class WebRefreshAction implements ActionBar.Action {
    public final WebView webView;

    public WebRefreshAction(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final int getTitleRes() {
        return StringIds.Refresh;
    }

    @Override
    public final int getIconRes() {
        return DrawableRes.action_refresh;
    }

    @Override
    public final void performAction(View v) {
        // The clicked view is hidden, if not already, before the page reloads.
        ViewUtils.setVisibilityIfChanged(View.GONE, v);
        // The reload uses the page already loaded in the view.
        webView.reload();
    }
}
