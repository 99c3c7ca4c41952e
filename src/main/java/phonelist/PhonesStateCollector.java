package phonelist;

import activities.phones.PhonesActivity;

import androidx.lifecycle.Lifecycle;

import app.phones.ui.LoadPhonesSuspend;
import app.ui4.RepeatOnLifecycleJob;

import kotlin.coroutines.Continuation;

/**
 * Coroutine body of the phones screen: each time the screen reaches STARTED, its phone list is
 * loaded (LoadPhonesSuspend); it ends when the screen is destroyed.
 */
public final class PhonesStateCollector extends RepeatOnLifecycleJob {
    public PhonesStateCollector(PhonesActivity activity, Continuation continuation) {
        super(activity, Lifecycle.State.STARTED, new LoadPhonesSuspend(activity, null), continuation);
    }
}
