package app.jalmera;

import androidx.compose.runtime.MutableState;

import app.model.PhoneEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import selection.PhoneSelectCallbacks;

/**
 * A row action of the linked-phones list: kind 0 chooses the phone, kind 1 removes it. The row's
 * busy flag is set first, and a tap while it is set does nothing, so a double tap acts once;
 * ClearFlagSuspend clears it again.
 */
public final class PhoneActionRunnable extends Lambda implements Function0 {
    public final PhoneSelectCallbacks callbacks;
    public final PhoneEntry phone;
    public final MutableState busy;
    public final int kind;

    public PhoneActionRunnable(PhoneSelectCallbacks callbacks, PhoneEntry phone, MutableState busy, int kind) {
        super(0);
        this.callbacks = callbacks;
        this.phone = phone;
        this.busy = busy;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (!((Boolean) this.busy.getValue()).booleanValue()) {
            this.busy.setValue(Boolean.TRUE);
            if (this.kind == 0) {
                this.callbacks.onPhoneChosen(this.phone);
            } else {
                this.callbacks.onPhoneRemoved(this.phone);
            }
        }
        return Unit.INSTANCE;
    }
}
