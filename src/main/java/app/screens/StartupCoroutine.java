package app.screens;

import builders.Launcher;

import app.coroutines.Continuation2;

import data.DataStore;

import functions.Func2;

import results.ResultUtils;

import scopes.Scope;

import suspending.SuspendLambdaBase;

import units.UnitValue;

/**
 * Suspend lambda that, when started in a scope, launches CarsFlowCollector in that scope and
 * returns at once.
 */
public final class StartupCoroutine extends SuspendLambdaBase implements Func2 {
    public Object scope;
    public final DataStore value;
    public final ActivityState holder;
    public final CarsViewModel helper;

    public StartupCoroutine(DataStore value, ActivityState holder, CarsViewModel helper, Continuation2 completion) {
        super(2, completion);
        this.value = value;
        this.holder = holder;
        this.helper = helper;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // Each start gets a fresh instance that carries the receiver scope.
        StartupCoroutine c = new StartupCoroutine(this.value, holder, helper, completion);
        c.scope = value;
        return c;
    }

    @Override
    public final Object invoke(Object scope, Object data) {
        StartupCoroutine c = (StartupCoroutine) create((Scope) scope, (Continuation2) data);
        UnitValue result = UnitValue.INSTANCE;
        // invokeSuspend never suspends, so its return value is ignored and Unit is returned.
        c.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows when resumed with a failure result.
        ResultUtils.throwOnFailure(value);
        Scope scope = (Scope) this.scope;
        Launcher.launch(scope, null, 0, new CarsFlowCollector(this.value, holder, helper, null), 3);
        return UnitValue.INSTANCE;
    }
}
