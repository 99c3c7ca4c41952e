/*
 * Reacts to selections in the registration screen's spinners. Position 0 serves the city spinner
 * and any other value the experience spinner. A static ignore flag on RegisterActivity swallows
 * one selection event and is then cleared. A real pick above index 0 bumps a static counter on
 * BaseTagActivity, stores the choice on the activity and requests a refresh. Index 0 counts as no
 * choice.
 */
package app.ui;

import activities.RegisterActivity;

import android.view.View;
import android.widget.AdapterView;

import app.model.CityLocation;
import app.model.NamedId;

import util.XSpinner;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public SpinnerSelectionListener(RegisterActivity activity, XSpinner citySpinner, int position) {
        this.position = position;
        this.activity = activity;
        spinner = citySpinner;
    }

    public final RegisterActivity activity;
    public final View spinner;
    public final int position;

    @Override
    public final void onItemSelected(AdapterView parent, View selectedView, int selection, long id) {
        RegisterActivity activity = this.activity;
        Object selected;
        int cityId;
        switch (position) {
            case 0:
                if (RegisterActivity.ignoreCitySelection) {
                    RegisterActivity.ignoreCitySelection = false;
                } else {
                    // Index 0 is skipped, and the upper bound keeps getItemAtPosition within the
                    // adapter.
                    if (selection > 0 && selection < parent.getCount()) {
                        BaseTagActivity.savedSeventh++;
                        selected = parent.getItemAtPosition(selection);
                        // Only CityLocation items give an id. An id of 0 leaves the stored city
                        // unchanged, but the refresh below still runs.
                        NamedId location = (selected instanceof CityLocation) ? (CityLocation) selected : null;
                        if (location != null) {
                            cityId = location.id;
                            if (cityId != 0) {
                                activity.cityId = cityId;
                            }
                        }
                        activity.requestRefresh(true);
                    }
                }
                // Any selection above 0 clears the spinner's selected state, even when the ignore
                // flag swallowed the event.
                if (selection > 0) {
                    ViewUtils.setSelectedIfChanged(spinner, false);
                }
                return;
            default:
                if (RegisterActivity.ignoreExperienceSelection) {
                    RegisterActivity.ignoreExperienceSelection = false;
                } else {
                    if (selection > 0) {
                        BaseTagActivity.savedSixth++;
                        // The experience is saved as the raw position, not as an item id.
                        activity.savedExperience = selection;
                        activity.requestRefresh(false);
                    }
                }
                // This branch uses setViewSelected where the city branch uses
                // setSelectedIfChanged.
                if (selection > 0) {
                    ViewUtils.setViewSelected(spinner, false);
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView p1) {
        // do nothing
    }
}
