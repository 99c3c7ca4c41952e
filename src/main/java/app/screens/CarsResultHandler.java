/*
 * Handles the decoded reply to a cars request. The constructor tells the ManagedCallback base
 * which type to decode: a Car array for mode 1 and CarsResponse for any other mode. Mode 0 feeds
 * the response into the activity's view model. Other modes pass the car array and the request
 * status to CarsEmitter, which emits them on the shared NetInfo flow. That emission runs in the
 * activity's lifecycle scope, so it is cancelled when the activity is destroyed.
 */
package app.screens;

import activities.cars.CarsActivity;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwnerKt;

import app.model.Car;
import model.CarsResponse;

import app.search.NetInfo;
import app.search.CodecState;

import app.ui.ManagedCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableSharedFlow;

public class CarsResultHandler extends ManagedCallback {
    public final int mode;
    public final CarsActivity activity;

    public CarsResultHandler(CarsActivity carsActivity, int mode) {
        super(carsActivity, mode != 1 ? CarsResponse.class : Car[].class, true);
        this.mode = mode;
        this.activity = carsActivity;
    }

    @Override
    public void handleResult(Object result, CodecState requestResult) {
        switch (mode) {
            case 0:
                handleCarsResponse((CarsResponse) result, requestResult);
                return;
            default: {
                Car[] data = (Car[]) result;
                MutableSharedFlow dataStore = (MutableSharedFlow) NetInfo.lazyDataStore.getValue();
                // The emit runs as a coroutine because emitting to a MutableSharedFlow may
                // suspend.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CarsEmitter(dataStore, data, requestResult).emit(continuation));
                return;
            }
        }
    }

    public void handleCarsResponse(CarsResponse data, CodecState requestResult) {
        CarsActivity carsActivity = this.activity;
        // The result code is set to RESULT_OK on every path, failure included.
        carsActivity.setResult(Activity.RESULT_OK);
        // The wait dialog CarsDialogClickListener opened goes, whatever the reply.
        carsActivity.hideProgress();

        // Only a successful request with a non-null body updates the list; a failed request or a
        // null body shows the connection error and resets the selection state to none.
        if (requestResult.success && data != null) {
            final Car[] cars = data.items;
            if (cars != null) {
                // Null entries are dropped before the list is handed on. For example, items [a,
                // null, b] become StateUpdater(0, [a, b]).
                List valid = new ArrayList();
                for (Car car : cars) {
                    if (car != null) {
                        valid.add(car);
                    }
                }
                carsActivity.getViewModel().updateState(new StateUpdater(0, valid));
            } else {
                // A response whose items array is null makes the view model load the cars again.
                carsActivity.getViewModel().loadCars();
            }
        } else {
            NetInfo.showConnectionError(carsActivity, requestResult);
            carsActivity.getViewModel().updateState(SelectionStateMapper.toNone);
        }
    }
}
