package app.ui;

import android.widget.CheckBox;
import android.widget.TextView;

import app.model.FormItem;
import util.XSpinner;

/**
 * Views of one form row. item is mutable so a reused row can be bound to another FormItem.
 */
public final class FormViewHolder {
    public final TextView label;
    public final TextView value;
    public final CheckBox checkBox;
    public final XSpinner spinner;
    public FormItem item;

    public FormViewHolder(TextView label, TextView value, CheckBox checkBox, XSpinner spinner) {
        this.label = label;
        this.value = value;
        this.checkBox = checkBox;
        this.spinner = spinner;
    }
}
