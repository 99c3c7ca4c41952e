/*
 * Keeps references to the drawer's views and updates parts of the drawer header. The constructor
 * takes its views from a DrawerViewBinder and requires each of them to be non-null.
 * addProgressItem inflates a progress row into the header and stores it in progressItem.
 * raiseOverlayItem uses that row to order the message banner. updateStatisticsButton shows or
 * hides the statistics button from a bit in App.uploadCount and sets its text from
 * App.driveStatistics.
 */
package app.ui2;

import activities.MainActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.App;
import app.AppUtils;

import app.resources.Dimens;
import app.resources.LayoutIds;
import app.resources.StringIds;

import app.ui.DrawerViewBinder;
import app.ui.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DrawerMenu {
    public ViewGroup lowerGroup;
    public View lowerDivider;
    public View lowerItem;
    public TextView lowerLabel;
    public ViewGroup bottomGroup;
    public View bottomDivider;
    public GpsPanel gpsPanel;
    public Button actionButton;
    public TextView actionLabel;
    public ViewGroup ordersGroup;
    public TextView ordersLabel;
    public ProgressPanelHolder progressItem;
    public MessageBanner overlayHolder;
    public ViewGroup balanceGroup;
    public TextView balanceLabel;
    public View balanceDivider;
    public TextView infoLabel;
    public ViewGroup infoGroup;
    public TextView footerLabel;
    public ViewGroup footerGroup;
    public final DrawerLayout drawer;
    public final ViewGroup menuContent;
    public final ViewGroup menuList;
    public final ScrollView menu;
    public final ViewGroup menuItems;
    public final ViewGroup menuHeader;
    public final TextView menuName;
    public final ViewGroup menuHeaderContent;
    public final TextView menuStatus;
    public final View menuBalance;
    public final Button menuStatistics;
    public final Button menuShifts;

    /**
     * scale and animate are only passed on to the DrawerViewBinder that builds the views.
     */
    public DrawerMenu(DrawerLayout drawer, float scale, boolean animate) {
        this.drawer = drawer;
        DrawerViewBinder base = new DrawerViewBinder(drawer, scale, animate);
        ViewGroup container = base.container;
        // Each binder view is checked in turn; a null one throws through Intrinsics with the name
        // given, so the final view fields are never left null.
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("content");
            throw null;
        }
        this.menuContent = container;
        // Binder fields are mapped to drawer roles here rather than by name: container2 becomes
        // menuList, buttonContainer2 menuItems, search2 menuHeader, map2 menuHeaderContent,
        // shadowBottom menuBalance, search menuStatistics and map menuShifts.
        ViewGroup menuList = base.container2;
        if (menuList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuList");
            throw null;
        }
        this.menuList = menuList;
        // The binder view is cast to ScrollView; a view of another class throws ClassCastException
        // here, before the null check.
        ScrollView menu = (ScrollView) base.buttonContainer;
        if (menu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
            throw null;
        }
        this.menu = menu;
        ViewGroup menuList0 = base.buttonContainer2;
        if (menuList0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuList0");
            throw null;
        }
        this.menuItems = menuList0;
        ViewGroup menuHeader = (ViewGroup) base.search2;
        if (menuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuHeader");
            throw null;
        }
        this.menuHeader = menuHeader;
        TextView menuName = base.header;
        if (menuName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuName");
            throw null;
        }
        this.menuName = menuName;
        ViewGroup menuHeaderContent = (ViewGroup) base.map2;
        if (menuHeaderContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuHeaderContent");
            throw null;
        }
        this.menuHeaderContent = menuHeaderContent;
        TextView menuStatus = base.status;
        if (menuStatus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuStatus");
            throw null;
        }
        this.menuStatus = menuStatus;
        View menuBalance = base.shadowBottom;
        if (menuBalance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuBalance");
            throw null;
        }
        this.menuBalance = menuBalance;
        Button menuStatistics = base.search;
        if (menuStatistics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuStatistics");
            throw null;
        }
        this.menuStatistics = menuStatistics;
        Button menuShifts = base.map;
        if (menuShifts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuShifts");
            throw null;
        }
        this.menuShifts = menuShifts;
    }

    /**
     * Returns the new row, or null if anything fails; on failure progressItem keeps its previous
     * value.
     */
    public final ProgressPanelHolder addProgressItem(MainActivity activity0) {
        MainActivity activity = activity0;
        ViewGroup menuHeader = this.menuHeader;
        View root = null;
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            int layoutId = LayoutIds._menu_progress;
            ViewGroup parent = menuHeader;
            // Inflated with attachToRoot false, so the header's layout params are applied but the
            // row is added by hand only after its holder is built.
            root = inflater.inflate(layoutId, parent, false);
            // The row's text size is App.textSize, capped by the max_text_size dimension.
            ProgressPanelHolder item = new ProgressPanelHolder(root, Math.min(App.textSize, activity.getResources().getDimension(Dimens.max_text_size)));
            parent.addView(root);
            root.setOnClickListener(new MainMenuClickListener(activity, StringIds.Statistics));
            // setOnClickListener makes a view clickable, so this call has to come after it to
            // leave the row unclickable while its listener stays attached.
            root.setClickable(false);
            this.progressItem = item;
            return item;
        } catch (Throwable error) {
            AppUtils.recordException(error);
            if (root != null) {
                menuHeader.removeView(root);
            }
            return null;
        }
    }

    // Keeps the banner below the progress item in the header.
    public final void raiseOverlayItem() {
        ProgressPanelHolder progressItem = this.progressItem;
        if (progressItem != null) {
            MessageBanner bannerItem = this.overlayHolder;
            if (bannerItem != null) {
                View progressRoot = progressItem.root;
                ViewGroup menuHeader = this.menuHeader;
                int progressIndex = menuHeader.indexOfChild(progressRoot);
                int bannerIndex = menuHeader.indexOfChild(bannerItem.root);
                // indexOfChild gives -1 for a view that is not a child. With the progress row at 2
                // and the banner at 1, the banner is moved to the end; a banner missing from the
                // header is appended the same way.
                if (progressIndex > bannerIndex) {
                    menuHeader.removeView(bannerItem.root);
                    menuHeader.addView(bannerItem.root);
                }
            }
        }
    }

    /**
     * Bit 8192 of App.uploadCount hides the button. Otherwise it shows App.driveStatistics, or the
     * Statistics string when that is null.
     */
    public final void updateStatisticsButton() {
        int countFlag = 8192 & App.uploadCount;
        Button menuStatistics = this.menuStatistics;
        if (countFlag == 0) {
            String statsText = App.driveStatistics;
            if (statsText != null) {
                // The tag holds the last text or resource id applied, so setText is skipped when
                // it is unchanged; a String tag never equals an Integer tag, so switching between
                // the two always resets the text.
                Object oldTag = menuStatistics.getTag();
                if (!Intrinsics.areEqual(oldTag, statsText)) {
                    menuStatistics.setText(statsText);
                    menuStatistics.setTag(statsText);
                }
            } else {
                int defaultRes = ((Integer) Integer.valueOf(StringIds.Statistics)).intValue();
                Object oldTag = menuStatistics.getTag();
                if (!Intrinsics.areEqual(oldTag, Integer.valueOf(defaultRes))) {
                    menuStatistics.setText(defaultRes);
                    menuStatistics.setTag(Integer.valueOf(defaultRes));
                }
                menuStatistics.setText(StringIds.Statistics);
            }
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, menuStatistics);
        } else {
            ViewUtils.setVisibilityIfChanged(View.GONE, menuStatistics);
        }
    }
}
