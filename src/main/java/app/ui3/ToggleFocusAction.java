package app.ui3;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

/**
 * Click handler for an expandable field. kind is stored, but both switch branches do the same
 * thing.
 */
public final class ToggleFocusAction extends device.Byte implements i9.do_ {
    public final int kind;
    public final boolean collapse;
    public final i9.do_ onClick;
    public final boolean focusOnToggle;
    public final FocusManager focusManager;
    public final MutableState<Boolean> expanded;

    public ToggleFocusAction(boolean collapse, i9.do_ onClick, boolean focusOnToggle, FocusManager focusManager,
            MutableState<Boolean> expanded, int kind) {
        super(0);
        this.kind = kind;
        this.collapse = collapse;
        this.onClick = onClick;
        this.focusOnToggle = focusOnToggle;
        this.focusManager = focusManager;
        this.expanded = expanded;
    }

    public final void perform() {
        boolean collapse = this.collapse;
        i9.do_ onClick = this.onClick;
        boolean focusOnToggle = this.focusOnToggle;
        FocusManager focusManager = this.focusManager;
        MutableState<Boolean> mutableState = expanded;
        switch (kind) {
            case 0:
                // collapse takes precedence: onClick runs and expanded stays unchanged. expanded
                // is flipped only when collapse is false and focusOnToggle is true. With both
                // false, nothing happens.
                if (collapse) {
                    onClick.invoke();
                } else if (focusOnToggle) {
                    mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                    FocusManager.a(focusManager);
                }
                return;
            default:
                if (collapse) {
                    onClick.invoke();
                } else if (focusOnToggle) {
                    mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                    FocusManager.a(focusManager);
                }
                return;
        }
    }

    @Override
    public final Object invoke() {
        // Any kind value, including unlisted ones, ends in perform.
        switch (kind) {
            case 0:
                perform();
                return y8.Byte.a;
            default:
                perform();
                return y8.Byte.a;
        }
    }
}
