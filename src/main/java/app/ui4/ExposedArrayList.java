/*
 * Makes ArrayList's protected removeRange public so callers can delete an index range.
 */
package app.ui4;

import java.util.ArrayList;

/**
 * Hack for removeRange()
 */
public final class ExposedArrayList extends ArrayList {
    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
