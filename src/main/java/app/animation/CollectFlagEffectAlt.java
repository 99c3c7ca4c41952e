/*
 * Works like CollectFlagEffect but launches StateTrueEffectAlt. invoke builds a fresh instance
 * through create, which keeps the state and stores the scope argument. The body then launches a
 * child coroutine that sets that state to true. launch itself does not suspend, so invokeSuspend
 * returns Unit at once, without waiting for the child.
 */
package app.animation;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Coroutine body that passes its scope and a StateTrueEffectAlt for the same state to
 * BuildersKt.launch.
 */
public final class CollectFlagEffectAlt extends SuspendLambda implements Function2<Object, Object, Object> {
        /**
         * Receiver scope set by create and read once in invokeSuspend.
         */
        public Object L$0;
        public final MutableState $state;

        public CollectFlagEffectAlt(MutableState mutableState, Continuation continuation2) {
            super(2, continuation2);
            this.$state = mutableState;
        }

        @Override
        public final Continuation create(Object obj, Continuation continuation2) {
            CollectFlagEffectAlt collectFlagEffect = new CollectFlagEffectAlt(this.$state, continuation2);
            collectFlagEffect.L$0 = obj;
            return collectFlagEffect;
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation2) {
            return ((CollectFlagEffectAlt) create(coroutineScope, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            // A failure result is rethrown here, before any launch happens.
            ResultKt.throwOnFailure(obj);
            BuildersKt.launch((CoroutineScope) this.L$0, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateTrueEffectAlt(this.$state, null));
            return Unit.INSTANCE;
        }
    }
