/*
 * Action-bar button on the ad list that opens the ad editor for a result, passing along the
 * currently selected category when there is one.
 */
package app.ui;

import activities.AdEditActivity;
import activities.AdListActivity;

import android.content.Intent;
import android.view.View;

import com.markupartist.android.widget.ActionBar;
import app.model.Category;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

/**
 * Supplies the title and the plus icon to the action bar through getTitleRes and getIconRes, and
 * handles the tap in onClick.
 */
public final class AddAdvertisementButton extends ItemClickListenerBase implements ActionBar.Action {
    public final AdListActivity activity;

    public AddAdvertisementButton(AdListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getTitleRes() {
        return StringIds.AddAdvertisement;
    }

    @Override
    public final int getIconRes() {
        return DrawableRes.action_plus;
    }

    @Override
    public final void onClick(View view) {
        AdListActivity adListActivity = this.activity;
        Intent intent = new Intent(adListActivity, AdEditActivity.class);

        Category category = adListActivity.currentCategory;
        // With no category selected, the editor starts without the "category" extra.
        if (category != null) {
            intent.putExtra("category", category);
        }

        // Request code 2 identifies this launch. If startActivityForResultSafe reports failure, the user sees
        // the retry error instead of nothing.
        if (!adListActivity.startActivityForResultSafe(2, intent)) {
            adListActivity.showMessage(StringIds.ErrorTryAgain);
        }
    }
}
