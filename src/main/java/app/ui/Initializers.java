package app.ui;

import android.text.style.TypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

/**
 * The factories of the lazily built shared values of this package: FormatHolder's date and time
 * formats and SpanHolder2's header font span. Each is built on first use only.
 */
public final class Initializers {
    /** The date as day.month.year, for example "14.12.2026". */
    public static final Function0<SimpleDateFormat> DATE_FORMAT = () -> new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /** The time of day as hours:minutes, for example "09:05". */
    public static final Function0<SimpleDateFormat> TIME_FORMAT = () -> new SimpleDateFormat("HH:mm", Locale.getDefault());
    /** The medium font of headers. */
    public static final Function0<TypefaceSpan> HEADER_FONT = () -> new TypefaceSpan("sans-serif-medium");

    private Initializers() {
    }
}
