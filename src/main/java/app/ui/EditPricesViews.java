/*
 * Finds the views of a prices-editing screen by walking a view tree and matching ids from
 * ResourceIds, scaling text views by a factor as they are bound. Mode 0 runs the walk on this
 * instance and leaves unmatched fields null. Mode 1 runs a mode-0 walk on a temporary instance,
 * then copies every field, throwing UninitializedPropertyAccessException named after the first
 * missing view in field order. The two list dividers are copied without a check, so they may stay
 * null in either mode.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.App;
import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;
import util.XScrollView;
import kotlin.jvm.internal.Intrinsics;

public final class EditPricesViews {
    public XScrollView scrollView;
    public ViewGroup contentLayout;
    public TextView titleText;
    public TextView commentText;
    public TextView addPricesFixedTitleText;
    public ViewGroup addPricesFixedLayout;
    public View dividerView;
    public TextView addPricesTitleText;
    public ViewGroup addPricesLayout;
    public Button cancelButton;
    public Button saveButton;
    public View bottomShadow;
    /** The plain views right above and below the AddPrices list (its dividers), or null. */
    public View listDivider;
    public View listDividerBottom;

    // Mode 1 binds a separate instance and requires every view to have been found.
    public EditPricesViews(ViewGroup viewGroup, int n) {
        // Any value other than 1 binds directly, scaling text by App.textSize.
        if (n != 1) {
            this.bindChildren(App.textSize, viewGroup);
            return;
        }
        // The temporary instance scales the text views as it binds them, so mode 1 applies
        // App.textSize as well.
        EditPricesViews editPricesViews = new EditPricesViews(viewGroup, 0);
        XScrollView scroll = editPricesViews.scrollView;
        if (scroll == null) {
            // throwUninitializedPropertyAccessException always throws, so the throw null after it
            // never runs; the same holds for each check below.
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
            throw null;
        }
        this.scrollView = scroll;
        ViewGroup content = editPricesViews.contentLayout;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("content");
            throw null;
        }
        this.contentLayout = content;
        TextView title = editPricesViews.titleText;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        this.titleText = title;
        TextView comment = editPricesViews.commentText;
        if (comment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("comment");
            throw null;
        }
        this.commentText = comment;
        TextView fixedTitle = editPricesViews.addPricesFixedTitleText;
        if (fixedTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addPricesFixedTitle");
            throw null;
        }
        this.addPricesFixedTitleText = fixedTitle;
        ViewGroup fixedLayout = editPricesViews.addPricesFixedLayout;
        if (fixedLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addPricesFixed");
            throw null;
        }
        this.addPricesFixedLayout = fixedLayout;
        View divider = editPricesViews.dividerView;
        if (divider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("divider");
            throw null;
        }
        this.dividerView = divider;
        TextView pricesTitle = editPricesViews.addPricesTitleText;
        if (pricesTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addPricesTitle");
            throw null;
        }
        this.addPricesTitleText = pricesTitle;
        ViewGroup pricesLayout = editPricesViews.addPricesLayout;
        if (pricesLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addPrices");
            throw null;
        }
        this.addPricesLayout = pricesLayout;
        Button cancel = editPricesViews.cancelButton;
        if (cancel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cancel");
            throw null;
        }
        this.cancelButton = cancel;
        Button save = editPricesViews.saveButton;
        if (save == null) {
            Intrinsics.throwUninitializedPropertyAccessException("save");
            throw null;
        }
        this.saveButton = save;
        View shadow = editPricesViews.bottomShadow;
        if (shadow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomShadow");
            throw null;
        }
        this.bottomShadow = shadow;
        // No check here: the dividers are optional, and null is copied as it is.
        this.listDivider = editPricesViews.listDivider;
        this.listDividerBottom = editPricesViews.listDividerBottom;
    }

    /**
     * Visits the children of viewGroup and descends into matched Scroll and Content groups and
     * into any unmatched ViewGroup. Views matched by other ids are stored but not searched
     * further. The factor f is passed unchanged to each recursive call.
     */
    public final void bindChildren(float f, ViewGroup viewGroup) {
        // Children are scanned from last to first, so if an id repeats among siblings, the
        // earliest one is bound last and wins.
        for (int i = viewGroup.getChildCount() - 1; -1 < i; --i) {
            View view = viewGroup.getChildAt(i);
            int n = view.getId();
            if (n == ResourceIds.Scroll) {
                XScrollView scroll = (XScrollView) view;
                this.scrollView = scroll;
                this.bindChildren(f, scroll);
                continue;
            }
            if (n == ResourceIds.Content) {
                this.contentLayout = (ViewGroup) view;
                this.bindChildren(f, (ViewGroup) view);
                continue;
            }
            // Title, Comment and both list titles use scaleRegular with f, while Cancel and Save
            // use scaleTitle.
            if (n == ResourceIds.Title) {
                TextView textView = (TextView) view;
                TypefaceHelper.scaleRegular(f, textView);
                this.titleText = textView;
                continue;
            }
            if (n == ResourceIds.Comment) {
                TextView textView = (TextView) view;
                TypefaceHelper.scaleRegular(f, textView);
                this.commentText = textView;
                continue;
            }
            if (n == ResourceIds.AddPricesFixedTitle) {
                TextView textView = (TextView) view;
                TypefaceHelper.scaleRegular(f, textView);
                this.addPricesFixedTitleText = textView;
                continue;
            }
            if (n == ResourceIds.AddPricesFixed) {
                this.addPricesFixedLayout = (ViewGroup) view;
                continue;
            }
            if (n == ResourceIds.Divider) {
                this.dividerView = view;
                continue;
            }
            if (n == ResourceIds.AddPricesTitle) {
                TextView textView = (TextView) view;
                TypefaceHelper.scaleRegular(f, textView);
                this.addPricesTitleText = textView;
                continue;
            }
            if (n == ResourceIds.AddPrices) {
                this.addPricesLayout = (ViewGroup) view;
                // Neighbours are looked up in the same parent, with both ends guarded so the first
                // and last child have no neighbour on that side.
                View above = i > 0 ? viewGroup.getChildAt(i - 1) : null;
                View below = i + 1 < viewGroup.getChildCount() ? viewGroup.getChildAt(i + 1) : null;
                // A neighbour is kept only when it has no id. For children [plain view, AddPrices,
                // Divider], listDivider is the plain view and listDividerBottom is null, because
                // Divider carries an id.
                this.listDivider = above != null && above.getId() == View.NO_ID ? above : null;
                this.listDividerBottom = below != null && below.getId() == View.NO_ID ? below : null;
                continue;
            }
            if (n == ResourceIds.Cancel) {
                Button button = (Button) view;
                TypefaceHelper.scaleTitle(f, button);
                this.cancelButton = button;
                continue;
            }
            if (n == ResourceIds.Save) {
                Button button = (Button) view;
                TypefaceHelper.scaleTitle(f, button);
                this.saveButton = button;
                continue;
            }
            if (n == ResourceIds.BottomShadow) {
                this.bottomShadow = view;
                continue;
            }
            // Unmatched containers are searched so that ids nested inside plain wrappers are still
            // found; unmatched leaf views are skipped.
            if (view instanceof ViewGroup) {
                this.bindChildren(f, (ViewGroup) view);
            }
        }
    }
}
