package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The preorder panel. Side padding set on it is passed on to the panel's container and to the
 * bottom highlight under it, so the three stay aligned; both links are set once the panel is
 * bound and may be null before that.
 */
public class XSetPaddingLinearLayout extends LinearLayout {
    public View preorderContainer;
    public TextView highlightBottom;

    public XSetPaddingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        View container = preorderContainer;
        if (container != null && container != this) {
            container.setPadding(left, container.getPaddingTop(), right, container.getPaddingBottom());
        }
        TextView highlight = highlightBottom;
        if (highlight != null) {
            highlight.setPadding(left, highlight.getPaddingTop(), right, highlight.getPaddingBottom());
        }
    }
}
