/*
 * Handles a click according to an integer kind. Kind 0 closes overlays and asks the orders screen
 * to update with the current App.yFilter. Kind 1 flips a SwitchCompat and writes the new state
 * into an Option. Any other kind closes the drawer and opens the desired address using
 * App.nightShift. The view and data fields must match the types that each kind casts them to.
 */
package app.ui;

import activities.MainActivity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.App;
import app.model.Option;
import app.ui2.DrawerMenu;
import app.ui2.OrdersScreen;
import app.ui2.SuspendTarget;

public final class ClickHandler
        implements View.OnClickListener{
    public final int kind;
    public final Object data;
    public final KeyEvent.Callback view;

    public ClickHandler(KeyEvent.Callback view, Object data, int i){
        this.kind=i;
        this.data=data;
        this.view=view;
    }

    /**
     * Drawer shortcut: kind 2 always takes the default branch.
     */
    public ClickHandler(DrawerMenu drawerMenu, MainActivity activity) {
        kind=2;
        this.data = drawerMenu;
        this.view=activity;
    }

        @Override
        public final void onClick(View view) {
            switch (kind) {
                case 0:
                    MainActivity baseActivity = (MainActivity) this.view;
                    SuspendTarget target = (SuspendTarget) data;
                    // Overlays are closed before the update is asked for with the current App.yFilter.
                    baseActivity.closeOverlays();
                    String filter = App.yFilter;
                    ((OrdersScreen) target).handleUpdateClick(filter);
                    break;
                case 1:
                    CompoundButton button = ((SwitchCompat) this.view);
                    Option option = ((Option) data);
                    // The new state is the inverse of the current one, stored as 1 for checked and
                    // 0 for unchecked. For example, tapping an unchecked switch checks it and sets
                    // option.value to 1.
                    int checked = !button.isChecked() ? 1 : 0;
                    ViewUtils.setCheckedIfChanged(button, checked != 0);
                    option.value = checked;
                    break;
                default:
                    MainActivity activity = (MainActivity) this.view;
                    DrawerMenu drawerMenu = (DrawerMenu) data;
                    // The drawer on the start side is closed before the address screen is opened.
                    drawerMenu.drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
                    activity.openDesiredAddress(App.nightShift);
                break;
            }
        }
}
