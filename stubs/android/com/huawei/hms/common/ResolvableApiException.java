// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.common;

import android.app.Activity;
import android.content.Intent;

/**
 * A failure the user can fix in a settings screen. The resolution opens the intent given at
 * construction for a result.
 */
public class ResolvableApiException extends ApiException {
    public final Intent resolution;

    public ResolvableApiException(int statusCode, String message, Intent resolution) {
        super(statusCode, message);
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(resolution, requestCode);
    }
}
