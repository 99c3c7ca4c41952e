/*
 * Builds and queues a confirmation dialog for one car. Variant 0 asks whether to delete the car,
 * and any other variant asks whether to make it active. A dialog is queued only when the car's
 * lowest flag bit is clear, its id is non-empty, and the view model reports no operation in
 * progress. The positive button then receives a CarsDialogClickListener carrying the car id and a
 * code that matches the variant.
 */
package app.screens;

import activities.cars.CarsActivity;

import android.content.res.Resources;

import app.model.Car;
import app.model.IdentifiedEntity;
import app.resources.StringIds;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConfirmDialogAction extends Lambda implements Function0 {
    public final CarsActionTarget activityRef;
    /**
     * 0 selects the delete confirmation; every other value selects the set-active confirmation.
     */
    public final int alpha;
    public final Car car;

    public ConfirmDialogAction(CarsActionTarget activityRef2, Car car2, int i) {
        super(0);
        this.alpha = i;
        this.activityRef = activityRef2;
        this.car = car2;
    }

    /** A row of the list as the server sends it (model.CarItem): its title is the name, its status the flags. */
    public ConfirmDialogAction(CarsActionTarget activityRef2, model.CarItem item, int i) {
        this(activityRef2, toCar(item), i);
    }

    /**
     * Copies id, title and status into a new Car, which is built fresh on each call.
     */
    private static Car toCar(model.CarItem item) {
        Car car = new Car();
        car.id = item.id;
        car.name = item.title;
        car.flags = item.status;
        return car;
    }

    public final Unit invoke() {
        Unit unit2 = Unit.INSTANCE;
        CarsActionTarget actionTarget = this.activityRef;
        Car car = this.car;
        switch (this.alpha) {
            case 0:
                // actionTarget must be a CarsScreenController here; any other type fails this cast.
                CarsScreenController activityRef2 = (CarsScreenController) actionTarget;
                activityRef2.getClass();
                CarsActivity carsActivity = activityRef2.activity;
                carsActivity.getViewModel().isEmpty();
                String str = null;
                // Example: flags of 2 give 2 & 1 = 0, so the car is used. Flags of 3 give 1, so no
                // id is taken and no dialog opens.
                IdentifiedEntity entity = (1 & car.flags) == 0 ? car : null;
                String str2 = entity != null ? entity.id : null;
                // A null id, an empty id or a busy view model each leave str null, which skips the
                // dialog.
                if (str2 != null && str2.length() != 0 && carsActivity.getViewModel().isEmpty()) {
                    str = str2;
                }
                if (str != null) {
                    Resources resources = carsActivity.getResources();
                    String str3 = car.name;
                    // Without a usable name the generic question is shown; otherwise the name
                    // fills the format string.
                    if (str3 == null || str3.length() == 0) {
                        str3 = resources.getString(StringIds.ConfirmDeleteCarQst);
                    } else {
                        str3 = resources.getString(StringIds.ConfirmDeleteCarQstFormat, new Object[]{str3});
                    }
                    DialogBuilder instance = DialogBuilderPool.obtain(str3);
                    instance.positiveText = resources.getString(StringIds.Delete);
                    instance.negativeText = resources.getString(StringIds.Cancel);
                    // Code 0 pairs with the delete question; the set-active branch passes 1.
                    instance.positiveListener = new CarsDialogClickListener(carsActivity, str, 0);
                    instance.cancelWhich = -2;
                    // The dialog is handed to the activity's queue rather than shown here.
                    carsActivity.enqueueDialog(instance);
                }
                return unit2;
            default:
                // Applies the same flag, id and busy checks as the delete branch, so the same cars
                // either get a dialog or get none.
                CarsScreenController activityRef3 = (CarsScreenController) actionTarget;
                activityRef3.getClass();
                CarsActivity carsActivity2 = activityRef3.activity;
                carsActivity2.getClass();
                String str4 = null;
                IdentifiedEntity entity2 = (car.flags & 1) == 0 ? car : null;
                String str5 = entity2 != null ? entity2.id : null;
                if (str5 != null && str5.length() != 0 && carsActivity2.getViewModel().isEmpty()) {
                    str4 = str5;
                }
                if (str4 != null) {
                    Resources resources2 = carsActivity2.getResources();
                    String str6 = car.name;
                    if (str6 == null || str6.length() == 0) {
                        str6 = resources2.getString(StringIds.ConfirmSetActiveCarQst);
                    } else {
                        str6 = resources2.getString(StringIds.ConfirmSetActiveCarQstFormat, new Object[]{str6});
                    }
                    DialogBuilder instance2 = DialogBuilderPool.obtain(str6);
                    instance2.positiveText = resources2.getString(StringIds.Yes);
                    instance2.negativeText = resources2.getString(StringIds.No);
                    // Code 1 and the Yes and No buttons set this dialog apart from the delete one.
                    instance2.positiveListener = new CarsDialogClickListener(carsActivity2, str4, 1);
                    instance2.cancelWhich = -2;
                    carsActivity2.enqueueDialog(instance2);
                }
                return unit2;
        }
    }
}
