/*
 * A no-argument action that writes a fixed value into a MutableState. Kinds 0 to 2 write false,
 * kind 3 writes an empty string, and any other kind writes true. The state is untyped, so kind 3
 * must be paired with a state holding a String and the others with a Boolean state. Each invoke
 * performs exactly one write.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetFlagAction extends Lambda implements Function0 {
    public final int index;
    public final MutableState state;

    public ResetFlagAction(MutableState mutableState, int index) {
        super(0);
        this.index = index;
        state = mutableState;
    }

    public final void perform() {
        switch (index) {
            case 0:
                state.setValue(Boolean.FALSE);
                return;
            case 1:
                state.setValue(Boolean.FALSE);
                return;
            case 2:
                state.setValue(Boolean.FALSE);
                return;
            case 3:
                state.setValue("");
                return;
            default:
                state.setValue(Boolean.TRUE);
                return;
        }
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                perform();
                break;
            case 1:
                perform();
                break;
            case 2:
                perform();
                break;
            case 3:
                perform();
                break;
            default:
                perform();
                break;
        }
        return Unit.INSTANCE;
    }
}
