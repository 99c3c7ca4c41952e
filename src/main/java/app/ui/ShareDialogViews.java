/*
 * Finds the views of a share dialog by walking a view tree and matching ids from ResourceIds,
 * scaling text at a fixed factor of 1.0. Mode 0 runs the walk on this instance and leaves
 * unmatched fields null. Mode 1 runs a mode-0 walk on a temporary instance and copies all sixteen
 * fields, throwing UninitializedPropertyAccessException named after the first missing view. During
 * the walk the scroll view is given the bottom shadow as its indicator, which makes the order of
 * the views matter.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;
import util.XScrollView;
import kotlin.jvm.internal.Intrinsics;

public final class ShareDialogViews {
    public View progressView;
    public XScrollView scrollView;
    public LinearLayout contentLayout;
    public View headerView;
    public TextView primaryText;
    public TextView labelText;
    public TextView codeText;
    public TextView secondaryText;
    public LinearLayout horizontalLayout1;
    public ViewGroup col2Container;
    public LinearLayout horizontalLayout2;
    public View badgesView;
    public View qrCodeView;
    public ViewGroup shareContainer;
    public Button shareButton;
    /**
     * Must already be bound when the walk reaches Scroll, because the scroll view takes it as its
     * indicator.
     */
    public View bottomShadow;

    // Mode 1 binds a separate instance and requires every view to have been found.
    public ShareDialogViews(ViewGroup viewGroup, int n) {
        // Any value other than 1 binds this instance directly and allows missing views.
        if (n != 1) {
            this.bindChildren(viewGroup);
            return;
        }
        // Every field here is required, so a layout lacking any of the sixteen ids fails in mode
        // 1.
        ShareDialogViews shareDialogViews = new ShareDialogViews(viewGroup, 0);
        View view = shareDialogViews.progressView;
        if (view == null) {
            // The thrown exception carries the view name, and the throw null after it never runs
            // because that call always throws.
            Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        this.progressView = view;
        XScrollView scroll = shareDialogViews.scrollView;
        if (scroll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
            throw null;
        }
        this.scrollView = scroll;
        LinearLayout content = shareDialogViews.contentLayout;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("content");
            throw null;
        }
        this.contentLayout = content;
        View header = shareDialogViews.headerView;
        if (header == null) {
            Intrinsics.throwUninitializedPropertyAccessException("header");
            throw null;
        }
        this.headerView = header;
        TextView text1 = shareDialogViews.primaryText;
        if (text1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("text1");
            throw null;
        }
        this.primaryText = text1;
        TextView label = shareDialogViews.labelText;
        if (label == null) {
            Intrinsics.throwUninitializedPropertyAccessException("label");
            throw null;
        }
        this.labelText = label;
        TextView code = shareDialogViews.codeText;
        if (code == null) {
            Intrinsics.throwUninitializedPropertyAccessException("code");
            throw null;
        }
        this.codeText = code;
        TextView text2 = shareDialogViews.secondaryText;
        if (text2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("text2");
            throw null;
        }
        this.secondaryText = text2;
        LinearLayout horizontal1 = shareDialogViews.horizontalLayout1;
        if (horizontal1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("horizontal1");
            throw null;
        }
        this.horizontalLayout1 = horizontal1;
        ViewGroup col2 = shareDialogViews.col2Container;
        if (col2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("col2");
            throw null;
        }
        this.col2Container = col2;
        LinearLayout horizontal2 = shareDialogViews.horizontalLayout2;
        if (horizontal2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("horizontal2");
            throw null;
        }
        this.horizontalLayout2 = horizontal2;
        View badges = shareDialogViews.badgesView;
        if (badges == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badges");
            throw null;
        }
        this.badgesView = badges;
        View qrCode = shareDialogViews.qrCodeView;
        if (qrCode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("qrcode");
            throw null;
        }
        this.qrCodeView = qrCode;
        ViewGroup container = shareDialogViews.shareContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shareContainer");
            throw null;
        }
        this.shareContainer = container;
        Button share = shareDialogViews.shareButton;
        if (share == null) {
            Intrinsics.throwUninitializedPropertyAccessException("share");
            throw null;
        }
        this.shareButton = share;
        View shadow = shareDialogViews.bottomShadow;
        if (shadow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shadowBottom");
            throw null;
        }
        this.bottomShadow = shadow;
    }

    /**
     * Visits the children of viewGroup and recurses into Scroll, Content, Header, Horizontal1 and
     * any unmatched ViewGroup. Other matched views are stored without being searched.
     */
    public final void bindChildren(ViewGroup viewGroup) {
        // Children are scanned from last to first, which lets a BottomShadow placed after Scroll
        // in the same parent be bound before Scroll is reached.
        for (int i = viewGroup.getChildCount() - 1; -1 < i; --i) {
            View view = viewGroup.getChildAt(i);
            int n = view.getId();
            // The action bar is skipped whole, so no ids inside it are bound.
            if (n == ResourceIds.actionbar) continue;
            if (n == ResourceIds.Progress) {
                this.progressView = view;
                continue;
            }
            if (n == ResourceIds.Scroll) {
                XScrollView scroll = (XScrollView) view;
                View shadow = this.bottomShadow;
                // If BottomShadow has not been met yet, for example when it comes before Scroll in
                // the same parent or is only reached later in the walk, binding fails here with
                // UninitializedPropertyAccessException.
                if (shadow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("shadowBottom");
                    throw null;
                }
                scroll.setIndicator(shadow);
                this.scrollView = scroll;
                this.bindChildren(scroll);
                continue;
            }
            if (n == ResourceIds.Content) {
                this.contentLayout = (LinearLayout) view;
                this.bindChildren((ViewGroup) view);
                continue;
            }
            if (n == ResourceIds.Header) {
                this.headerView = view;
                // Header is stored as a plain View but must be a ViewGroup, since it is cast to
                // one for the recursive search.
                this.bindChildren((ViewGroup) view);
                continue;
            }
            // Title is scaled but not kept in any field.
            if (n == ResourceIds.Title) {
                TypefaceHelper.scaleRegular(1.0f, (TextView) view);
                continue;
            }
            if (n == ResourceIds.Text1) {
                TextView textView = (TextView) view;
                TypefaceHelper.scaleRegular(1.0f, textView);
                this.primaryText = textView;
                continue;
            }
            if (n == ResourceIds.Label) {
                TextView textView = (TextView) view;
                TypefaceHelper.scaleRegular(1.0f, textView);
                this.labelText = textView;
                continue;
            }
            if (n == ResourceIds.Code) {
                TextView textView = (TextView) view;
                // Code uses scaleMain, while the other texts use scaleRegular and the Share button
                // uses scaleTitle.
                TypefaceHelper.scaleMain(1.0f, textView);
                this.codeText = textView;
                continue;
            }
            if (n == ResourceIds.Text2) {
                TextView textView = (TextView) view;
                TypefaceHelper.scaleRegular(1.0f, textView);
                this.secondaryText = textView;
                continue;
            }
            if (n == ResourceIds.Horizontal1) {
                this.horizontalLayout1 = (LinearLayout) view;
                this.bindChildren((ViewGroup) view);
                continue;
            }
            // Col2, Horizontal2 and ShareContainer are stored without descending, so ids nested
            // inside them are not bound by this walk. Share and the other required views must
            // therefore lie outside them to be found.
            if (n == ResourceIds.Col2) {
                this.col2Container = (ViewGroup) view;
                continue;
            }
            if (n == ResourceIds.Horizontal2) {
                this.horizontalLayout2 = (LinearLayout) view;
                continue;
            }
            if (n == ResourceIds.Badges) {
                this.badgesView = view;
                continue;
            }
            if (n == ResourceIds.QRCode) {
                this.qrCodeView = view;
                continue;
            }
            if (n == ResourceIds.ShareContainer) {
                this.shareContainer = (ViewGroup) view;
                continue;
            }
            if (n == ResourceIds.Share) {
                Button button = (Button) view;
                TypefaceHelper.scaleTitle(1.0f, button);
                this.shareButton = button;
                continue;
            }
            if (n == ResourceIds.BottomShadow) {
                this.bottomShadow = view;
                continue;
            }
            // Unmatched containers are searched so that ids inside plain wrappers are still found.
            ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
            if (group == null) continue;
            this.bindChildren(group);
        }
    }
}
