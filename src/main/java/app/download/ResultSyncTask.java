/*
 * Runs as a coroutine body that applies the result of a rules request on the service. It reads a
 * token and lists of ids and rules through shared Ref holders, so it uses whatever values they
 * hold when the task runs, not when it was created. A zero token only advances App.cityIndex. A
 * token equal to App.lastBalanceTime stores the ids and replaces the drop list with the rules. Any
 * other token changes nothing except clearing the service's pending flag.
 */
package app.download;

import app.App;
import app.AppUtils;
import app.model.Rule;
import service.DriverService;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class ResultSyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final Ref.LongRef token;
    public final Ref.ObjectRef idsRef;
    public final Ref.ObjectRef rulesRef;
    public ResultSyncTask(DriverService service, Ref.LongRef token, Ref.ObjectRef idsRef, Ref.ObjectRef rulesRef, Continuation continuation) {
        super(2, continuation);
        this.service=service;
        this.token=token;
        this.idsRef = idsRef;
        this.rulesRef = rulesRef;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation){
        return (new ResultSyncTask(service, token, idsRef, rulesRef, continuation));
    }
    @Override
    public final Object invoke(Object object, Object object2){
        return ((ResultSyncTask) (create((CoroutineScope)object, (Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The Ref elements are read here, at run time, so values written into them after
        // construction are the ones used.
        long tag = token.element;
        long[] ids = (long[])idsRef.element;
        List<Rule> rules = (List<Rule>)rulesRef.element;
        DriverService service = this.service;
        // pendingRulesRequested is cleared on every run, before the tag is checked.
        service.pendingRulesRequested = false;
        if(tag==0) {
            App.cityIndex++;
        } else if(tag==App.lastBalanceTime) {
            // The ids array is stored as it is, including when it is null.
            App.rulesToAccept=ids;
            List<Rule> items = AppUtils.getDropList();
            // The drop list is cleared and then refilled in order. A null rules leaves it empty
            // and increments cityIndex.
            items.clear();
            if(rules==null) App.cityIndex++;
            else {
                // Rules are added one by one in list order. Null entries are added as well.
                for (Rule item : rules) {
                    items.add(item);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
