/*
 * Finds and holds the views of a busy/free status row. The constructor walks the given group
 * recursively and matches children by id. It stores the text views, check box, progress bar and
 * content group, scaling the titles of the text views as it goes. The getters throw when the walk
 * found no view for their id. setAddress does nothing unless both the address text and the
 * progress bar were found.
 */
package app.ui2;

import app.resources.ResourceIds;
import app.ui.ViewUtils;
import app.ui4.TypefaceHelper;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class StatusRowViews {
    /**
     * These fields stay null until styleViews finds a view with the matching id. A later match
     * overwrites an earlier one.
     */
    public TextView addressText;
    public TextView busyText;
    public CompoundButton checkBox;
    public View content;
    public TextView freeText;
    public ProgressBar progressBar;
    public final View root;

    public StatusRowViews(ViewGroup group, View root, float scale) {
        this.root = root;
        // The group itself becomes the content when it has the BusyFree id. A BusyFree child found
        // during the walk replaces it.
        if (group.getId() == ResourceIds.BusyFree) {
            this.content = group;
        }
        styleViews(scale, group);
    }

    /**
     * Each getter fails through Intrinsics.throwUninitializedPropertyAccessException when the walk found no view with that
     * id.
     */
    public final TextView getBusyText() {
        TextView textView = this.busyText;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("busy");
        throw null;
    }

    public final CompoundButton getCheckBox() {
        CompoundButton compoundButton = this.checkBox;
        if (compoundButton != null) {
            return compoundButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("check");
        throw null;
    }

    public final View getContent() {
        View view = this.content;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("content");
        throw null;
    }

    public final TextView getFreeText() {
        TextView textView = this.freeText;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("free");
        throw null;
    }

    public final void styleViews(float scale, ViewGroup group) {
        // Children are visited from last to first, so when two views share an id, the one earlier
        // in the layout is stored last and kept. A group with no children gives -1 and returns at
        // once.
        int childCount = group.getChildCount() - 1;
        if (childCount >= 0) {
            while (true) {
                View childAt = group.getChildAt(childCount);
                int id = childAt.getId();
                if (id == ResourceIds.BusyFree) {
                    this.content = childAt;
                    // A BusyFree group is both stored as the content and searched for its
                    // children.
                    styleViews(scale, (ViewGroup) childAt);
                } else if (id == ResourceIds.Busy) {
                    TextView textView = (TextView) childAt;
                    TypefaceHelper.scaleTitle(scale, textView);
                    this.busyText = textView;
                } else if (id == ResourceIds.Free) {
                    TextView textView2 = (TextView) childAt;
                    TypefaceHelper.scaleTitle(scale, textView2);
                    this.freeText = textView2;
                } else if (id == ResourceIds.BusyFreeCheck) {
                    this.checkBox = (CompoundButton) childAt;
                } else if (id == ResourceIds.Address) {
                    TextView textView3 = (TextView) childAt;
                    TypefaceHelper.scaleTitle(scale, textView3);
                    this.addressText = textView3;
                } else if (id == ResourceIds.Progress) {
                    this.progressBar = (ProgressBar) childAt;
                } else if (childAt instanceof ViewGroup) {
                    styleViews(scale, (ViewGroup) childAt);
                }
                if (childCount == 0) {
                    return;
                }
                childCount--;
            }
        }
    }

    public final void setAddress(String address) {
        TextView textView = this.addressText;
        ProgressBar progressBar2 = this.progressBar;
        if (textView != null && progressBar2 != null) {
            // A null or empty address hides both views. A non-empty address shows only the text
            // and leaves the progress bar as it was.
            if (address == null || address.length() == 0) {
                ViewUtils.setVisibilityIfChanged(8, textView);
                ViewUtils.setVisibilityIfChanged(8, progressBar2);
                return;
            }
            ViewUtils.setVisibilityIfChanged(0, textView);
            Object tag = textView.getTag();
            // The tag holds the last address set. A tag that is not a String counts as none, so
            // the text is set.
            if (!Intrinsics.areEqual(address, tag instanceof String ? (String) tag : null)) {
                textView.setText(address);
                textView.setTag(address);
                textView.requestLayout();
            }
        }
    }
}
