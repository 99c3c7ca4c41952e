/*
 * Coroutine body that asks a capture activity to show its repeat dialog with a key and the fields
 * of a PictureRequest. create builds a new instance holding the same activity, key and request for
 * each launch, and invoke runs it right away with Unit. The dialog is shown only if the activity
 * is not closed when the body actually runs.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveDetailsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseCaptureActivity owner;
    public final String key;
    public final PictureRequest params;

    public SaveDetailsCoroutine(BaseCaptureActivity owner, String key, PictureRequest params, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.key = key;
        this.params = params;
    }

    @Override
    public final Continuation create(Object unused, Continuation continuation) {
        BaseCaptureActivity owner = this.owner;
        String key = this.key;
        PictureRequest params = this.params;

        return new SaveDetailsCoroutine(owner, key, params, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SaveDetailsCoroutine task = (SaveDetailsCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure carried in the resumed value is rethrown before the activity is touched.
        ResultKt.throwOnFailure(result);

        // closed is checked when the body runs, not when it was launched, so an activity that
        // closed in between shows nothing.
        if (!this.owner.closed) {
            String key = this.key;
            PictureRequest params = this.params;
            // The request's fields are read only at this point, so any change made to params
            // before the body runs is what the dialog receives.
            this.owner.showRepeatDialog(key, params.name, params.ratioX, params.ratioY, params.enabled, params.cached, params.maxSize);
        }

        return Unit.INSTANCE;
    }
}
