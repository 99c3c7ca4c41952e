/*
 * Holds the header font, created on first use without synchronization, and a shared, mutable
 * RelativeSizeSpan that is assigned elsewhere.
 */
package app.ui;

import android.text.style.RelativeSizeSpan;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class SpanHolder2 {
    public static final Lazy headerFont = LazyKt.lazy(LazyThreadSafetyMode.NONE, Initializers.HEADER_FONT);
    public static RelativeSizeSpan smallSizeSpan;
}
