/*
 * Placement block that puts the captured placeable at the parent's origin, with zero z-index, when
 * a layout runs its placement step.
 */
package app.animation;

import androidx.compose.ui.layout.Placeable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlaceableLambda extends Lambda implements Function1 {
    public final Placeable $placeable;

    public PlaceableLambda(Placeable placeable) {
        super(1);
        this.$placeable = placeable;
    }

    @Override
    public final Object invoke(Object placementScope) {
        ((Placeable.PlacementScope) placementScope).place(this.$placeable, 0, 0, 0.0f);
        return Unit.INSTANCE;
    }
}
