package app.ui;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shared default sort order and filter: each starts as an empty ArrayMap (ResourceTable kinds 12
 * and 16), built on first use.
 */
public abstract class SortDefaults {
    public static final Lazy defaultSortOrder = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant12);
    public static final Lazy defaultFilter = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant16);
}
