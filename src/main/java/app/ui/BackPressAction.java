/*
 * Action-bar action that also works as a plain click listener. Both entry points call the
 * activity's onBackPressed. It reports the title resource given at construction and icon resource
 * 0.
 */
package app.ui;

import activities.BaseActivity;
import android.view.View;
import com.markupartist.android.widget.ActionBar;

public final class BackPressAction implements ActionBar.Action, View.OnClickListener  {

    public final BaseActivity activity;
    public final int titleRes;

    public BackPressAction(BaseActivity baseActivity, int titleRes) {
        this.activity = baseActivity;
        this.titleRes = titleRes;
    }

    @Override
    public final int getIconRes() {
        return 0;
    }

    @Override
    public final int getTitleRes() {
        return this.titleRes;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    /**
     * The action-bar path has the same effect as onClick, so either way of wiring it behaves
     * alike.
     */
    @Override
    public final void performAction(View view) {
        this.activity.onBackPressed();
    }
}
