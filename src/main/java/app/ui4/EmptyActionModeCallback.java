/*
 * Action mode callback that does nothing: onCreateActionMode returns false, which makes the
 * platform abort the action mode, and the other callbacks return false or are empty.
 */
package app.ui4;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class EmptyActionModeCallback implements ActionMode.Callback {
    @Override
    public final boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
        return false;
    }

    @Override
    public final void onDestroyActionMode(final ActionMode actionMode) {
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
        return false;
    }
}
