/*
 * Linear layout with a foreground overlay. Every instance gets the same static OutlineProvider in
 * its constructor.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.ui4.OutlineProvider;

public class OrderLinearLayout extends PhoregroundLinearLayout {
    /**
     * One instance shared by all views of this class.
     */
    public final static OutlineProvider outlineProvider = new OutlineProvider();
    public Drawable drawable;
    public OrderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOutlineProvider(outlineProvider);
    }
}
