package app.ui;

import android.view.View;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;

import app.resources.DrawableRes;
import app.resources.StringIds;

/**
 * Toolbar action that passes the WebView's current URL to host.openLink.
 */
public final class BrowserLaunchAction implements ActionBar.Action {
    public final MainActivity2 host;
    public final int actionId;
    public final WebView webView;

    public BrowserLaunchAction(MainActivity2 location, WebView browser) {
        this.host = location;
        this.actionId = DrawableRes.action_launch;
        this.webView = browser;
    }

    @Override
    public final int getTitleRes() {
        return StringIds.LaunchBrowser;
    }

    @Override
    public final int getIconRes() {
        return actionId;
    }

    @Override
    public final void performAction(View view) {
        String address = this.webView.getUrl();
        // A null or empty URL does nothing.
        if (address != null) {
            if (address.length() <= 0) {
                address = null;
            }
            if (address != null) {
                host.openLink(2, address);
            }
        }
    }
}
