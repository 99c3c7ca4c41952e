package app.ui4;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SharedConfig {

    /**
     * A single static value, built through LazyKt.lazy from MARKET_LIST_FACTORY.
     */
    public static final Lazy config = LazyKt.lazy(MarketListFactory.MARKET_LIST_FACTORY);
}
