/*
 * Countdown timer that, when it finishes, posts an action to the main thread. Each constructor
 * picks the timer value, records a kind code and builds the action around its host (a messenger,
 * selfie or order-map activity, or a driver service) and this timer, so the action can reach both.
 * onFinish only hands that prebuilt action to MainThread.runOnMain.
 */
package app.ui;

import activities.OrderMapActivity;
import activities.SelfieActivity;

import app.ui4.CountdownTimer;
import app.ui4.MainThread;

import service.DriverService;

public final class ActivityTimer extends CountdownTimer {
    /**
     * Kind code used by the MessengerActivity constructor.
     */
    public static final int defaultKind = 0;

    /**
     * Set once per constructor: 0 for messenger, 2 for order map, 3 for selfie, 4 for the service.
     */
    public final int kind;
    /**
     * Built once in the constructor and reused each time onFinish runs.
     */
    public final Runnable action;

    public ActivityTimer(final MessengerActivity activity) {
        super(15000L);

        kind = defaultKind;
        action = new RunnableDispatcher(10, activity, this);
    }

    public ActivityTimer(final SelfieActivity activity) {
        super(1000L);

        kind = 3;
        action = new RunnableDispatcher(16, activity, this);
    }

    /**
     * The only constructor whose value passed to CountdownTimer comes from the caller; the others
     * use fixed values.
     */
    public ActivityTimer(final DriverService service, final long interval) {
        super(interval);

        kind = 4;
        action = new ServiceTask(service, this, 19);
    }

    public ActivityTimer(final OrderMapActivity activity) {
        super(1000L);

        kind = 2;
        action = new RunnableDispatcher(15, activity, this);
    }

    @Override
    public void onFinish() {
        // Every branch makes the same call, so kind does not change what onFinish does.
        switch (kind) {
            case 1:
                MainThread.runOnMain(action);
                break;
            case 4:
                MainThread.runOnMain(action);
                break;
            case 2:
                MainThread.runOnMain(action);
                break;
            case 3:
                MainThread.runOnMain(action);
                break;
            default:
                MainThread.runOnMain(action);
                break;
        }
    }
}
