/*
 * Holds three values built lazily by ColorSpanFactory, plus a duration formatter that writes into
 * OrderPanel's shared StringBuilder. The lazies use LazyThreadSafetyMode.NONE, so first access is
 * not synchronized and they must be read from one thread only.
 */
package app.ui2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class TimeFormat {
    public static final Lazy mainBackgroundLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ColorSpanFactory.mainBackground);
    public static final Lazy mainBackgroundDarkLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ColorSpanFactory.mainBackgroundDark);
    public static final Lazy strikethroughLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ColorSpanFactory.strikethrough);

// Writes h:mm:ss, or m:ss under an hour, into OrderPanel.sharedBuilder.
public static final void formatDuration(int totalSeconds) {
    // For example, 3725 seconds gives seconds 5, minutes 62 and hours 1 with remainder 2, so the
    // builder holds 1:02:05. An input of 65 gives 1:05.
    int seconds = totalSeconds % 60;
    int minutes = totalSeconds / 60;
    StringBuilder builder = OrderPanel.sharedBuilder;
    // The result stays in the shared builder; the next call clears it, so callers must read it
    // first.
    builder.setLength(0);
    int hours = minutes / 60;
    int remainder;
    if (hours >= 1) {
        builder.append(hours);
        remainder = minutes - hours * 60;
        // Minutes are padded to two digits only when hours are shown; under an hour they are
        // written unpadded.
        if (remainder < 10) {
            builder.append(":0");
        } else {
            builder.append(":");
        }
        minutes = remainder;
    }

    builder.append(minutes);
    if (seconds < 10) {
        builder.append(":0");
    } else {
        builder.append(":");
    }
    builder.append(seconds);
}
}
