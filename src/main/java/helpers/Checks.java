package helpers;

import app.App;
import app.AppUtils;
import app.model.OrderItem;

/**
 * Rules the profile screens check before offering a change.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * The car can be changed only with no current order and no jump targets, the same state in
     * which CarsActivity stays open.
     */
    public static boolean canChangeCar() {
        if (AppUtils.getOrderInfo().orderId != null) return false;
        OrderItem[] jumpTargets = App.savedPreorders;
        return jumpTargets == null || jumpTargets.length == 0;
    }
}
