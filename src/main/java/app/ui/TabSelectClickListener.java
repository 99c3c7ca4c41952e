/*
 * On a dialog click, re-enables the view holding the tab's custom view and selects the tab. For
 * the tab at position 4, it then marks the number field selected, preferring the number view and
 * falling back to the number text when only that is visible.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.tabs.XTabLayout;
import kotlin.jvm.internal.Intrinsics;

public final class TabSelectClickListener implements DialogInterface.OnClickListener {
    public final ActivityHelper host;
    public final XTabLayout.Tab tab;

    public TabSelectClickListener(ActivityHelper carPickerPresenter, XTabLayout.Tab tab) {
        this.host = carPickerPresenter;
        this.tab = tab;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ActivityHelper carPickerPresenter = this.host;
        XTabLayout.Tab tab = this.tab;
        View customView = tab.getCustomView();
        // checkNotNull throws NullPointerException when the tab has no custom view, so this
        // listener needs a tab that has one.
        Intrinsics.checkNotNull(customView);
        ViewParent parent = customView.getParent();
        View view = null;
        // A parent that is not a View is skipped, and the tab is still selected.
        if (parent instanceof View) {
            view = (View) parent;
        }
        if (view != null) {
            view.setEnabled(true);
        }
        tab.select();
        // Positions count from zero, so this is the fifth tab. When neither number view is
        // visible, nothing is marked.
        if (tab.getPosition() == 4) {
            NumberEntryPanel numberEntryPanel = carPickerPresenter.views;
            if (numberEntryPanel != null) {
                View numberView = numberEntryPanel.number;
                if (numberView.getVisibility() == View.VISIBLE) {
                    ViewUtils.setViewSelected(numberView, true);
                } else {
                    View numberTextView = numberEntryPanel.numberText;
                    if (numberTextView.getVisibility() == View.VISIBLE) {
                        ViewUtils.setViewSelected(numberTextView, true);
                    }
                }
            }
        }
    }
}
