/*
 * Handles the button pressed in one of three preference dialogs, chosen by a mode fixed at
 * construction. Each branch dismisses the dialog, writes the choice to a static App field and to
 * stored preferences, and refreshes the preferences adapter if there is one; in the default mode
 * buttons other than 0 and 1 skip the write. The base DialogButtonListener onClick then runs after
 * every branch.
 */
package app.ui;

import activities.PreferencesActivity;

import android.content.DialogInterface;

import app.App;
import app.AppUtils;

import app.search.PrefsHelper;

import kotlin.Lazy;

public final class PreferenceClickListener extends DialogButtonListener {
    public final int mode;
    public final PreferencesActivity activity;

    public PreferenceClickListener(PreferencesActivity preferencesActivity, int mode) {
        super(preferencesActivity, 2);
        this.mode = mode;
        this.activity = preferencesActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        boolean pmmEnabled = true;
        PreferencesActivity preferencesActivity = this.activity;
        switch (mode) {
            default: {
                preferencesActivity.dismissDialog();
                boolean manualOnly = false;
                // In the default mode button 1 stores update_only_manual true and button 0 stores
                // false; any other index only dismisses the dialog.
                if (which == 1) {
                    manualOnly = true;
                }
                if (!manualOnly && which != 0) break;
                App.updateOnlyManual = manualOnly;
                PrefsHelper.putBooleanPref(preferencesActivity, "update_only_manual", manualOnly);
                if (preferencesActivity.adapter != null) {
                    preferencesActivity.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                preferencesActivity.dismissDialog();
                // Button 0 enables pmm and removes its stored key; any other button disables it
                // and stores 0 under "pmm".
                if (which != 0) {
                    pmmEnabled = false;
                }
                App.pmm = pmmEnabled;
                if (pmmEnabled) {
                    PrefsHelper.removePref(preferencesActivity, "pmm");
                } else {
                    PrefsHelper.putIntPref(preferencesActivity, 0, "pmm");
                }
                if (preferencesActivity.adapter != null) {
                    preferencesActivity.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 0: {
                preferencesActivity.dismissDialog();
                // Button 1 turns navigate_north on and any other button turns it off;
                // lastSelectedId is reset to -1 either way.
                boolean north = which == 1;
                App.navigateNorth = north;
                App.lastSelectedId = -1;
                PrefsHelper.putBooleanPref(preferencesActivity, "navigate_north", north);
                if (preferencesActivity.adapter != null) {
                    preferencesActivity.adapter.notifyDataSetChanged();
                }
            }
        }
        super.onClick(dialogInterface, which);
    }
}
