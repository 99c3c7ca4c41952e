/*
 * Shows the profile data screen as Compose content backed by a lazily created UiStateViewModel. In
 * onCreate it starts RepeatOnStartedCoroutine in the lifecycle scope, with ErrorLoggingHandler
 * catching failures. An intent re-delivered with a "lock" extra is turned into a
 * ProfileUpdateAction on the view model.
 */
package activities.profileData;

import activities.BaseActivity2;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import app.screens.CreationExtrasProducer;
import app.screens.ErrorLoggingHandler;
import app.screens.ScreenContent;
import app.screens.ViewModelStoreProvider;

import app.ui3.ProfileFactoryProducer;
import app.ui3.UiStateViewModel;
import app.ui3.ProfileUpdateAction;
import app.ui3.RepeatOnStartedCoroutine;

import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProfileDataActivity extends BaseActivity2 {
    /**
     * Lazy, so the view model is created on the first getProfileViewModel call and the same
     * instance is returned afterwards.
     */
    public final ViewModelLazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(UiStateViewModel.class), new ViewModelStoreProvider(this, 2), new ProfileFactoryProducer(this), new CreationExtrasProducer(this, 2));


    public ProfileDataActivity() {
    }

    public final UiStateViewModel getProfileViewModel() {
        return (UiStateViewModel) this.viewModel.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before setContent, so the base class treats the content view as already supplied.
        this.contentViewSet = true;
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-994623500, true, new ScreenContent(this, 2)));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), new ErrorLoggingHandler(4), CoroutineStart.DEFAULT, new RepeatOnStartedCoroutine(this));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without "lock" change nothing. The default 0 below only applies if the extra is
        // present but not readable as an int.
        if (intent == null || !intent.hasExtra("lock")) {
            return;
        }
        getProfileViewModel().updateState(new ProfileUpdateAction(intent.getIntExtra("lock", 0), 1));
    }

    /** The month names of the date wheels, January first. */
    public final String[] getMonthNames() {
        return getResources().getStringArray(app.resources.ArrayResources.months_for_format);
    }
}
