/*
 * Two shared lazy values backed by ResourceTable kinds 1 and 0. Mode NONE does no locking, so
 * concurrent first reads may each run the initializer.
 */
package app.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class VariantHolder
{
    public static final Lazy firstVariant;
    public static final Lazy zeroVariant;

    static {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        firstVariant = LazyKt.lazy(mode, ResourceTable.variant1);
        zeroVariant = LazyKt.lazy(mode, ResourceTable.variant0);
    }
}
