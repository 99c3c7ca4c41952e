package app.search;

import android.net.Uri;
import app.ui4.FlagHolder;
import kotlin.Unit;

import java.net.InetAddress;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Checks whether the host in the given URL resolves and reports the result through the shared
 * flag.
 */
public final class HostResolver extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String url;

    public final FlagHolder result;

    public HostResolver(FlagHolder flagHolder, String url, Continuation continuation) {
        super(2, continuation);
        this.url = url;
        this.result = flagHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new HostResolver(this.result, this.url, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HostResolver) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        try {
            // getByName either returns an address or throws. On success the flag becomes true; on
            // any failure it keeps its previous value.
            String host = Uri.parse(this.url).getHost();
            if (host != null && !host.isEmpty()) {
                this.result.flag = InetAddress.getByName(host) != null;
            }
        } catch (Throwable unused) {
        }
        return Unit.INSTANCE;
    }
}
