package app.search;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import kotlin.Unit;

import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Installs the autocomplete handler for one session and replays the messages queued while it
 * started.
 */
public final class HandlerInit extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int session;

    public final Context context;

    public final Looper looper;

    public HandlerInit(int session, Context context, Looper looper, Continuation continuation) {
        super(2, continuation);
        this.session = session;
        this.context = context;
        this.looper = looper;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new HandlerInit(this.session, this.context, this.looper, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HandlerInit) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // shutdown() bumps sessionId, so a start that finishes after shutdown or a restart
        // installs nothing.
        if (this.session == AddressNormalizer.sessionId) {
            AutocompleteHandler autocompleteHandler = new AutocompleteHandler(this.context, this.session, this.looper);
            AddressNormalizer.handler = autocompleteHandler;
            int current = this.session;
            ArrayList arrayList = AddressNormalizer.pendingMessages;
            int size = arrayList.size();
            if (size > 0 && AddressNormalizer.sessionId == current) {
                // Replays queued messages in their original order and stops at the first one the
                // handler refuses.
                for (int index = 0; index < size && autocompleteHandler.sendMessage((Message) arrayList.get(index)); index++) {
                }
                arrayList.clear();
            }
        }
        return Unit.INSTANCE;
    }
}
