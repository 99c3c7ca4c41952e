/*
 * Opens the URL from the "item" extra in a WebView made by createWebView. If no WebView can be
 * made, the URL goes to an external ACTION_VIEW activity unless the "aeb" extra is false, and the
 * screen finishes. On recreation a placeholder page is loaded and the saved WebView state is
 * restored.
 */
package activities;

import app.ui.DelayedTask2;
import app.ui.WebPageActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import app.AppUtils;

import app.resources.StringIds;

import app.ui4.MainThread;
import app.ui4.ToastHelper;

public final class WebViewActivity extends WebPageActivity {
	
	@Override
	public int getState() {
		return 12;
	}

	@Override
	public void onResumeCheck() {
		super.onResumeCheck();
		refreshState();
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!contentViewSet) return;

		setScreenTitle(StringIds.LoadingPageElps);

		if (savedInstanceState == null) {
			String url = null;
			final Intent intent = getIntent();
			if (intent != null) {
				url = intent.getStringExtra("item");
			}

			// A missing or empty URL closes the screen right away.
			if (url == null || url.length() == 0) {
				finish();
				return;
			}

			WebView webView = createWebView(null);
			if (webView != null) {
				MainThread.runOnMain(new DelayedTask2(this, webView, url, 2));
			} else {
				// "aeb" defaults to true, so the external viewer is tried unless the caller turns
				// it off.
				final boolean aeb = intent.getBooleanExtra("aeb", true);
				if (aeb) {
					try {
						final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
						viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Any failure here is recorded and shown as a toast; the screen finishes
						// in either case.
						startActivity(viewIntent);
					} catch (Throwable e) {
						AppUtils.recordException(e);
						ToastHelper.showResource(this, StringIds.ErrorTryAgain, true);
					}
				} else {
					ToastHelper.showResource(this, StringIds.ErrorTryAgain, true);
				}

				finish();
			}
		} else {
			// On recreation no new WebView is made; the inherited one, when present, gets its
			// state back.
			final WebView view = webView;
			if (view != null) {
				view.loadDataWithBaseURL(null, "<html><body style=\"text-align: center; color: #212121; background-color: #fafafa;\">\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u0441\u0442\u0440\u0430\u043d\u0438\u0446\u044b\u2026</body></html>", null, "UTF-8", null);
				view.restoreState(savedInstanceState);
			}
		}
	}
	
	@Override
	public void initContent() {}
}
