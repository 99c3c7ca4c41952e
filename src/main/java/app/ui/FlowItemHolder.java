/*
 * Holds the views of one XFlowLayout item: the layout, two container views, a text view and a
 * divider, all set once in the constructor.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.XFlowLayout;

public final class FlowItemHolder {
    public final XFlowLayout flowLayout;
    public final View container;
    public final TextView textView;
    public final View divider;
    public final ViewGroup parent;

    public FlowItemHolder(XFlowLayout flowLayout, ViewGroup parent, TextView textView, View divider, ViewGroup container) {
        this.flowLayout = flowLayout;
        this.container = parent;
        this.textView = textView;
        this.divider = divider;
        this.parent = container;
    }
}
