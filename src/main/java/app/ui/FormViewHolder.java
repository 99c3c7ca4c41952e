package app.ui;

import android.widget.CheckBox;
import android.widget.TextView;

import app.model.FieldInfo;
import util.XSpinner;

/**
 * Views of one form row (an extra price, FieldInfo). item is mutable so a reused row can be bound
 * to another one.
 */
public final class FormViewHolder {
    public final TextView nameView;
    public final TextView commentView;
    public final CheckBox checkBox;
    public final XSpinner spinner;
    public FieldInfo item;

    public FormViewHolder(TextView nameView, TextView commentView, CheckBox checkBox, XSpinner spinner) {
        this.nameView = nameView;
        this.commentView = commentView;
        this.checkBox = checkBox;
        this.spinner = spinner;
    }
}
