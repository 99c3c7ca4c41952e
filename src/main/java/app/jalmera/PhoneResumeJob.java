package app.jalmera;

import activities.sber.SberbankPhoneActivity;

import androidx.lifecycle.Lifecycle;

import app.ui4.RepeatOnLifecycleJob;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Coroutine body of the Sberbank phone screen: each time the screen reaches STARTED, its phone
 * list is loaded (PhoneViewModel.loadPhones, which sends nothing while a load has already
 * started); it ends when the screen is destroyed.
 */
public final class PhoneResumeJob extends RepeatOnLifecycleJob {
    public PhoneResumeJob(SberbankPhoneActivity activity, Continuation continuation) {
        super(activity, Lifecycle.State.STARTED, (scope, cont) -> {
            activity.getSberbankViewModel().loadPhones();
            return Unit.INSTANCE;
        }, continuation);
    }
}
