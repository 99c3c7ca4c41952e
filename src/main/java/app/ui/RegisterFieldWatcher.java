/*
 * Reacts to text changes in a registration field: a user edit bumps the counter chosen by mode and
 * schedules a refresh of the RegisterActivity, and every change clears the field's selected state.
 */
package app.ui;

import activities.RegisterActivity;

import android.text.Editable;
import android.widget.EditText;

import app.widget.TextWatcherBase;

/**
 * Watches one registration field. The mode picks the counter that user edits bump: 0 bumps
 * savedThird, 1 bumps savedFourth, and any other value bumps savedSecond.
 */
public final class RegisterFieldWatcher extends TextWatcherBase {
    public final int mode;
    public final RegisterActivity activity;

    public RegisterFieldWatcher(RegisterActivity activity, EditText view, int mode) {
        super(view);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Changes made while the watcher is busy or while server data is being applied are not
        // user edits, so they bump no counter and schedule no refresh.
        boolean validUpdate = busy || RegisterActivity.applyingServerData;
        int mode = this.mode;
        EditText view = this.view;
        RegisterActivity registerActivity = this.activity;
        if (mode == 0) {
            if (!validUpdate) ++BaseTagActivity.savedThird;
            // The counter is bumped before the base handling runs and the refresh is scheduled
            // after it.
            super.afterTextChanged(editable);
            if (!validUpdate) registerActivity.scheduleRefresh();
            ViewUtils.setViewSelected(view, false);
        } else if (mode == 1) {
            if (!validUpdate) ++BaseTagActivity.savedFourth;
            super.afterTextChanged(editable);
            if (!validUpdate) registerActivity.scheduleRefresh();
            ViewUtils.setSelectedIfChanged(view, false);
        } else {
            if (!validUpdate) ++BaseTagActivity.savedSecond;
            super.afterTextChanged(editable);
            if (!validUpdate) registerActivity.scheduleRefresh();
            ViewUtils.setSelectedIfChanged(view, false);
        }
    }
}
