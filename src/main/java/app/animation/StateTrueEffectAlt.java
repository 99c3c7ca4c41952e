package app.animation;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine body with the same behaviour as StateTrueEffect: it sets the held state to true and
 * completes without suspending.
 */
public final class StateTrueEffectAlt extends e9.nul implements i9.new_ {
        public final MutableState $state;

        public StateTrueEffectAlt(MutableState mutableState, c9.new_ continuation2) {
            super(2, continuation2);
            this.$state = mutableState;
        }

        @Override
        public final c9.new_ create(Object obj, c9.new_ continuation2) {
            return new StateTrueEffectAlt(this.$state, continuation2);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation2) {
            return ((StateTrueEffectAlt) create(coroutineScope, (c9.new_) continuation2)).invokeSuspend(y8.Byte.a);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            x5.else_.C(obj);
            this.$state.setValue(Boolean.TRUE);
            return y8.Byte.a;
        }
    }
