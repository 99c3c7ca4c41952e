/*
 * Suspend lambda that assigns true to its captured MutableState, as StateTrueEffect does, and is
 * the body that CollectFlagEffectAlt launches. Each invoke goes through create for a new instance
 * that holds only the state, since the body never reads the coroutine scope.
 */
package app.animation;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StateTrueEffectAlt extends SuspendLambda implements Function2<Object, Object, Object> {
        public final MutableState $state;

        public StateTrueEffectAlt(MutableState mutableState, Continuation continuation2) {
            super(2, continuation2);
            this.$state = mutableState;
        }

        @Override
        public final Continuation create(Object obj, Continuation continuation2) {
            return new StateTrueEffectAlt(this.$state, continuation2);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation2) {
            return ((StateTrueEffectAlt) create(coroutineScope, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            // The write goes through the snapshot system, so composables that read this state are
            // invalidated.
            this.$state.setValue(Boolean.TRUE);
            return Unit.INSTANCE;
        }
    }
