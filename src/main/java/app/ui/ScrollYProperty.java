package app.ui;

import android.util.Property;
import android.widget.ScrollView;

/**
 * Animates a ScrollView's vertical offset as an Integer value.
 */
public final class ScrollYProperty extends Property {
    public boolean scrolling;

    public ScrollYProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public final Object get(Object obj) {
        return Integer.valueOf(((ScrollView)obj).getScrollY());
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ScrollView view = (ScrollView)obj;
        int i = ((Number)obj2).intValue();
        // Only the first set() starts a smooth scroll; scrolling is never cleared here, so later
        // values jump directly.
        if (!scrolling) {
            scrolling = true;
            view.smoothScrollTo(0, i);
        }
        view.scrollTo(0, i);
    }
}
