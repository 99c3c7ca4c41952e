package app.search;

/**
 * The registration plate kinds (PlateRule.PlateKinds), built once. The first is the default
 * kind (a number stored without a letter code); the last is the generic kind, which takes any
 * number.
 */
public final class PlateKindList {
    private static PlateKind[] all;

    private PlateKindList() {
    }

    public static synchronized PlateKind[] all() {
        if (all == null) {
            all = (PlateKind[]) PlateRule.PlateKinds.invoke();
        }
        return all;
    }
}
