package app.ui;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shared default sort order and filter, each built by its DefaultFactories factory.
 */
public abstract class SortDefaults {
    public static final Lazy defaultSortOrder = LazyKt.lazy(LazyThreadSafetyMode.NONE, DefaultFactories.defaultSortOrderFactory);
    public static final Lazy defaultFilter = LazyKt.lazy(LazyThreadSafetyMode.NONE, DefaultFactories.defaultFilterFactory);
}
