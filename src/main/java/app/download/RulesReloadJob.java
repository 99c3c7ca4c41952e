package app.download;

import java.lang.ref.WeakReference;

import base.Unit;
import app.coroutines.Continuation2;
import coroutines.ContinuationImpl;
import functions.SuspendFunction;
import runtime.ResultKt;
import scope.CoroutineScope;
import service.DriverService;

/**
 * Coroutine step that asks the service to reapply the rules, passing the loader's timestamp. The
 * service is held only weakly.
 */
public final class RulesReloadJob extends ContinuationImpl implements SuspendFunction {
    public final WeakReference serviceRef;
    public final RulesDatabaseLoader loader;

    public RulesReloadJob(WeakReference weakReference, RulesDatabaseLoader rulesDatabaseLoader, Continuation2 continuation2) {
        super(2, continuation2);
        this.serviceRef = weakReference;
        this.loader = rulesDatabaseLoader;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new RulesReloadJob(this.serviceRef, this.loader, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RulesReloadJob) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        DriverService service = (DriverService) this.serviceRef.get();
        // The service may have been collected before this runs. In that case nothing is applied
        // and null is returned instead of Unit.
        if (service == null) {
            return null;
        }
        service.applyRules(null, this.loader.timestamp, true);
        return Unit.INSTANCE;
    }
}
