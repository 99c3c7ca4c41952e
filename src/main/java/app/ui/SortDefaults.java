package app.ui;

import lazy.LazyMode;
import lazy.LazyValue;
import lazyinit.LazyFactory;

/**
 * Shared default sort order and filter, each built by its DefaultFactories factory.
 */
public abstract class SortDefaults {
    public static final LazyValue defaultSortOrder = LazyFactory.create(LazyMode.NONE, DefaultFactories.defaultSortOrderFactory);
    public static final LazyValue defaultFilter = LazyFactory.create(LazyMode.NONE, DefaultFactories.defaultFilterFactory);
}
