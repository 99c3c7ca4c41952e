/*
 * A placement callback that writes a measured dimension, converted through the stored density,
 * into the state: kind 0 stores the width, and any other kind stores the height less 12 divided by
 * App.textSize.
 */
package app.ui3;

import app.theme.ComposeBridge;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.IntSize;

import app.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

public final class WidthMeasureCallback extends Lambda implements Function1 {
    public final int kind;
    public final Density density;
    public final MutableState state;

    public WidthMeasureCallback(Density density, MutableState mutableState, int i) {
        super(1);
        this.kind = i;
        this.density = density;
        this.state = mutableState;
    }

    public final void onPlaced(LayoutCoordinates layoutCoordinates) {
        switch (this.kind) {
            case 0:
                // The size comes packed in one long, with the width in the upper 32 bits and the
                // height in the lower 32.
                long jE = ComposeBridge.coordinatesSize(layoutCoordinates);
                IntSize.Companion companion = IntSize.Companion;
                float fT = ComposeBridge.toDp(this.density, (int) (jE >> 32));
                this.state.setValue(ComposeBridge.boxDp(fT));
                break;
            default:
                long jE2 = ComposeBridge.coordinatesSize(layoutCoordinates);
                IntSize.Companion companion3 = IntSize.Companion;
                float fT2 = ComposeBridge.toDp(this.density, (int) (jE2 & 4294967295L));
                Dp.Companion companion4 = Dp.Companion;
                // App.textSize is held at 1 or more, so the divisor is never zero and the amount
                // subtracted never exceeds 12.
                float f = RangesKt.coerceAtLeast(App.textSize, 1.0f);
                // For a converted height of 50 and App.textSize 1.5 the stored value is 50 - 8 =
                // 42; with App.textSize 0.5 it becomes 50 - 12 = 38.
                this.state.setValue(ComposeBridge.boxDp(fT2 - (12 / f)));
                break;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                onPlaced((LayoutCoordinates) obj);
                return Unit.INSTANCE;
            default:
                onPlaced((LayoutCoordinates) obj);
                return Unit.INSTANCE;
        }
    }
}
