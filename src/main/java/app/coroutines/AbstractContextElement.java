/*
 * Base for a coroutine context element that acts as its own one-entry context. It reports the key
 * given at construction, and lookup, removal and combining use the standard single-element rules
 * of Kotlin's CoroutineContext.Element.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class AbstractContextElement implements CoroutineContext.Element {
    public final CoroutineContext.Key key;

    public AbstractContextElement(CoroutineContext.Key key) {
        this.key = key;
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return key;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // A lone element folds in one step: the operation runs once, with the initial value and
        // this element.
        return operation.invoke(initial, this);
    }

    /**
     * get and minusKey stay overridable so subclasses can match keys differently, while getKey,
     * fold and plus are fixed.
     */
    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
