/*
 * Holds an EmptyCallback made by MarketListFactory on first access to the lazy value.
 */
package app.ui4;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class EmptyCallbackHolder {
    public static final Lazy EMPTY_CALLBACK
            = LazyKt.lazy(MarketListFactory.EMPTY_CALLBACK_FACTORY);
}
