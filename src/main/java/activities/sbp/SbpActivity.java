/*
 * Hosts a Jetpack Compose screen whose state lives in an SbpViewModel, built lazily through
 * ViewModelLazy from a store provider, a factory and an extras producer. onCreate points the view
 * model's repository at this activity, sets the Compose content and starts a coroutine tied to the
 * activity's lifecycle. The back key either moves the state from the BANKS step back to PHONES and
 * stores the new state in the view model's saved state, or closes the activity.
 */
package activities.sbp;

import activities.BaseActivity2;

import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import sbp.SbpResumeJob;
import sbp.SbpStep;
import sbp.SbpUiState;
import sbp.SbpViewModel;
import sbp.SbpViewModelProvider;

import app.screens.CreationExtrasProducer;
import app.screens.ErrorLoggingHandler;
import app.screens.ScreenContent;
import app.screens.ViewModelStoreProvider;

import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class SbpActivity extends BaseActivity2 {
    public static final int INITIAL_FLAGS = 0;
    /**
     * Resolved on the first getValue call, so the view model does not exist until onCreate or
     * onBackPressed asks for it; later calls return the instance held in the view model store.
     */
    public final ViewModelLazy sbpViewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(SbpViewModel.class),
            new ViewModelStoreProvider(this, 3),
            new SbpViewModelProvider(this),
            new CreationExtrasProducer(this, 4));

    public final SbpViewModel getSbpViewModel() {
        return (SbpViewModel) sbpViewModel.getValue();
    }

    @Override
    public final void onBackPressed() {
        SbpViewModel sbpViewModel = getSbpViewModel();
        StateFlow uiStateFlow = sbpViewModel.uiStateFlow;
        // From the bank list, step back to the phone list and save the state.
        if (((SbpUiState) uiStateFlow.getValue()).content == SbpStep.BANKS) {
            MutableStateFlow sbpMutableState;
            Object currentState;
            // Compare-and-set retry: if another writer replaces the state between the read and the
            // write, the copy is rebuilt from the newer value instead of overwriting it.
            do {
                sbpMutableState = sbpViewModel.uiState;
                currentState = sbpMutableState.getValue();
            } while (!sbpMutableState.compareAndSet(currentState, SbpUiState.copy(
                    (SbpUiState) currentState,
                    null,
                    null,
                    SbpStep.PHONES,
                    "",
                    "",
                    null,
                    null,
                    null,
                    455)));

            // Read after the loop so the saved value holds the PHONES step, not the state that was
            // read before the update.
            Object stateValue = uiStateFlow.getValue();
            sbpViewModel.savedState.set("SBP_UI_STATE_TAG", stateValue);
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A view model kept over a rotation sends its requests from, and shows errors in, this screen.
        getSbpViewModel().repository.dataSource = this;
        contentViewSet = true;
        ScreenContent screenContent = new ScreenContent(this, 3);

        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1572474214, true, screenContent));
        // Launched in the lifecycle scope, so the job is cancelled when the activity is destroyed;
        // the handler goes in as part of the coroutine context.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), new ErrorLoggingHandler(8), CoroutineStart.DEFAULT, new SbpResumeJob(this, null));

    }
}
