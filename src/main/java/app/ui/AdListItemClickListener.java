package app.ui;

import activities.AdActivity;
import activities.AdListActivity;

import android.content.Intent;
import android.widget.AdapterView;

import app.model.Category;
import app.model.ChatContent;
import app.model.IdentifiedEntity;
import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;
import kotlin.jvm.internal.Intrinsics;


/**
 * Mode 0 handles clicks in the category list; any other mode opens the tapped ad.
 */
public final class AdListItemClickListener extends ItemClickListenerBase {

    public final int mode;
    public final AdListActivity activity;

    public AdListItemClickListener(AdListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, int position) {
        int mode = this.mode;
        AdListActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Negative or out-of-range positions, and categories with a null or empty id, are
                // ignored.
                if (position >= 0) {
                    CategoryAdapter categoryAdapter = activity.categoryAdapter;
                    if (categoryAdapter != null && position < categoryAdapter.getCount()) {
                        Category category = (Category) categoryAdapter.getItem(position);
                        if (category != null) {
                            String string = category.id;
                            if (string != null && string.length() != 0) {
                                // reloadPending and currentCategory are set before showCategoryAds
                                // runs.
                                activity.reloadPending = true;
                                activity.currentCategory = category;
                                activity.showCategoryAds(category);
                            }
                        }
                    }
                }
                break;
            }
            default: {
                if (position >= 0) {
                    BaseThemedAdapter adListAdapterThemed = activity.adListAdapter;
                    if (adListAdapterThemed != null) {
                        ChatContent adListAd = (ChatContent) adListAdapterThemed.getItem(position);
                        if (adListAd != null) {
                            Intent intent = new Intent(activity, AdActivity.class);

                            intent.putExtra("item", adListAd);

                            IdentifiedEntity category2 = activity.currentCategory;
                            if (category2 != null) {
                                // A category id of "0" sends mine=true instead of the category
                                // object; with no current category, neither extra is added.
                                if (Intrinsics.areEqual("0", category2.id)) {
                                    intent.putExtra("mine", true);
                                } else {
                                    intent.putExtra("category", category2);
                                }
                            }

                            // If the activity cannot be started, a try-again toast is shown.
                            if (!activity.startActivityForResultSafe(1, intent)) {
                                activity.showToast(StringIds.ErrorTryAgain);
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
