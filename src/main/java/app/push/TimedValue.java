/*
 * A value paired with an expiry time on the elapsedRealtime clock, which counts from boot and
 * ignores wall-clock changes.
 */
package app.push;

import android.os.SystemClock;

public final class TimedValue {
    public final long value;
    public final long expiresAt;

    // expires 48 hours from now
    public TimedValue(long value) {
        this(value, SystemClock.elapsedRealtime() + 172800000L);
    }

    public TimedValue(long value, long expiresAt) {
        this.value = value;
        this.expiresAt = expiresAt;
    }
}
