package app.ui2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import activities.MainActivity;

import app.model.ImageEntry;
import app.resources.StringIds;
import app.ui.ViewUtils;

/**
 * The bars over the main screen's orders: the banner (an image from the server, ImageEntry) and the
 * update note pane (a newer version or a package to fix). The coroutines of the main screen report
 * here; bannerActions is the main screen, which refreshes or passes a message to the service.
 */
public final class OrdersScreen implements SuspendTarget {
    /** Whether the home-screen shortcut was offered once ("dcs" in the prefs); null until read. */
    public static Boolean dcsShown;
    /** An update was asked for from the note pane; it stays asked for while the app runs. */
    public static boolean updateRequested;

    /** What the note pane's buttons do. */
    public interface BannerActions {
        void refresh();

        void dispatch(int what, Object arg);
    }

    public final MainActivity activity;
    public final BannerActions bannerActions;
    public final boolean dark;
    /** The update note pane; its first TextView child shows updateNotes. */
    public final ViewGroup updateNotePane;
    /** The banner's image view, or null when the layout has none. */
    public final ImageView bannerView;
    /** The package (or filter) whose note the pane showed last. */
    public String lastBannerText;
    /** The package looked up now, and the one looked up before. */
    public String lastPhotoUrl;
    public String pendingUrl;
    /** The note on the pane (null hides it). */
    public String updateNotes;
    /** The update server's state (201..209), and the failed shortcut attempts. */
    public int statusCode;
    public int prevStatus;
    /** The banner shown, and how often it was shown. */
    public ImageEntry banner;
    public int bannerViews;
    /** The banner's close button (shown with a banner whose close is set), or null. */
    public View bannerClose;

    public OrdersScreen(MainActivity activity, BannerActions actions, ViewGroup updateNotePane, ImageView bannerView, boolean dark) {
        this.activity = activity;
        this.bannerActions = actions;
        this.updateNotePane = updateNotePane;
        this.bannerView = bannerView;
        this.dark = dark;
    }

    /** Records that the shortcut was offered, so it is not offered again. */
    public void markDcsShown() {
        dcsShown = Boolean.TRUE;
    }

    /** Shows updateNotes on the pane, or hides the pane without a note. */
    public void updateUpdateBar() {
        ViewGroup pane = this.updateNotePane;
        if (pane == null) {
            return;
        }
        String notes = this.updateNotes;
        if (notes == null || notes.length() == 0) {
            ViewUtils.setVisibilityIfChanged(View.GONE, pane);
            return;
        }
        TextView text = firstText(pane);
        if (text != null) {
            text.setText(notes);
        }
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, pane);
    }

    /** A newer version is downloaded: the pane offers to install it. */
    public void showUpdateReady() {
        this.updateNotes = this.activity.getString(StringIds.UpdateServerUpdateIsReadyFmt, "");
        updateUpdateBar();
    }

    /** A tap on the pane: the update (or the fix) is asked for once. */
    public void handleUpdateClick(Object payload) {
        updateRequested = true;
        this.lastBannerText = null;
        if (this.updateNotePane != null) {
            ViewUtils.setVisibilityIfChanged(View.GONE, this.updateNotePane);
        }
        if (this.bannerActions != null) {
            this.bannerActions.dispatch(106, payload);
        }
    }

    /** The banner was shown (visible) or closed: its views are counted. */
    public void countBannerView(ImageEntry entry, boolean visible) {
        if (entry != null && visible) {
            this.bannerViews++;
        }
    }

    /** Shows the banner's image (force: even over an image shown before). */
    public void showBanner(ImageEntry entry, Bitmap bitmap, boolean force) {
        ImageView view = this.bannerView;
        if (view == null || (!force && this.banner != null)) {
            return;
        }
        this.banner = entry;
        if (bitmap == null) {
            ViewUtils.setVisibilityIfChanged(View.GONE, view);
            return;
        }
        view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, view);
        if (this.bannerClose != null && entry.close != 0) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, this.bannerClose);
        }
        countBannerView(entry, true);
    }

    /** The close button: the banner is hidden (it stays closed while this screen lives). */
    public void closeBanner() {
        ViewUtils.setVisibilityIfChanged(View.GONE, this.bannerView);
        ViewUtils.setVisibilityIfChanged(View.GONE, this.bannerClose);
    }

    private static TextView firstText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
        }
        return null;
    }
}
