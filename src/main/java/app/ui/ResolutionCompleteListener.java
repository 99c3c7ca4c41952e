/*
 * Handles the completion of a Play services Task. Success does nothing, and a resolvable failure
 * with status code 6 starts the resolution dialog from the activity. Other failures are recorded
 * and, when showResolution is set, fall back to opening location settings.
 */
package app.ui;

import activities.BaseActivity2;

import app.AppUtils;
import app.ui4.FlagHolder;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ResolutionCompleteListener implements OnCompleteListener {
    public final FlagHolder resultState;
    public final BaseActivity2 activity;
    public final boolean showResolution;

    public ResolutionCompleteListener(FlagHolder resultState, boolean showResolution, BaseActivity2 activity) {
        this.resultState = resultState;
        this.showResolution = showResolution;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        // The shared FlagHolder is set before the result is read, so only the first completion
        // reported to any listener sharing it is handled, whether it succeeded or not.
        if (!this.resultState.flag) {
            this.resultState.flag = true;
            try {
                task.getResult(ApiException.class);
                // The settings are already satisfied, so no fallback is needed.
                return;
            } catch (ResolvableApiException ex) {
                // When showResolution is false, a resolvable failure is neither recorded nor
                // followed by the settings fallback.
                if (this.showResolution) {
                    if (ex.getStatusCode() == 6) {
                        try {
                            ex.startResolutionForResult(this.activity, 0);
                            return;
                        } catch (Throwable t) {
                            AppUtils.recordException(t);
                        }
                    } else {
                        AppUtils.recordException(ex);
                    }
                }
            } catch (Throwable t2) {
                AppUtils.recordException(t2);
            }
            // Reached when the task failed and the resolution dialog was not started.
            if (this.showResolution) {
                this.activity.openLocationSettings();
            }
        }
    }
}
