package app.ui4;

import config.ConfigValue;
import util.LazyFactory;

public abstract class SharedConfig {

    /**
     * A single static value, built through LazyFactory from MARKET_LIST_FACTORY.
     */
    public static final ConfigValue config = LazyFactory.create(Factories.MARKET_LIST_FACTORY);
}
