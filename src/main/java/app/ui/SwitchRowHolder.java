/*
 * Holds one row's view and its two switches, all fixed at construction, plus an OptionItem field
 * that callers assign later.
 */
package app.ui;

import app.model.OptionItem;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Хранит ссылки на вью-элементы строки.
 */

public final class SwitchRowHolder {
    /**
     * The only field not set by the constructor, so it stays null until it is assigned.
     */
    public OptionItem dialog;
    public final View row;
    public final CompoundButton firstSwitch;
    public final CompoundButton secondSwitch;

    public SwitchRowHolder(View row, CompoundButton firstSwitch, CompoundButton secondSwitch) {
        this.row = row;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
    }
}
