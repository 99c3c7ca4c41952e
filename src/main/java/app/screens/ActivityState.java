/*
 * Pairs a CarsActivity with the shared flow taken from NetInfo.lazyDataStore when the state is
 * built. CarsResultHandler emits to that same flow.
 */
package app.screens;

import activities.cars.CarsActivity;

import app.search.NetInfo;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class ActivityState {
    public final CarsActivity activity;
    public final MutableSharedFlow dataStore;

    public ActivityState(CarsActivity activity) {
        this.activity = activity;
        dataStore = (MutableSharedFlow) NetInfo.lazyDataStore.getValue();
    }
}
