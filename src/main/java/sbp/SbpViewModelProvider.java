package sbp;

import activities.sbp.SbpActivity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The factory producer of SbpActivity's view model: each invoke returns a new factory that builds
 * an SbpViewModel over the saved state and a repository for the same screen.
 */
public final class SbpViewModelProvider extends Lambda implements Function0 {
    public final SbpActivity activity;

    public SbpViewModelProvider(SbpActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        final SbpActivity activity = this.activity;
        Function1<SavedStateHandle, ViewModel> creator = handle -> new SbpViewModel(handle, new SbpRepository(activity));
        return new SavedStateCreatorFactory(creator);
    }
}
