/*
 * Handles the decoded response of three kinds of list request and applies it to the screen that
 * issued it. Mode 0 receives categories and rebuilds App.categorizedAds. Mode 1 receives
 * per-category counts and writes them onto the categories already in that map. Mode 2 hands string
 * ids to a coroutine on a profile screen. The two AdListActivity modes share the app-wide category
 * map and the activity's static scratch list and lookup object, and both finish by refreshing the
 * category list.
 */
package app.ui;

import activities.AdListActivity;
import activities.BaseActivity2;
import activities.profileData.ProfileDataActivity;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.lifecycle.LifecycleOwnerKt;

import app.App;
import kotlinx.coroutines.flow.MutableSharedFlow;
import app.model.Category;
import app.model.CategoryCount;
import app.model.IdentifiedEntity;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui3.FetchCoroutineKt;

import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class AdListResponseCallback extends ManagedCallback {

    public final BaseActivity2 owner;
    public final int requestId;
    public final int mode;

    public AdListResponseCallback(AdListActivity adListActivity, int n, int mode) {
        // Mode 1 decodes the body as CategoryCount[]. Mode 0, or any other value passed here,
        // decodes it as Category[].
        super(adListActivity, mode == 1 ? CategoryCount[].class : Category[].class, true);
        this.mode = mode;
        this.owner = adListActivity;
        this.requestId = n;
    }

    /**
     * Always mode 2: the body is decoded as String[] and handled by the default branch of
     * handleResult.
     */
    public AdListResponseCallback(ProfileDataActivity profileDataActivity, int n) {
        super(profileDataActivity, String[].class, true);
        this.mode = 2;
        this.owner = profileDataActivity;
        this.requestId = n;
    }

    @Override
    public final void handleResult(Object o, CodecState state) {
        final Object target = this.owner;
        final int n = this.requestId;
        switch (mode) {
            case 0: {
                final Category[] categories = (Category[]) o;
                final AdListActivity adListActivity = (AdListActivity) target;
                // Progress is hidden only while this callback's requestId still equals the
                // activity's requestCounter. A response to an older request therefore leaves a
                // newer request's spinner running; mode 1 does the same check.
                if (n == adListActivity.requestCounter)
                    adListActivity.showProgress(false);

                if (state.success && categories != null) {
                    final int length = categories.length;
                    if (length > 0) {
                        adListActivity.categoriesLoaded = true;
                        // App.categorizedAds is rebuilt in response order. Ad lists already collected
                        // for a returned category are kept, and categories absent from the
                        // response are dropped. A failed or empty response leaves the map
                        // untouched.
                        final ArrayMap categorizedAds = App.categorizedAds;
                        final HashMap items = new HashMap<>(categorizedAds.size());
                        items.putAll(categorizedAds);
                        categorizedAds.clear();
                        boolean hasNonZeroId = false;
                        for (int i = 0; i < length; ++i) {
                            final Category category = categories[i];
                            if (category != null) {
                                final String id = category.id;
                                // hasNonZeroId becomes true at the first non-null category whose
                                // id is anything but "0", a null id included. A response holding
                                // only categories with id "0" leaves it false.
                                if (hasNonZeroId == false && !Intrinsics.areEqual("0", id)) {
                                    hasNonZeroId = true;
                                }
                                // Taking the old list out of the copy keeps the ads already
                                // collected for a returned category. The match relies on
                                // Category's own equals and hashCode.
                                List adItems = (List) items.remove(category);
                                if (adItems == null) {
                                    adItems = new ArrayList<>();
                                }
                                categorizedAds.put(category, adItems);
                            }
                        }
                        adListActivity.refreshCategories(false);
                        // The action bar's first child is made visible only when more than one ad
                        // is counted and at least one category has an id other than "0". Nothing
                        // in this method hides it otherwise.
                        if (App.adsCount > 1 && hasNonZeroId) {
                            final ActionBar actionBar = adListActivity.actionBar;
                            if (actionBar != null) {
                                View child = null;
                                final ViewGroup d = actionBar.d;
                                if (d.getChildCount() > 0) {
                                    child = d.getChildAt(0);
                                }

                                if (child != null)
                                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, child);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                final CategoryCount[] counts = (CategoryCount[]) o;
                final AdListActivity adListActivity = (AdListActivity) target;
                if (n == adListActivity.requestCounter)
                    adListActivity.showProgress(false);

                if (state.success && counts != null) {
                    final int length = counts.length;
                    if (length > 0) {
                        // AdListActivity.ads and lookupCategory are static objects reused as
                        // scratch space. The list is filled with every category key, loses each
                        // one the response matches, and is cleared at the end.
                        final ArrayList adsToUpdate = AdListActivity.ads;
                        final IdentifiedEntity lookupObj = AdListActivity.lookupCategory;
                        final ArrayMap categorizedAds2 = App.categorizedAds;
                        if (!categorizedAds2.isEmpty()) {
                            final Set keySet = categorizedAds2.keySet();
                            for (Category category : (Set<Category>)keySet) {
                                adsToUpdate.add(category);
                            }
                        }
                        // Example: keys A, B, C and counts {B:5, X:3}. B is found, removed from
                        // the list and given count 5, while X matches nothing. A and C stay in the
                        // list, and the loop below sets their count to 0. A second entry for B
                        // would find nothing, since B has already left the list.
                        for (int i = 0; i < length; ++i) {
                            final CategoryCount entry = counts[i];
                            if (entry != null) {
                                final String categoryId = entry.categoryId;
                                if (categoryId != null) {
                                    if (categoryId.length() != 0) {
                                        lookupObj.id = categoryId;
                                        // indexOf compares lookupObj, now carrying this entry's
                                        // id, against each list element and returns the first
                                        // match or -1.
                                        final int removeIndex = adsToUpdate.indexOf(lookupObj);
                                        if (removeIndex >= 0) {
                                            final Category removed = (Category) adsToUpdate.remove(removeIndex);
                                            if (removed != null) {
                                                removed.count = entry.count;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Every category still in the list got no count in this response, so its
                        // count is reset to 0.
                        for (int additionalCount = adsToUpdate.size() - 1; additionalCount >= 0; --additionalCount) {
                            final Category additional = (Category) adsToUpdate.get(additionalCount);
                            if (additional != null)
                                additional.count = 0;
                        }

                        adsToUpdate.clear();
                        // With an adapter in place, a redraw is enough. Without one, the category
                        // list is rebuilt only when no category is currently selected.
                        final BaseAdapter categoryAdapter = adListActivity.categoryAdapter;
                        if (categoryAdapter != null)
                            categoryAdapter.notifyDataSetChanged();
                        else if (adListActivity.currentCategory == null)
                            adListActivity.refreshCategories(false);
                    }
                }
                return;
            }
            default: {
                final String[] ids = (String[]) o;
                final MutableSharedFlow dataSource = (MutableSharedFlow) NetInfo.lazyInfoB.getValue();
                // This mode does not check state.success itself; the ids, this callback and the
                // state all go to fetchCoroutine. It runs on the profile screen's lifecycle scope,
                // so the work is cancelled when that activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((ProfileDataActivity) target), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FetchCoroutineKt.fetchCoroutine(dataSource, ids, this, state, continuation));
                return;
            }
        }
    }
}
