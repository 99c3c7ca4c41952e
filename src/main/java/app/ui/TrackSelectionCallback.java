/*
 * Task completion listener that checks a task's result and, on failure, can send the user to fix
 * the problem. A shared FlagHolder makes it act at most once: the first call sets the flag and
 * later calls do nothing. When getResult throws and allowResolution is set, a
 * ResolvableApiException cause with status code 6 starts its resolution on the activity with
 * request code 0; other failures are recorded and fall through to the settings step.
 */
package app.ui;

import com.huawei.hms.common.ResolvableApiException;

import activities.BaseActivity2;

import app.AppUtils;
import app.ui4.FlagHolder;

import app.taskapi.TaskCompleteListener;
import app.taskapi.TaskResult;


public final class TrackSelectionCallback implements TaskCompleteListener {

    public final Object owner;
    public final Object context;
    public final boolean allowResolution;

    public TrackSelectionCallback(FlagHolder owner, boolean allowResolution, BaseActivity2 activity) {
        this.owner = owner;
        this.allowResolution = allowResolution;
        this.context = activity;
    }

    @Override
    public final void onComplete(TaskResult task) {
        FlagHolder owner = (FlagHolder)this.owner;
        boolean allowResolution = this.allowResolution;
        BaseActivity2 activity = (BaseActivity2)context;
        if (!owner.flag) {
            owner.flag = true;
            try {
                // A successful result returns at once, so nothing is recorded and no settings
                // screen opens.
                task.getResult();
                return;
            } catch (RuntimeException e) {
                // With allowResolution false a RuntimeException is dropped without being recorded,
                // while other throwables are still recorded below.
                if (allowResolution) {
                    Throwable cause = e.getCause();
                    ResolvableApiException resolvable;
                    if (cause instanceof ResolvableApiException) {
                        resolvable = (ResolvableApiException)cause;
                    } else {
                        resolvable = null;
                    }
                    if (resolvable != null) {
                        ResolvableApiException toResolve = resolvable.getStatusCode() == 6 ? resolvable : null;
                        if (toResolve != null) {
                            try {
                                // A started resolution returns and skips openLocationSettings; if
                                // starting it throws, the error is recorded and control falls
                                // through to the settings step.
                                toResolve.startResolutionForResult(activity, 0);
                                return;
                            } catch (Throwable t) {
                                AppUtils.recordException(t);
                            }
                        } else {
                            AppUtils.recordException(e);
                        }
                    } else {
                        AppUtils.recordException(e);
                    }
                }
            } catch (Throwable t) {
                AppUtils.recordException(t);
            }
            // Reached only when getResult fails, so a failed task opens location
            // settings if allowResolution is set.
            if (allowResolution) {
                activity.openLocationSettings();
            }
        }
    }
}
