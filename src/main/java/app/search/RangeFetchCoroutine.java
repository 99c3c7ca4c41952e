package app.search;

import app.model.StringTables;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * The download session of one city's address data (RangeRequest.fetchRange, on the IO
 * dispatcher). The chunked download itself was not part of the source, so the session only ends:
 * it is marked inactive and removed from the handler's sessions, and the city keeps the data it
 * has (the assets copy plus diffs). Data at a revision is answered as current: an empty diff at
 * that revision (DeadlineMessageCoroutine, message 403), which DiffCoroutine then marks valid. A
 * later message 401 may start a new session.
 */
public final class RangeFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RangeRequest request;
    public final AutocompleteHandler handler;

    public RangeFetchCoroutine(RangeRequest request, AutocompleteHandler handler, Continuation completion) {
        super(2, completion);
        this.request = request;
        this.handler = handler;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RangeFetchCoroutine(this.request, this.handler, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RangeFetchCoroutine coroutine = (RangeFetchCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RangeRequest request = this.request;
        synchronized (request) {
            RangeRequest.clearActive(request);
        }
        RangeRequest.postRetry(request, RangeRequest.getRetries(request));
        long revision = RangeRequest.getStartTime(request);
        if (revision != 0L) {
            StringTables diff = new StringTables();
            diff.revision = revision;
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    new DeadlineMessageCoroutine(RangeRequest.getRetries(request), this.handler, revision, diff, null));
        }
        return Unit.INSTANCE;
    }
}
