package app.ui;

import app.resources.ResourceIds;
import kotlin.jvm.functions.Function0;

/**
 * Initializers for AddressRowBinder's lazy ids. Rows 0 and 1 are fixed in the layout, so inflated
 * rows start at index 2; each has two ids, the row (Address3Pane to Address5Pane) and its comment
 * (Comment3 to Comment5). Ids are read when first needed, not at class load.
 */
public final class AddressIdProvider implements Function0<Object> {
    public static final AddressIdProvider ROW_IDS = new AddressIdProvider(0);
    public static final AddressIdProvider FIRST_INDEX = new AddressIdProvider(1);

    public final int kind;

    public AddressIdProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 1) return 2;
        return new int[]{
                ResourceIds.Address3Pane, ResourceIds.Comment3,
                ResourceIds.Address4Pane, ResourceIds.Comment4,
                ResourceIds.Address5Pane, ResourceIds.Comment5};
    }
}
