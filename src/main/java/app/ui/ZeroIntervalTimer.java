/*
 * Abstract CountdownTimer base whose only constructor passes 0L to the superclass.
 */
package app.ui;

import app.ui4.CountdownTimer;

public abstract class ZeroIntervalTimer extends CountdownTimer {
    public static final int DEFAULT_TYPE = 0;

    protected ZeroIntervalTimer() {
        super(0L);
    }
}
