package app.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class ScratchPoint {
    /**
     * A scratch point (AppUtils.computeDestination's result), made on first use. Being static and
     * final, the same instance serves every caller, on the main thread.
     */
    public static final Lazy VALUE = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new app.model.Point2D());
}
