/*
 * Holds a volatile enabled flag that starts as true; the activity argument is not stored.
 */
package app.ui;

import activities.SelfieActivity;

public final class SelfieState {
    public volatile boolean enabled;

    public SelfieState(SelfieActivity activity) {
        this.enabled = true;
    }
}
