package app.screens;

import androidx.compose.runtime.MutableState;

import app.coroutines.Continuation2;

import functions.Func2;

import results.ResultUtils;

import scopes.Scope;

import suspending.SuspendLambdaBase;

import app.maps.ResourceUtils;

import units.UnitValue;

public final class FlagCollector extends SuspendLambdaBase implements Func2 {
    /**
     * The receiver scope is kept so invokeSuspend can hand it on.
     */
    public Object scope;
    public final MutableState state;

    public FlagCollector(MutableState state, Continuation2 completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        FlagCollector collector = new FlagCollector(state, completion);
        collector.scope = value;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object data) {
        FlagCollector collector = (FlagCollector) create((Scope) scope, (Continuation2) data);
        UnitValue result = UnitValue.INSTANCE;
        collector.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultUtils.throwOnFailure(value);
        // The state is set by a FlagSetter that is passed to launchBlock with the captured scope.
        // This body does not set it directly.
        ResourceUtils.launchBlock((Scope) scope, new FlagSetter(state, null));
        return UnitValue.INSTANCE;
    }
}
