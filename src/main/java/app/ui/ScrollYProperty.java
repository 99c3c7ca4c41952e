/*
 * Exposes a ScrollView's vertical scroll offset as an animatable Property of boxed integers. The
 * first set starts a smooth scroll and sets scrolling; every set, that one included, then jumps
 * straight to the value with scrollTo.
 */
package app.ui;

import android.util.Property;
import android.widget.ScrollView;

public final class ScrollYProperty extends Property {
    public boolean scrolling;

    public ScrollYProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public final Object get(Object view) {
        return Integer.valueOf(((ScrollView)view).getScrollY());
    }

    @Override
    public final void set(Object target, Object value) {
        ScrollView view = (ScrollView)target;
        int y = ((Number)value).intValue();
        if (!scrolling) {
            scrolling = true;
            view.smoothScrollTo(0, y);
        }
        view.scrollTo(0, y);
    }
}
