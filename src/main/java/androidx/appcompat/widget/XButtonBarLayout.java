package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Button bar of XAlertDialog. With c set the buttons are always stacked vertically; otherwise they
 * sit side by side.
 */
public class XButtonBarLayout extends LinearLayout {
    public boolean c;

    public XButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int orientation = c ? VERTICAL : HORIZONTAL;
        // Only a change of c reorients the bar, so the layout is not requested on every pass.
        if (getOrientation() != orientation) {
            setOrientation(orientation);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
