/*
 * Static holder for GPS status drawable ids, boxed as Integer in light and dark pairs for warning
 * and error backgrounds and text, plus a lazily built value and some mutable shared fields.
 */
package app.ui;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.resources.DrawableRes;

public abstract class GpsColors {
	/**
	 * Built on first access through ResourceTable.variant17, not at class load: the options of the
	 * map error dialog (repeat, reinstall, close).
	 */
	public static final Lazy colorSpec = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant17);
	/**
	 * Starts as null and is assigned only by code outside this class.
	 */
	public static String[] statusLabels;
	public static final Integer bgGpsWarning = Integer.valueOf(DrawableRes.bg_gps_warning);
	public static final Integer bgGpsWarningDark = Integer.valueOf(DrawableRes.bg_gps_warning_dark);
	public static final Integer bgGpsError = Integer.valueOf(DrawableRes.bg_gps_error);
	public static final Integer bgGpsErrorDark = Integer.valueOf(DrawableRes.bg_gps_error_dark);
	public static final Integer gpsWarningText = Integer.valueOf(DrawableRes.bg_gps_warning_text);
	public static final Integer gpsWarningTextDark = Integer.valueOf(DrawableRes.bg_gps_warning_text_dark);
	public static final Integer gpsErrorText = Integer.valueOf(DrawableRes.bg_gps_error_text);
	public static final Integer gpsErrorTextDark = Integer.valueOf(DrawableRes.bg_gps_error_text_dark);
	/**
	 * startTime and endTime start at 0 and are plain static fields with no synchronization.
	 */
	public static long startTime;
	public static long endTime;

}
