/*
 * Handles clicks on drawer menu entries. Each instance holds the main activity and one entry's
 * string id, and onItemClick maps that id to a screen to open or an action on the activity. A tap
 * is dropped while BaseActivity.lastRequestMillis is within 333 ms of now. Entries that open
 * screens then close the drawer through the activity's currentItem. Exit and MenuShare return
 * before that step. onClick sends Exit and MenuShare straight to onItemClick and passes every
 * other entry to the base class's onClick.
 */
package app.ui2;

import app.ui.MapLocationOverlay;

import activities.AdListActivity;
import activities.BalanceActivity;
import activities.BaseActivity;
import activities.BonusProgramActivity;
import activities.ChatActivity;
import activities.DiagActivity;
import activities.LessonsActivity;
import activities.MainActivity;
import activities.MessagesActivity;
import activities.MyOrderActivity;
import activities.MyOrdersActivity;
import activities.MyRatingActivity;
import activities.MyStatsActivity;
import activities.PreferencesActivity;
import activities.ProfileActivity;
import activities.ShiftsActivity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ScrollView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.App;
import app.model.Order;
import app.model.OrderItem;
import app.net.ChecksumHolder;
import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

public final class MainMenuClickListener extends ItemClickListenerBase {
    public final MainActivity activity;
    /**
     * String id of the menu entry, compared against StringIds constants. An id that matches none
     * of them makes a click do nothing, and the drawer stays open.
     */
    public final int action;

    public MainMenuClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onItemClick(View view) {
        MapLocationOverlay mapLocationOverlay;
        MapLocationOverlay mapLocationOverlay2;
        MainActivity mainActivity = this.activity;
        // getClass() throws NullPointerException right away if the activity is null.
        mainActivity.getClass();
        // Ignore taps that come within 333 ms of the last request.
        if (SystemClock.elapsedRealtime() - 333 >= BaseActivity.lastRequestMillis) {
            if (this.action == StringIds.MyRating) {
                mainActivity.startActivityOrError(MyRatingActivity.class);
            } else if (this.action == StringIds.MyData) {
                // MyData and Reference share request code 2. On success both call a() on the map
                // overlay's tile provider, and only MyData also invalidates ChecksumHolder. On
                // failure showMessage gets ErrorTryAgain.
                if (mainActivity.startActivityForResultClass(ProfileActivity.class, 2)) {
                    OrderPanel orderPanel = mainActivity.orderPanel;
                    if (orderPanel != null) {
                        ViewTarget viewTarget = orderPanel.mapOverlay;
                        // If the panel or its overlay is null, the cache clear is skipped. The
                        // overlay field is typed ViewTarget and is cast to MapLocationOverlay
                        // before its map view's tile cache is cleared.
                        if (!(viewTarget == null || (mapLocationOverlay2 = (MapLocationOverlay) viewTarget) == null)) {
                            mapLocationOverlay2.mapView.getTileProvider().clearTileCache();
                        }
                    }
                    // This runs whenever the profile screen launched, even when no map overlay
                    // existed.
                    ChecksumHolder.invalidate();
                } else {
                    mainActivity.showMessage(StringIds.ErrorTryAgain);
                }
            } else if (this.action == StringIds.Reference) {
                if (mainActivity.startActivityForResultClass(LessonsActivity.class, 2)) {
                    OrderPanel orderPanel2 = mainActivity.orderPanel;
                    if (orderPanel2 != null) {
                        ViewTarget viewTarget2 = orderPanel2.mapOverlay;
                        if (!(viewTarget2 == null || (mapLocationOverlay = (MapLocationOverlay) viewTarget2) == null)) {
                            mapLocationOverlay.mapView.getTileProvider().clearTileCache();
                        }
                    }
                } else {
                    mainActivity.showMessage(StringIds.ErrorTryAgain);
                }
            } else if (this.action == StringIds.MyRides) {
                // A null or empty App.statusOrders always opens the orders list instead.
                Order[] carClasses = App.statusOrders;
                if (carClasses != null) {
                    int length = carClasses.length;
                    if (length > 0) {
                        // Only the newest entry, the last one in the array, can be opened
                        // directly.
                        OrderItem orderItem = carClasses[length - 1];
                        // Open the last order directly only when it alone is active.
                        if (orderItem != null) {
                            long flags = orderItem.flags;
                            // The last order is dropped when its bit 1 is clear, when its bit
                            // 67108864 is set, or when the order before it also has bit 1 set. For
                            // example, last flags 1 with previous flags 0 keeps it, but previous
                            // flags 1 drops it and opens the list.
                            if ((flags & 1) == 0 || (flags & 67108864) != 0
                                    || length != 1 && (carClasses[length - 2].flags & 1) != 0) {
                                orderItem = null;
                            }
                        }
                        if (orderItem != null) {
                            // The single order goes in the "item" extra and is started through
                            // startAppScreen rather than startActivityOrError.
                            Intent intent = new Intent(mainActivity, MyOrderActivity.class);
                            intent.putExtra("item", orderItem);
                            mainActivity.startAppScreen(intent);
                        } else {
                            mainActivity.startActivityOrError(MyOrdersActivity.class);
                        }
                    } else {
                        mainActivity.startActivityOrError(MyOrdersActivity.class);
                    }
                } else {
                    mainActivity.startActivityOrError(MyOrdersActivity.class);
                }
            } else if (this.action == StringIds.SupportService) {
                mainActivity.openSupport();
            } else if (this.action == StringIds.Messages) {
                mainActivity.startActivityOrError(MessagesActivity.class);
            } else if (this.action == StringIds.DriversChat) {
                mainActivity.startActivityOrError(ChatActivity.class);
            } else if (this.action == StringIds.AdBoard) {
                mainActivity.startActivityOrError(AdListActivity.class);
            } else if (this.action == StringIds.Preferences) {
                // Preferences uses request code 1, which is separate from the code 2 shared by
                // MyData and Reference.
                if (!mainActivity.startActivityForResultClass(PreferencesActivity.class, 1)) {
                    mainActivity.showMessage(StringIds.ErrorTryAgain);
                }
            } else if (this.action == StringIds.Balance) {
                mainActivity.startActivityOrError(BalanceActivity.class);
            } else if (this.action == StringIds.Statistics) {
                mainActivity.startActivityOrError(MyStatsActivity.class);
            } else if (this.action == StringIds.Exit) {
                // Exit returns at once, so the drawer-closing step below never runs for it.
                mainActivity.exitFromMenu();
                return;
            } else if (this.action == StringIds.MenuShare) {
                // Bit 4 of App.uploadCount switches Share from the app's share action to the bonus
                // program screen. In both cases the drawer is left as it is.
                if ((App.uploadCount & 4) == 0) {
                    mainActivity.shareApp();
                    return;
                } else {
                    mainActivity.startActivityOrError(BonusProgramActivity.class);
                    return;
                }
            } else if (this.action == StringIds.Diagnostics) {
                mainActivity.startActivityOrError(DiagActivity.class);
            } else if (this.action != StringIds.BuyShifts) {
                return;
            } else {
                mainActivity.startActivityOrError(ShiftsActivity.class);
            }
            // currentItem may be null. The drawer is closed only when the menu is open.
            DrawerMenu drawerMenu = mainActivity.currentItem;
            if (drawerMenu != null) {
                ScrollView scrollView = drawerMenu.menu;
                DrawerLayout drawerLayout = drawerMenu.drawer;
                drawerLayout.getClass();
                if (drawerLayout.isDrawerOpen(scrollView)) {
                    drawerMenu.drawer.closeDrawers();
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Exit and MenuShare act immediately, while every other entry goes through
        // ItemClickListenerBase.onClick first.
        if (this.action == StringIds.Exit || this.action == StringIds.MenuShare) {
            onItemClick(view);
        } else {
            super.onClick(view);
        }
    }
}
