/*
 * Focus listener with two behaviors, chosen by which constructor was used. Mode 0, built from a
 * scroll view, an edit text and a button, scrolls to reveal the field when it gains focus. Mode 1,
 * built from the registration activity, a text view and a view, opens the birth date picker on
 * focus. Losing focus does nothing in either mode. The fields are stored as general types and cast
 * back in onFocusChange, so each mode relies on the constructor that set it.
 */
package app.ui;

import activities.RegisterActivity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import util.XScrollView;

public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final View firstView;
    public final View secondView;
    /**
     * KeyEvent.Callback is implemented by both Button and Activity, so one field can hold either
     * target.
     */
    public final KeyEvent.Callback target;

    public FieldFocusListener(XScrollView firstView, EditText secondView, Button target) {
        this.mode = 0;
        this.firstView = firstView;
        this.secondView = secondView;
        this.target = target;
    }

    public FieldFocusListener(RegisterActivity target, TextView firstView, View secondView) {
        this.mode = 1;
        this.target = target;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                if (hasFocus) {
                    ViewUtils.scrollToRevealView((ScrollView) this.firstView, (EditText) this.secondView, (Button) this.target);
                    return;
                }
                return;
            default:
                if (hasFocus) {
                    ((RegisterActivity) this.target).showBirthDatePicker(this.secondView, (TextView) this.firstView);
                    return;
                }
                return;
        }
    }
}
