package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;

/**
 * Finds the VIP controls in a group: the Text label, the Buttons row and its VipStop and VipGet
 * buttons, searching nested groups. The label and the buttons are scaled to textSize.
 */
public final class ControlsLayout {
    public View text;
    public View buttons;
    public View stopButton;
    public View getButton;

    public ControlsLayout(Object holder, ViewGroup group, float textSize) {
        bind(group);
        if (text instanceof TextView) TypefaceHelper.scaleRegular(textSize, (TextView) text);
        if (stopButton instanceof TextView) TypefaceHelper.scaleRegular(textSize, (TextView) stopButton);
        if (getButton instanceof TextView) TypefaceHelper.scaleRegular(textSize, (TextView) getButton);
    }

    private void bind(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            int id = child.getId();
            if (id == ResourceIds.Text) text = child;
            else if (id == ResourceIds.Buttons) buttons = child;
            else if (id == ResourceIds.VipStop) stopButton = child;
            else if (id == ResourceIds.VipGet) getButton = child;
            if (child instanceof ViewGroup) bind((ViewGroup) child);
        }
    }
}
