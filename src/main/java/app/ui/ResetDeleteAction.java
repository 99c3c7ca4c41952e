/*
 * An action-bar action for DesiredAddressActivity with two behaviours chosen by kind. Kind 0 has
 * the cancel title and delete icon and finishes the screen with RESULT_OK. Every other kind has
 * the reset title and icon: it restores every area option's state from its value, refreshes the
 * list, updates the done or skip text when the address is forced, and hides the reset view.
 */
package app.ui;

import activities.DesiredAddressActivity;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import com.markupartist.android.widget.ActionBar;
import app.model.DesiredArea;
import app.resources.DrawableRes;
import app.resources.StringIds;

import java.util.List;

public final class ResetDeleteAction implements ActionBar.Action {
    public final int kind;
    public final DesiredAddressActivity activity;

    public ResetDeleteAction(DesiredAddressActivity desiredAddressActivity, int kind) {
        this.kind = kind;
        this.activity = desiredAddressActivity;
    }

    @Override
    public final int getTitleRes() {
        if (this.kind != 0) {
            return StringIds.Reset;
        }
        // Only kind 0 is the cancel action; any non-zero kind counts as reset in its title, icon
        // and action alike.
        return StringIds.DoCancel;
    }

    @Override
    public final int getIconRes() {
        return this.kind != 0 ? DrawableRes.ic_reset : DrawableRes.action_delete;
    }

    @Override
    public final void performAction(View view) {
        switch (this.kind) {
            case 0:
                // The caller sees a successful result on this path.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                return;
            default:
                // Without an areas panel nothing happens, and the reset view stays as it is.
                AddressPickerView addressPickerView = this.activity.areasPanel;
                if (addressPickerView != null) {
                    AreaAdapter areaAdapter = null;
                    ListAdapter adapter = addressPickerView.list.getAdapter();
                    if (adapter instanceof AreaAdapter) {
                        areaAdapter = (AreaAdapter) adapter;
                    }
                    if (areaAdapter != null) {
                        // Copying value into state undoes any change to the option, so each option
                        // returns to its value whatever it was set to.
                        for (DesiredArea option : (List<DesiredArea>) areaAdapter.areas) {
                            option.state = option.value;
                        }
                        areaAdapter.notifyDataSetChanged();
                        // When the address is forced, the done button shows doneValue if any area
                        // is still selected after the reset and skipValue otherwise.
                        if (this.activity.forcedDesiredAddress) {
                            AddressPickerView areasPanel = this.activity.areasPanel;
                            if (areasPanel != null) {
                                areasPanel.setDoneText(areaAdapter.hasSelected() ? DesiredAddressActivity.doneValue : DesiredAddressActivity.skipValue);
                            }
                        }
                    }
                    // The reset view is hidden even when the adapter is not an
                    // AreaAdapter.
                    View resetView = this.activity.actionResetView;
                    if (resetView != null) {
                        ViewUtils.setVisibilityIfChanged(View.GONE, resetView);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
