package app.animation;

import androidx.compose.ui.layout.Placeable;

public final class PlaceableLambda extends device.Byte implements i9.for_ {
    public final Placeable $placeable;

    public PlaceableLambda(Placeable placeable) {
        super(1);
        this.$placeable = placeable;
    }

    @Override
    public final Object invoke(Object placementScope) {
        // Places the child at the origin of the parent scope, with no offset.
        Placeable.PlacementScope.g((Placeable.PlacementScope) placementScope, this.$placeable, 0, 0);
        return y8.Byte.a;
    }
}
