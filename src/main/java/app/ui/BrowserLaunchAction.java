/*
 * Implements an ActionBar action with fixed icon and title resources; tapping it reads the
 * WebView's current address and passes it to the host activity's openUrl, making no call when no
 * address is available.
 */
package app.ui;

import activities.BaseActivity2;

import android.view.View;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;

import app.resources.DrawableRes;
import app.resources.StringIds;

/**
 * Toolbar action that opens the WebView's current URL in the browser (host.openUrl, mode 2).
 */
public final class BrowserLaunchAction implements ActionBar.Action {
    public final BaseActivity2 host;
    public final int actionId;
    public final WebView webView;

    public BrowserLaunchAction(BaseActivity2 location, WebView browser) {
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
        // getUrl can return null before any page has loaded; a null address and an empty one are
        // treated alike and produce no openUrl call.
        String address = this.webView.getUrl();
        if (address != null) {
            if (address.length() <= 0) {
                address = null;
            }
            if (address != null) {
                host.openUrl(2, address);
            }
        }
    }
}
