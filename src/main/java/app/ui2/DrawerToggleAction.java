package app.ui2;

import activities.MainActivity;

import android.view.View;
import android.widget.ScrollView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.actions.ViewAction;

/**
 * View action that toggles the current drawer menu. getId returns drawerId, and the group is
 * always 0.
 */
public final class DrawerToggleAction implements ViewAction {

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
        // Does nothing without a current item or while drawerOpenCount is nonzero.
        if (currentItem != null && mainActivity.drawerOpenCount == 0) {
            ScrollView menu = currentItem.menu;
            DrawerLayout drawer = currentItem.drawer;

            // DrawerLayout.l picks the direction; the other branch acts only when drawer.g(3)
            // returns 0.
            if (DrawerLayout.l(menu)) {
                drawer.b(menu);
            } else if (drawer.g(3) == 0) {
                drawer.o(menu);
            }
        }
    }
}
