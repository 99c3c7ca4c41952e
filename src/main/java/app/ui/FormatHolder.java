package app.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class FormatHolder {

    public static final Lazy firstFormat = LazyKt.lazy(LazyThreadSafetyMode.NONE, Initializers.FIRST_FORMAT);
    public static final Lazy secondFormat = LazyKt.lazy(LazyThreadSafetyMode.NONE, Initializers.SECOND_FORMAT);
    /**
     * One static StringBuilder for every caller. StringBuilder is unsynchronized, so use it from
     * one thread only.
     */
    public static final StringBuilder sharedBuilder = new StringBuilder();

}
