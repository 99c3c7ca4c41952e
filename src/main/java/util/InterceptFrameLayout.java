/*
 * Hands each touch to the attached EditOrderActivity's onDragTouch before normal handling, both
 * when intercepting child events and when handling its own. A true result claims the event.
 * Without an activity, the layout behaves like a plain FrameLayout.
 */
package util;

import activities.EditOrderActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptFrameLayout extends FrameLayout {
    public EditOrderActivity editOrderActivity;

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev != null && editOrderActivity != null && editOrderActivity.onDragTouch(this, ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return event != null && editOrderActivity != null && editOrderActivity.onDragTouch(this, event) || super.onTouchEvent(event);
    }
}
