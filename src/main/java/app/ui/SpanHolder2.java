package app.ui;

import android.text.style.RelativeSizeSpan;

public abstract class SpanHolder2 {
    public static final y8.for_ headerFont = x5.con.v(y8.Int.NONE, Initializers.HEADER_FONT);
    /**
     * This field is mutable and starts null; nothing in this class assigns it.
     */
    public static RelativeSizeSpan smallSizeSpan;
}
