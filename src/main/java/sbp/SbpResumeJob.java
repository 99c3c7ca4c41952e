package sbp;

import activities.sbp.SbpActivity;

import androidx.lifecycle.Lifecycle;

import app.ui4.RepeatOnLifecycleJob;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Coroutine body of the SBP screen: each time the screen reaches STARTED, its list of phones is
 * loaded again (SbpViewModel.loadPhones); it ends when the screen is destroyed.
 */
public final class SbpResumeJob extends RepeatOnLifecycleJob {
    public SbpResumeJob(SbpActivity activity, Continuation continuation) {
        super(activity, Lifecycle.State.STARTED, (scope, cont) -> {
            activity.getSbpViewModel().loadPhones();
            return Unit.INSTANCE;
        }, continuation);
    }
}
