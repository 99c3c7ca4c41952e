/*
 * Turns a tap in a car dialog into one server request for the car in carId, with action choosing
 * which. Action 0 sets the view model to deleting, shows progress and queues delete_car2 through a
 * CarsResultHandler. Any other action sets it to selecting, shows progress and queues
 * set_active_car2 through an ActiveCarResultHandler. Both queries are built in the shared
 * NetInfo.paramsBuilder, so each must be turned into a string before another request reuses it.
 */
package app.screens;

import activities.cars.CarsActivity;

import android.content.DialogInterface;
import android.net.Uri;

import app.App;
import app.AppUtils;
import app.search.ApiRequester;
import app.search.NetInfo;
import app.ui.Utils2;

import java.util.ArrayList;

public final class CarsDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final CarsActivity activity;
    public final String carId;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only 0 is special: every other value, not just 1, takes the set-active-car path.
        switch (this.action) {
            case 0:
                CarsViewModel viewModel = this.activity.getViewModel();
                viewModel.updateState(SelectionStateMapper.toDeleting);
                this.activity.showProgress(true);
                ApiRequester carsResultHandler = new CarsResultHandler(this.activity, 0);
                StringBuilder sb = NetInfo.paramsBuilder;
                // NetInfo.paramsBuilder is a shared static builder, so it is emptied before this
                // query is built.
                sb.setLength(0);
                sb.append("id=");
                // The id is URI-encoded, so a value such as "a b" is sent as "a%20b".
                sb.append(Uri.encode(this.carId));
                carsResultHandler.enqueue(1, "delete_car2", sb.toString());
                break;
            default:
                CarsViewModel viewModel2 = this.activity.getViewModel();
                viewModel2.updateState(SelectionStateMapper.toSelecting);
                this.activity.showProgress(true);
                ApiRequester carsResultHandler2 = new ActiveCarResultHandler(this.activity);
                String str = App.xLabel;
                int i2 = App.gpsAccuracy;
                ArrayList entries = AppUtils.getPendingEntries();
                String driverToken = this.activity.getExtraQueryParams();
                StringBuilder sb2 = NetInfo.paramsBuilder;
                Utils2.appendEncoded(sb2, 0, "id=", this.carId, "&order_id=");
                if (str != null) {
                    sb2.append(Uri.encode(str));
                }
                // The order_ver key is always appended, but its number is added only when xLabel
                // is non-null. A null label leaves both order fields empty, while label "A7" with
                // accuracy 5 gives "A7" and "5".
                sb2.append("&order_ver=");
                if (str != null) {
                    sb2.append(i2);
                }
                // The extra query text is appended as it is, without encoding, and is skipped when
                // it is null or empty.
                if (driverToken != null && driverToken.length() != 0) {
                    sb2.append(driverToken);
                }
                // The common parameters and pending entries are added after the order fields and
                // before the builder is read by toString.
                carsResultHandler2.appendCommon(sb2, 0, entries);
                carsResultHandler2.enqueue(1, "set_active_car2", sb2.toString());
                break;
        }
    }

    public CarsDialogClickListener(CarsActivity carsActivity, String str, int i) {
        this.action = i;
        this.activity = carsActivity;
        this.carId = str;
    }
}
