/*
 * A click action for a dropdown-style field. When collapse is set it only calls onClick.
 * Otherwise, when focusOnToggle is set, it flips the expanded state and clears focus. With both
 * flags false a click does nothing, and both kind branches behave the same.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToggleFocusAction extends Lambda implements Function0 {
    public final int kind;
    public final boolean collapse;
    public final Function0 onClick;
    public final boolean focusOnToggle;
    public final FocusManager focusManager;
    public final MutableState<Boolean> expanded;

    public ToggleFocusAction(boolean collapse, Function0 onClick, boolean focusOnToggle, FocusManager focusManager,
            MutableState<Boolean> expanded, int kind) {
        super(0);
        this.kind = kind;
        this.collapse = collapse;
        this.onClick = onClick;
        this.focusOnToggle = focusOnToggle;
        this.focusManager = focusManager;
        this.expanded = expanded;
    }

    /**
     * The flip reads the current expanded value and writes its negation, so two clicks restore the
     * first value. clearFocus is called with false, its non-forced form.
     */
    public final void perform() {
        boolean collapse = this.collapse;
        Function0 onClick = this.onClick;
        boolean focusOnToggle = this.focusOnToggle;
        FocusManager focusManager = this.focusManager;
        MutableState<Boolean> mutableState = expanded;
        switch (kind) {
            case 0:
                if (collapse) {
                    onClick.invoke();
                } else if (focusOnToggle) {
                    mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                    focusManager.clearFocus(false);
                }
                return;
            default:
                if (collapse) {
                    onClick.invoke();
                } else if (focusOnToggle) {
                    mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                    focusManager.clearFocus(false);
                }
                return;
        }
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                perform();
                return Unit.INSTANCE;
            default:
                perform();
                return Unit.INSTANCE;
        }
    }
}
