/*
 * Bundles the activity with the shared flow from NetInfo.getBuildConfig. The view model uses the
 * flow to start loading and the activity to build PhonesRequest objects.
 */
package app.phones.ui;

import activities.phones.PhonesActivity;

import app.search.NetInfo;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class PhonesRepository {
    public final PhonesActivity activity;
    public final MutableSharedFlow scope;

    public PhonesRepository(PhonesActivity phonesActivity) {
        activity = phonesActivity;
        scope = NetInfo.getBuildConfig();
    }
}
