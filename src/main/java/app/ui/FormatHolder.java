/*
 * Static holders for date and time formats that are created on first use, plus one shared
 * StringBuilder. The lazies use the NONE mode, which adds no synchronization.
 */
package app.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class FormatHolder {

    public static final Lazy dateFormat = LazyKt.lazy(LazyThreadSafetyMode.NONE, Initializers.DATE_FORMAT);
    public static final Lazy timeFormat = LazyKt.lazy(LazyThreadSafetyMode.NONE, Initializers.TIME_FORMAT);
    public static final StringBuilder sharedBuilder = new StringBuilder();

}
