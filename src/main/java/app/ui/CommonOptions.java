package app.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class CommonOptions {
    /**
     * Built once when the class is first initialized. Being static and final, the same instance
     * serves every caller.
     */
    public static final Lazy DEFAULT_OPTIONS = LazyKt.lazy(LazyThreadSafetyMode.NONE, LazyInitializers.commonOptions);
}
