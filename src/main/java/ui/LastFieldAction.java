package ui;

import activities.RegisterActivity;

import android.view.View;
import android.widget.EditText;

import app.ui.RegisterViews;
import app.ui4.KeyEnterListener;

/**
 * Enter on the last name field of the personal page (patronymic): the keyboard goes away, focus
 * moves to the invisible focus view, and the birth date picker opens while no date is set.
 */
public final class LastFieldAction extends KeyEnterListener {
    public final RegisterActivity activity;
    public final EditText field;
    public final View focus;

    public LastFieldAction(RegisterActivity activity, EditText field, View focus) {
        super(6);
        this.activity = activity;
        this.field = field;
        this.focus = focus;
    }

    @Override
    public final void onConfirm() {
        activity.hideSoftInput(field);
        focus.requestFocus();
        RegisterViews form = activity.form;
        if (form != null && form.dateOfBirth.length() == 0) {
            activity.showBirthDatePicker(focus, form.dateOfBirth);
        }
    }
}
