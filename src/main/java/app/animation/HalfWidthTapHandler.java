package app.animation;

import app.theme.ComposeBridge;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Tap handler: mode 1 reacts to every tap, other modes only to taps in the left half
public final class HalfWidthTapHandler extends Lambda implements Function1 {
    public final int mode;
    public final PointerInputScope pointerScope;
    public final Function0 onHalfTap;

    public HalfWidthTapHandler(int mode, PointerInputScope pointerInputScope, Function0 onHalfTap) {
        super(1);
        this.mode = mode;
        this.pointerScope = pointerInputScope;
        this.onHalfTap = onHalfTap;
    }

    @Override
    public final Object invoke(Object obj) {
        // The size comes packed as IntSize; the upper 32 bits hold the width.
        float position = ComposeBridge.boxedOffsetX(obj);
        if (this.mode != 1) {
            long size = ComposeBridge.pointerSize(this.pointerScope);
            IntSize.Companion companion = IntSize.Companion;
            // Integer halving: with width 1080, a tap at 539.5 fires and one at 540 does not.
            if (((int)(size >> 32)) / 2 > position) {
                this.onHalfTap.invoke();
            }
        } else {
            this.onHalfTap.invoke();
        }
        return Unit.INSTANCE;
    }
}
