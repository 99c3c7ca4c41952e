package app.jalmera;

import activities.sber.SberbankPhoneActivity;

import app.model.BaseResponse;
import app.model.PhoneEntry;
import app.search.CodecState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that hands a phone list to the Sberbank screen in the activity's lifecycle scope.
 * The phones go through the same path as the screen's own phone requests (PhoneRecordFilter for
 * SberbankPhoneActivity), so empty numbers are dropped, an absent list shows "no phones" and a
 * failed request shows the connection error. create() copies the fields for each run.
 */
public final class EmitAppsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SberbankPhoneActivity activity;
    public final PhoneEntry[] phones;
    public final CodecState codecState;

    public EmitAppsJob(SberbankPhoneActivity activity, PhoneEntry[] phones, CodecState codecState, Continuation callback) {
        super(2, callback);
        this.activity = activity;
        this.phones = phones;
        this.codecState = codecState;
    }

    @Override
    public final Continuation create(Object obj, Continuation callback) {
        return new EmitAppsJob(this.activity, this.phones, this.codecState, callback);
    }

    @Override
    public final Object invoke(Object scope, Object callback) {
        return ((EmitAppsJob) create((CoroutineScope) scope, (Continuation) callback)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BaseResponse response = new BaseResponse();
        response.success = 1;
        response.phones = this.phones;
        PhoneRecordFilter filter = new PhoneRecordFilter(this.activity, false);
        filter.handleResult(filter.preprocess(response), this.codecState);
        return Unit.INSTANCE;
    }
}
