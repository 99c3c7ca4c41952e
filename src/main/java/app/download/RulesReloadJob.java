/*
 * Runs as a coroutine lambda that RulesDatabaseLoader runs on the main dispatcher after its second
 * attempt also produced no result. It asks the service to apply rules with no data, the loader's
 * timestamp and a true flag.
 */
package app.download;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import service.DriverService;

public final class RulesReloadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WeakReference serviceRef;
    public final RulesDatabaseLoader loader;

    public RulesReloadJob(WeakReference weakReference, RulesDatabaseLoader rulesDatabaseLoader, Continuation continuation2) {
        super(2, continuation2);
        this.serviceRef = weakReference;
        this.loader = rulesDatabaseLoader;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new RulesReloadJob(this.serviceRef, this.loader, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RulesReloadJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The service is held weakly. If it has been collected, the job returns null instead of
        // Unit and does nothing.
        DriverService service = (DriverService) this.serviceRef.get();
        if (service == null) {
            return null;
        }
        // There is no rules response at this point, so the timestamp comes from the loader's
        // constructor value.
        service.applyRules(null, this.loader.timestamp, true);
        return Unit.INSTANCE;
    }
}
