/*
 * View action, reported as group 0 with drawerId as its id, that toggles the navigation menu of
 * the activity's current drawer item.
 */
package app.ui2;

import activities.MainActivity;

import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.actions.ViewAction;

public final class DrawerToggleAction implements ViewAction {

    /**
     * Read on every performAction call, so a change to currentItem after construction is picked
     * up.
     */
    public final MainActivity activity;
    public final int drawerId;

    public DrawerToggleAction(MainActivity activity, int drawerId) {
        this.activity = activity;
        this.drawerId = drawerId;
    }

    @Override
    public int getGroup() {
        return 0;
    }

    @Override
    public int getId() {
        return drawerId;
    }

    @Override
    public void performAction(View view) {
        MainActivity mainActivity = this.activity;
        DrawerMenu currentItem = mainActivity.currentItem;
        // Nothing happens when no DrawerMenu is current or while drawerOpenCount is non-zero.
        if (currentItem != null && mainActivity.drawerOpenCount == 0) {
            ScrollView menu = currentItem.menu;
            DrawerLayout drawer = currentItem.drawer;

            // An open menu is closed; a closed one is opened only while the left drawer
            // (Gravity.LEFT) is unlocked.
            if (drawer.isDrawerOpen(menu)) {
                drawer.closeDrawer(menu);
            } else if (drawer.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                drawer.openDrawer(menu);
            }
        }
    }
}
