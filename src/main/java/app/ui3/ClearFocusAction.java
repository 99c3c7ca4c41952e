package app.ui3;

import androidx.compose.ui.focus.FocusManager;

/**
 * Clears focus after click.
 */
public final class ClearFocusAction extends device.Byte implements i9.do_ {
    public final int kind;
    public final i9.do_ action;
    public final FocusManager focusManager;

    public ClearFocusAction(i9.do_ supplier2, FocusManager focusManager, int i) {
        super(0);
        this.kind = i;
        this.action = supplier2;
        this.focusManager = focusManager;
    }

    @Override
    public final Object invoke() {
        // Every kind does the same thing. The wrapped action runs before FocusManager.a is called,
        // so an exception from the action skips that call.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                FocusManager.a(this.focusManager);
                break;
            default:
                this.action.invoke();
                FocusManager.a(this.focusManager);
                break;
        }
        return y8.Byte.a;
    }
}
