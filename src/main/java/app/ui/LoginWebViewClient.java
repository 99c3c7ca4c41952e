/*
 * WebViewClient shared by two kinds of host, chosen by a mode set in the constructor: mode 0
 * serves a WebPageActivity and mode 1 a LoginWebViewActivity. Each callback switches on mode and
 * casts host to match. The loading flag keeps the progress bar and an optional overlay in step
 * with page loads: a page start hides the overlay once, while a finish or an error clears the
 * flag, and errors show the overlay again. URL overrides and renderer loss are passed to the host
 * in both modes, but mode 1 decides SSL errors itself from the certificate expiry and a
 * host-supplied list of error codes.
 */
package app.ui;

import activities.BaseActivity;
import activities.LoginWebViewActivity;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.markupartist.android.widget.ActionBar;

import java.util.Date;

import app.AppUtils;
import config.LoginWebFlags;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LoginWebViewClient extends WebViewClient {
    /**
     * 0 for the WebPageActivity constructor and 1 for the login one; any non-zero value takes the
     * default branches.
     */
    public final int mode;
    public final BaseActivity host;
    public final ActionBar progressBar;
    public final View overlay;
    /**
     * In mode 1 this holds the activity itself and no mode 1 branch reads it; in mode 0 it is a
     * view shown only for http and https pages.
     */
    public final KeyEvent.Callback anchor;

    /**
     * True from a page start until a finish or an error; it makes the overlay hide only once per
     * load.
     */
    public boolean loading;

    /**
     * Both arguments are login activities: the first is kept as the anchor and the second as the
     * host.
     */
    public LoginWebViewClient(final LoginWebViewActivity activity, final LoginWebViewActivity host,
                              final @Nullable ActionBar progressBar, final @Nullable View overlay) {
        super();

        mode = 1;
        anchor = activity;
        this.host = host;
        this.progressBar = progressBar;
        this.overlay = overlay;
    }

    public LoginWebViewClient(final WebPageActivity host, final @Nullable ActionBar progressBar,
                              final @Nullable View overlay, final @Nullable View anchor) {
        super();

        mode = 0;
        this.host = host;
        this.progressBar = progressBar;
        this.overlay = overlay;
        this.anchor = anchor;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        switch (mode) {
            case 0:
                return ((WebPageActivity) host).handleExternalUrl(url);
            default:
                return ((LoginWebViewActivity) host).openExternalUrl(url);
        }
    }

    /**
     * A null request returns false, so the WebView loads the page itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final @Nullable WebResourceRequest request) {
        switch (mode) {
            case 0:
                return request != null &&
                        ((WebPageActivity) host).handleExternalUrl(request.getUrl().toString());
            default:
                return request != null &&
                        ((LoginWebViewActivity) host).openExternalUrl(request.getUrl().toString());
        }
    }

    /**
     * Does work only in mode 0: it clears loading, hides the progress bar, shows the overlay,
     * reports the code and URL, and hides the host's loading overlay when retryEnabled is set.
     * Mode 1 defers to super.
     */
    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description,
                                final String failingUrl) {
        switch (mode) {
            case 0:
                loading = false;

                if (progressBar != null) {
                    progressBar.setProgressVisibility(false);
                }
                if (overlay != null) {
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, overlay);
                }

                final WebPageActivity host = (WebPageActivity) this.host;

                host.onLoadError(errorCode, failingUrl);

                if (host.retryEnabled) {
                    host.hideLoadingOverlay();
                }
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
        }
    }

    /**
     * Does work only in mode 1, the mirror of the older overload; mode 0 defers to super.
     */
    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request,
                                final WebResourceError error) {
        switch (mode) {
            case 1:
                loading = false;

                if (progressBar != null) {
                    progressBar.setProgressVisibility(false);
                }
                if (overlay != null) {
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, overlay);
                }

                final LoginWebViewActivity host = (LoginWebViewActivity) this.host;

                if (host.pageLoaded) {
                    host.hideOverlay();
                }
                break;
            default:
                super.onReceivedError(view, request, error);
                break;
        }
    }

    @Override
    public void onFormResubmission(final WebView view, final @Nullable Message dontResend,
                                   final @Nullable Message resend) {
        // Both modes resend the form when a resend message exists and call super only when it is
        // null; mode 0 tracks this with Unit as a marker.
        switch (mode) {
            case 0:
                final @Nullable Unit dummy;

                if (resend != null) {
                    resend.sendToTarget();
                    dummy = Unit.INSTANCE;
                } else {
                    dummy = null;
                }

                if (dummy == null) {
                    super.onFormResubmission(view, dontResend, resend);
                }
                break;
            default:
                if (resend == null) {
                    super.onFormResubmission(view, dontResend, null);
                } else {
                    resend.sendToTarget();
                }
                break;
        }
    }

    @Override
    public void onPageStarted(final WebView view, final @Nullable String url, final Bitmap favicon) {
        switch (mode) {
            case 0:
                if (progressBar != null) {
                    // The progress bar shows for any URL other than about:blank, and for null or
                    // about:blank only when WebPageActivity.initialized is set. For example,
                    // about:blank with initialized false hides it.
                    progressBar.setProgressVisibility(url != null && !Intrinsics.areEqual("about:blank", url) ||
                            WebPageActivity.initialized);
                }

                // Repeated starts before a finish or an error leave the overlay alone.
                if (!loading) {
                    loading = true;

                    if (overlay != null) {
                        ViewUtils.setVisibilityIfChanged(View.GONE, overlay);
                    }
                }

                ((WebPageActivity) host).onPageStarted(url);

                final View anchor = (View) this.anchor;

                if (anchor != null) {
                    ViewUtils.setVisibilityIfChanged(url != null && StringsKt.startsWith(url, "http://", false) ||
                            url != null && StringsKt.startsWith(url, "https://", false)
                            ? View.VISIBLE : View.GONE, anchor);
                }
                break;
            default:
                if (progressBar != null) {
                    progressBar.setProgressVisibility(url != null && !Intrinsics.areEqual("about:blank", url) ||
                            LoginWebFlags.enabled);
                }

                if (!loading) {
                    loading = true;

                    if (overlay != null) {
                        ViewUtils.setVisibilityIfChanged(View.GONE, overlay);
                    }
                }
                break;
        }
    }

    @Override
    public void onPageFinished(final WebView view, final @Nullable String url) {
        switch (mode) {
            case 0: {
                // Prefers the WebView's current URL over the callback argument when one is
                // available.
                String actualUrl = url;

                if (view != null) {
                    final String loadedUrl = view.getUrl();

                    if (loadedUrl != null) {
                        actualUrl = loadedUrl;
                    }
                }

                loading = false;

                if (progressBar != null) {
                    // Mode 0 keeps the bar visible after a finish only when initialized is set and
                    // the URL is null or about:blank.
                    progressBar.setProgressVisibility(WebPageActivity.initialized &&
                            (actualUrl == null || Intrinsics.areEqual("about:blank", actualUrl)));
                }

                final WebPageActivity host = (WebPageActivity) this.host;

                if (host.retryEnabled) {
                    host.hideLoadingOverlay();
                }
                break;
            }
            default: {
                loading = false;

                if (progressBar != null) {
                    // Mode 1 keeps the bar only when LoginWebFlags.enabled is set and the URL is
                    // null or about:blank; every other case hides it.
                    boolean visible = true;

                    if (LoginWebFlags.enabled) {
                        String actualUrl = url;

                        if (view != null) {
                            final String loadedUrl = view.getUrl();

                            if (loadedUrl != null) {
                                actualUrl = loadedUrl;
                            }
                        }

                        if (actualUrl != null && !Intrinsics.areEqual("about:blank", actualUrl)) {
                            visible = false;
                        }
                    } else {
                        visible = false;
                    }

                    progressBar.setProgressVisibility(visible);
                }

                final LoginWebViewActivity host = (LoginWebViewActivity) this.host;

                if (host.pageLoaded) {
                    host.hideOverlay();
                }
                break;
            }
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError
            error) {
        switch (mode) {
            case 0:
                ((WebPageActivity) host).handleSslError(handler, error, overlay);
                break;
            default:
                final LoginWebViewActivity host = (LoginWebViewActivity) this.host;

                // The expiry is the certificate's not-after time in milliseconds, or 0 when the
                // certificate or its date is missing; 0 makes an SSL_EXPIRED error fail.
                final int primaryError = error.getPrimaryError();
                final SslCertificate certificate = error.getCertificate();
                final long expirationTime;

                if (certificate != null) {
                    final Date date = certificate.getValidNotAfterDate();

                    expirationTime = date != null ? date.getTime() : 0L;
                } else {
                    expirationTime = 0L;
                }

                boolean valid = false;

                // a not-yet-valid certificate, or an expired one that has not expired by the reference time, is accepted
                switch (primaryError) {
                    case SslError.SSL_EXPIRED:
                        if (expirationTime != 0L) {
                            final long timestamp = AppUtils.getElapsedTime();

                            // A reference time of 0 rejects the certificate. With an expiry of
                            // 1000, a time of 900 accepts it and a time of 1100 rejects it.
                            valid = timestamp != 0L && expirationTime > timestamp;
                        }
                        break;
                    case SslError.SSL_NOTYETVALID:
                        valid = true;
                        break;
                }

                // The host supplies an int array of error codes. If the error also carries any
                // listed code other than its primary one and the two date errors, it is rejected;
                // for example, an accepted SSL_EXPIRED that also has SSL_UNTRUSTED in the list
                // fails.
                for (final int error1 : (int[]) host.settingsHolder.getValue()) {
                    if (error1 != primaryError && error.hasError(error1)) {
                        switch (error1) {
                            case SslError.SSL_NOTYETVALID:
                            case SslError.SSL_EXPIRED:
                                break;
                            default:
                                if (valid) {
                                    valid = false;
                                }
                                break;
                        }
                    }
                }

                if (valid) {
                    handler.proceed();
                } else {
                    // On rejection the progress bar is hidden and the overlay is shown before the
                    // load is cancelled.
                    if (host.actionBar != null) {
                        host.actionBar.setProgressVisibility(false);
                    }
                    if (overlay != null) {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, overlay);
                    }

                    handler.cancel();
                }
                break;
        }
    }

    @Override
    public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail
            detail) {
        switch (mode) {
            case 0:
                final WebPageActivity host = (WebPageActivity) this.host;
                final WebView webView;

                // Acts only when the lost renderer belongs to the host's own WebView; it stores
                // the detail on the host and shows the error at once only when the host is not
                // paused.
                if ((webView = host.webView) != null && view == webView) {
                    host.renderProcessGone = true;
                    host.renderProcessGoneDetail = detail;

                    if (!host.paused) {
                        host.showRenderProcessError(detail);
                    }
                }
                break;
            default:
                final LoginWebViewActivity host1 = (LoginWebViewActivity) this.host;
                final WebView webView1;

                if ((webView1 = host1.webView) != null && Intrinsics.areEqual(view, webView1)) {
                    host1.renderProcessGone = true;
                    host1.renderGoneDetail = detail;

                    if (!host1.paused) {
                        host1.showRenderGoneDialog(detail);
                    }
                }
                break;
        }

        // Returning true marks the renderer loss as handled, which Android needs in order to keep
        // the app process running; this happens in both modes, even when the view is not the
        // host's.
        return true;
    }
}
