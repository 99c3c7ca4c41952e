/*
 * Holds references to the views of one form. When run, it scrolls the XScrollView down so the
 * bottom of its first child is in view.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import util.XScrollView;
import util.XSpinner;

public final class ScrollToBottomTask implements Runnable
{
    public View headerView;
    public TextView titleText;
    public TextView hintText;
    public XSpinner spinner;
    public View row1, row2, row3;
    public TextView labelOne, labelTwo;
    public EditText inputOne, inputTwo;
    public View row4, row5, row6, row7, row8;
    public ImageView icon1, icon2, icon3;
    public TextView labelThree, labelFour;
    public EditText inputThree;
    public Button pickerButton, actionButton, saveButton, cancelButton;
    public ViewGroup container;
    public XScrollView scrollView;

    @Override
    public final void run() {
        // scrollView must be set before run, since it is used without a null check.
        XScrollView sv = scrollView;
        if (sv.getChildCount() > 0) {
            View child = sv.getChildAt(0);
            if (child != null) {
                int svHeight = sv.getHeight();
                int childHeight = child.getHeight();
                // Scrolls only when the content is taller than the view, by the difference: a 1500
                // px child in a 600 px view gives scrollTo(0, 900). Before layout both heights are
                // 0, so nothing moves.
                if (svHeight < childHeight) {
                    sv.scrollTo(0, childHeight - svHeight);
                }
            }
        }
    }
}
