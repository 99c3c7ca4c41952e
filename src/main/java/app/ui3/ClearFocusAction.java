/*
 * A click callback that runs the wrapped action and then clears focus; both kinds run the same
 * steps.
 */
package app.ui3;

import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Clears focus after click.
 */
public final class ClearFocusAction extends Lambda implements Function0 {
    /**
     * Every value leads to the same steps.
     */
    public final int kind;
    public final Function0 action;
    public final FocusManager focusManager;

    public ClearFocusAction(Function0 supplier2, FocusManager focusManager, int i) {
        super(0);
        this.kind = i;
        this.action = supplier2;
        this.focusManager = focusManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                // Runs after the action, so the action still sees the focused element; false asks
                // for a non-forced clear.
                this.focusManager.clearFocus(false);
                break;
            default:
                this.action.invoke();
                this.focusManager.clearFocus(false);
                break;
        }
        return Unit.INSTANCE;
    }
}
