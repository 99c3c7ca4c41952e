/*
 * Holds references to the parts of a result layout, collected by one recursive walk over a view
 * tree. findViews checks each child's id against known resource ids, stores a match in its field
 * with the expected widget cast, and scales text views by the given factor through TypefaceHelper.
 * Containers with known ids, and any ViewGroup that matches no id, are searched in turn, so
 * targets can sit at any depth. A matched view is not searched further unless its branch recurses.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.XScrollView;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;

public final class ResultViewHolder {
    public ViewGroup steps;
    public LinearLayout images;
    public View imageContainer1;
    /**
     * Fields typed Object here are filled with ImageViews by findViews.
     */
    public Object image1;
    public TextView label1;
    public View imageContainer2;
    public Object image2;
    public TextView label2;
    public TextView car;
    public View buttons;
    public TextView changeCarButton;
    public View button;
    public View bottomShadow;
    public Object success;
    public TextView status;
    public View progress;
    public Object spare;
    public TextView or;

    public XScrollView scroll;

    public void findViews(final float scale, final ViewGroup layout) {
        // Visits children from last to first, so if two siblings share an id, the earlier sibling
        // is the one kept.
        for (int i = layout.getChildCount() - 1; i > -1; --i) {
            final View view = layout.getChildAt(i);
            final int id = view.getId();

            if (id == ResourceIds.Scroll) {
                final XScrollView scroll1 = (XScrollView) view;

                // Stores the scroll view first and then searches its children.
                findViews(scale, this.scroll = scroll1);
            } else if (id == ResourceIds.Success) {
                success = (ImageView) view;
            } else if (id == ResourceIds.Status) {
                final TextView status = (TextView) view;

                // Plain text views get the regular scaling; the two buttons below get title
                // scaling.
                TypefaceHelper.scaleRegular(scale, status);

                this.status = status;
            } else if (id == ResourceIds.Steps) {
                final ViewGroup layout1 = (ViewGroup) view;

                findViews(scale, this.steps = layout1);
            } else if (id == ResourceIds.Images) {
                final LinearLayout layout2 = (LinearLayout) view;

                findViews(scale, this.images = layout2);
            } else if (id == ResourceIds.Or) {
                final TextView or = (TextView) view;

                TypefaceHelper.scaleRegular(scale, or);

                this.or = or;
            } else if (id == ResourceIds.ImageContainer1) {
                imageContainer1 = view;

                // A view with this id must be a ViewGroup, or the cast throws; the same applies to
                // the second container and to Buttons.
                findViews(scale, (ViewGroup) view);
            } else if (id == ResourceIds.Image1) {
                image1 = (ImageView) view;
            } else if (id == ResourceIds.Label1) {
                final TextView label1 = (TextView) view;

                TypefaceHelper.scaleRegular(scale, label1);

                this.label1 = label1;
            } else if (id == ResourceIds.ImageContainer2) {
                imageContainer2 = view;

                findViews(scale, (ViewGroup) view);
            } else if (id == ResourceIds.Image2) {
                image2 = (ImageView) view;
            } else if (id == ResourceIds.Label2) {
                final TextView label2 = (TextView) view;

                TypefaceHelper.scaleRegular(scale, label2);

                this.label2 = label2;
            } else if (id == ResourceIds.Car) {
                final TextView car = (TextView) view;

                TypefaceHelper.scaleRegular(scale, car);

                this.car = car;
            } else if (id == ResourceIds.Buttons) {
                buttons = view;

                findViews(scale, (ViewGroup) view);
            } else if (id == ResourceIds.ChangeCar) {
                final Button changeCarButton = (Button) view;

                TypefaceHelper.scaleTitle(scale, changeCarButton);

                this.changeCarButton = changeCarButton;
            } else if (id == ResourceIds.Button) {
                final Button button = (Button) view;

                TypefaceHelper.scaleTitle(scale, button);

                // Stored in a field typed View, after title scaling as a Button.
                this.button = button;
            } else if (id == ResourceIds.BottomShadow) {
                bottomShadow = view;
            } else if (id == ResourceIds.Progress) {
                progress = view;
            } else if (view instanceof ViewGroup) {
                findViews(scale, (ViewGroup) view);
            }
        }
    }
}
