/*
 * AppItem counted as installed when an ACTION_VIEW intent for url, limited to its package,
 * resolves to an activity.
 */
package app.ui4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.AppUtils;
import app.model.AppItem;

public final class UrlIntentCheck extends AppItem {

    public final String url;

    public UrlIntentCheck(int id, String pkg, int type, String url) {
        super(id, pkg, type);
        this.url = url;
    }

    @Override
    public final boolean isInstalled(Context context) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.setPackage(packageName);
            return i.resolveActivity(context.getPackageManager()) != null;
        } catch (Throwable t) {
            AppUtils.recordException(t);
        }
        return false;
    }
}
