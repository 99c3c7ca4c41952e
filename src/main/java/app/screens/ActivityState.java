package app.screens;

import activities.cars.CarsActivity;

import data.DataStore;

import app.search.NetInfo;

public final class ActivityState {
    public final CarsActivity activity;
    public final DataStore dataStore;

    public ActivityState(CarsActivity activity) {
        this.activity = activity;
        // Forces the shared lazy data store at construction time.
        dataStore = (DataStore) NetInfo.lazyDataStore.getValue();
    }
}
