package app.screens;

import androidx.compose.runtime.MutableState;

import app.coroutines.Continuation2;

import functions.Func2;

import results.ResultUtils;

import scopes.Scope;

import suspending.SuspendLambdaBase;

import units.UnitValue;

/**
 * Suspend lambda that sets the given state to true when run.
 */
public final class FlagSetter extends SuspendLambdaBase implements Func2 {
    public final MutableState state;

    public FlagSetter(MutableState state, Continuation2 continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // The receiver scope is discarded, because this body never uses it.
        return new FlagSetter(state, completion);
    }

    @Override
    public final Object invoke(Object param, Object param2) {
        FlagSetter setter = (FlagSetter) create((Scope) param, (Continuation2) param2);
        UnitValue result = UnitValue.INSTANCE;
        setter.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultUtils.throwOnFailure(value);
        // The flag is only ever set to true here, never back to false.
        state.setValue(Boolean.TRUE);
        return UnitValue.INSTANCE;
    }
}
