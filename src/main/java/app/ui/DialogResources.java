package app.ui;

import app.App;
import app.AppUtils;
import app.model.AreaEntity;
import app.resources.DrawableRes;
import app.resources.StringIds;

import java.util.ArrayList;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class DialogResources {
    /**
     * Each array lists string ids in the order the buttons appear in a dialog.
     */
    public static final int[] actionIdsWithTryAgain = {StringIds.TryAgain, StringIds.ShowTariff, StringIds.Back};
    public static String[] basicActionLabels = null;
    public static final TextItem cachedState = new TextItem();
    public static final int[] editCancelIds = {StringIds.Edit, StringIds.Back};
    public static final int[] fixCancelIds = {StringIds.DoFix, StringIds.Back};
    public static final int[] editDeleteCancelIds = {StringIds.Edit, StringIds.Delete, StringIds.Back};
    public static final int[] fixDeleteCancelIds = {StringIds.DoFix, StringIds.Delete, StringIds.Back};
    public static String[] extendedActionLabels = null;
    public static String[] notepadActionLabels = null;
    /** The id of the address search in flight (AddressNormalizer.requestSearch/requestNearest). */
    public static int searchRequestId = 0;
    public static long timestamp = 0;
    /** Shared buffer of packed route-point coordinates (EditOrderActivity's address menu). */
    public static long[] pointKeys = null;
    public static String[] notepadExtendedActionLabels = null;
    /** Shared buffer of the numbers of the address rows that repeat a neighbour's place. */
    public static int[] duplicateRows = null;
    public static String[] suggestActionLabels = null;
    /** The choices of the "suggest request?" dialog: try again, show the tariff, back. */
    public static final int[] suggestActions = actionIdsWithTryAgain;
    public static final Integer colorRedDark = new Integer(DrawableRes.bg_red_dark);
    public static final Integer colorRed = new Integer(DrawableRes.bg_red);
    public static final Integer colorYellowDark = new Integer(DrawableRes.bg_yellow_dark);
    public static final Integer colorYellow = new Integer(DrawableRes.bg_yellow);

    static {
        new ArrayList<>();
    }

    /**
     * Returns the shared cachedState object, overwritten on each call, so callers must not keep it
     * across calls.
     */
    public static final TextItem loadState(int value, String name) {
        String current = AppUtils.getOrderInfo().orderId;
        AreaEntity[] tariffs = App.tariffs;
        // Returns null when there is no current value or no tariffs, or when ArraysKt.indexOf(tariffs,
        // null) is non-negative.
        if (current == null || tariffs == null || tariffs.length == 0 || ArraysKt.indexOf(tariffs, null) >= 0) {
            return null;
        }
        TextItem state = cachedState;
        int version = App.orderVersion;
        state.label = current;
        state.count = version;
        // selected is false only when Intrinsics.areEqual(name, current) holds and value equals
        // App.orderVersion.
        state.selected = !Intrinsics.areEqual(name, current) || value != version;
        return state;
    }
}
