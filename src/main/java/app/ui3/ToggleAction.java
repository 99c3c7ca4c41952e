/*
 * Click callback that calls expand on its ProfileCallbacks when built with enabled true, and
 * collapse otherwise.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToggleAction extends Lambda implements Function0 {
    public final boolean enabled;
    public final ProfileCallbacks target;

    public ToggleAction(boolean enabled, ProfileCallbacks target) {
        super(0);
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        boolean isEnabled = this.enabled;
        ProfileCallbacks callbacks = this.target;
        // enabled is fixed at construction, so a fresh instance is needed for the opposite action.
        if(isEnabled) {
            callbacks.expand();
        }
        else {
            callbacks.collapse();
        }

        return Unit.INSTANCE;
    }
}
