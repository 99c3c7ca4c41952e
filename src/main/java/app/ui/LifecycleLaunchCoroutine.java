/*
 * Suspend lambda of two arguments that, when run, launches a save on the owner activity's
 * lifecycle scope, using two AppInfo arrays taken from shared reference holders. create builds a
 * fresh instance with the same owner and holders for each run, and invoke starts that instance
 * with Unit. invokeSuspend does all its work in one step and never suspends.
 */
package app.ui;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.sound.AppInfo;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class LifecycleLaunchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseCaptureActivity owner;
    public final Ref.ObjectRef first;
    public final Ref.ObjectRef second;
    public LifecycleLaunchCoroutine(BaseCaptureActivity owner, Ref.ObjectRef first, Ref.ObjectRef second, Continuation completion) {
        super(2, completion);

        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    /**
     * The first argument is ignored; only the completion differs between instances.
     */
    @Override public Continuation create(Object value, Continuation completion) {
        Ref.ObjectRef first = this.first;
        Ref.ObjectRef second = this.second;
        final LifecycleLaunchCoroutine result = new LifecycleLaunchCoroutine(owner, first, second, completion);
        return result;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((LifecycleLaunchCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The arrays are read from the holders when the lambda runs, not when it is built, so
        // later writes to the holders are seen.
        final AppInfo[] captureRequests = (AppInfo[]) first.element;
        final AppInfo[] captureRequests2 = (AppInfo[]) second.element;
        BaseCaptureActivity captureActivity = owner;
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(captureActivity);
        // The save runs in its own coroutine on the main dispatcher, tied to the activity's
        // lifecycle, and this method returns Unit without waiting for it.
        BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> SaveDataContinuationKt.saveData(captureActivity, captureRequests, captureRequests2, continuation));
        return Unit.INSTANCE;
    }
}
