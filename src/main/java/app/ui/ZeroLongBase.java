package app.ui;

import app.ui4.CountdownTimer;

public abstract class ZeroLongBase extends CountdownTimer {
    public static final int DEFAULT_TYPE = 0;

    protected ZeroLongBase() {
        // Every subclass starts with the held long set to 0.
        super(0L);
    }
}
