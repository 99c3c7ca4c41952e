/*
 * Shows a two-level ad board from the shared App.categoryAds map, where each key is a category and
 * each value is that category's ad list. When currentCategory is null the category list is
 * visible; when it is set, the ad list is visible instead, and refreshCategories and
 * showCategoryAds swap adapters, visibility and the action bar title between the two. While
 * categories are shown, or the current category's data is empty or stale, an AdListTimer runs, and
 * each category's ads are requested from "ad_list" at most once per activity. onSaveInstanceState
 * and onPostCreate carry the open category across recreation by its id, and onAlertShown puts
 * downloaded images into visible rows.
 */
package activities;

import app.App;

import app.model.Category;
import app.model.ChatContent;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import app.search.ApiRequester;
import app.search.NetInfo;

import app.ui.AddAdvertisementButton;
import app.ui.AdListAdapter;
import app.ui.AdListItemClickListener;
import app.ui.AdListTimer;
import app.ui.CategoryAdapter;
import app.ui.ItemSource;
import app.ui.ResponseCallback;
import app.ui.ViewUtils;
import app.ui4.AppUtils;
import app.ui4.PendingDrawable;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.AppSettings;

import com.markupartist.android.widget.ActionBar;

import kotlin.jvm.internal.Intrinsics;

import util.XListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

public final class AdListActivity extends BaseActivity2 implements ItemSource {
    public AdListAdapter adListAdapter;
    public XListView adList;
    public CategoryAdapter categoryAdapter;
    public XListView categoriesList;
    public Category currentCategory;
    /**
     * Set when the ads of a category should be fetched again; showCategoryAds then sends a
     * request, and onStartCheck starts the timer.
     */
    public boolean reloadPending;
    public Drawable loadingDrawable;
    /**
     * Category ids already requested; an id is added before its request goes out and is cleared
     * only in onDestroy, so stopping and restarting the activity does not repeat requests.
     */
    public final HashSet loadedIds = new HashSet();
    /**
     * Pre-incremented before use, so the first request is numbered 2 and each later one gets a
     * larger number.
     */
    public int requestCounter = 1;
    /**
     * Ids removed when their image arrives in onAlertShown and cleared on stop and destroy.
     */
    public final HashSet loadingIds = new HashSet();
    public static final ArrayList ads = new ArrayList();
    /**
     * Shared probe object: only its id is set before an indexOf lookup, so whether it matches
     * depends on Category.equals.
     */
    public static final Category lookupCategory = new Category();
    /**
     * Probe for finding an ad row by id; onAlertShown sets its id before a lookup and resets it to
     * null afterwards.
     */
    public static final ChatContent lookupAd = new ChatContent();
    public boolean categoriesLoaded;
    public AdListTimer refreshTask2;
    
    @Override
    public final void onBackPressed() {
        // Inside a category, back returns to the category list and marks the data for reload; only
        // from the category list does it close the activity.
        Category ad = currentCategory;
        if (ad == null) {
            finish();
        } else {
            currentCategory =  null;
            reloadPending = true;
            refreshCategories(true);
        }
    }
    
    public final void startRefreshTimer() {
        // Any running timer is stopped first, so at most one timer is held in refreshTask2 at a
        // time.
        stopRefreshTimer();
        long defaultTimeout = App.defaultTimeoutMs;
        AdListTimer timer = new AdListTimer(this, defaultTimeout);
        refreshTask2 = timer;
        // App.defaultTimeoutMs is both given to the timer and passed to the scheduler together
        // with 100.
        AppUtils.scheduleTimer(timer, 100L, defaultTimeout);
    }
    /**
     * Does nothing when no timer is held; otherwise it cancels the task, clears the scheduler's
     * timers and forgets the task.
     */
    public final void stopRefreshTimer() {
    	TimerTask timer = refreshTask2;
        if (timer != null) {
            timer.cancel();
            AppUtils.clearTimers();
            refreshTask2 = null;
        }
    }

    /**
     * Validates the current category, sets the title, and then shows either the category list or
     * that category's ads; showLoading also starts the refresh timer when the activity is not
     * paused.
     */
    public final void refreshCategories(boolean showLoading) {
        Category category = currentCategory;
        if (category != null) {
            String categoryId = category.id;
            // A category whose id is empty, or which is no longer a key of the shared map, is
            // dropped, and the category list is shown instead.
            if (categoryId == null || categoryId.length() == 0 || !App.categoryAds.containsKey(category)) {
                currentCategory = null;
                category = null;
            }
        }
        ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            String catName;
            if (category != null) {
                catName = category.title;
            } else {
                catName = null;
            }
            // A category with no title, or no category at all, falls back to the AdBoard title.
            if (category != null && catName != null && catName.length() != 0) {
            	actionBar.setTitle(catName);
            } else {
                actionBar.setTitle(StringIds.AdBoard);
            }
        }
        if (category == null) {
            XListView list = categoriesList;
            XListView listView = adList;
            ArrayMap resource = App.categoryAds;
            int categoryCount = resource.size();
            Category[] categoryArray = new Category[categoryCount];
            
            // Keys are read in the ArrayMap's index order, which gives the order of the rows.
            for (int i = 0; i < categoryCount; i++) {
				categoryArray[i] = (Category) resource.keyAt(i);
			}
			
			CategoryAdapter adapter = new CategoryAdapter(this, 1, categoryArray);
            if (list != null) {
                // The scroll position is read from the old adapter before it is replaced: for
                // example, a first visible position of 3 with a first child top of -20 is put back
                // as setSelectionFromTop(3, -20).
                int idx;
                int offset = 0;
                if (categoryCount > 0) {
                    idx = Math.max(0, list.getFirstVisiblePosition());
                    if (list.getChildCount() > 0) {
                        View child = list.getChildAt(0);
                        if (child != null) {
                            offset = child.getTop();
                        }
                    }
                } else {
                    idx = -1;
                }
                list.setAdapter(adapter);
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, list);
                // Position 0 is where a new adapter starts anyway, and an index at or past the new
                // count would not exist, so only positions from 1 to count-1 are restored.
                if (1 <= idx && idx < categoryCount) {
                    list.setSelectionFromTop(idx, offset);
                }
            }
            categoryAdapter = adapter;
            if (listView != null) {
                listView.setAdapter(null);
                ViewUtils.setVisibilityIfChanged(View.GONE, listView);
            }
            // The ad adapter is dropped, so that showCategoryAds builds a new one when a category
            // is next opened.
            adListAdapter = null;
            if (showLoading && !paused) {
                startRefreshTimer();
            }
        } else {
            showCategoryAds(category);
        }
    }

    /**
     * Hides the category list, titles the bar with the category, makes sure the map holds a list
     * for the category, optionally requests fresh ads, and binds the ad list to an adapter over
     * that same list object.
     */
    public final void showCategoryAds(Category category) {
        XListView list = adList;
        XListView listView = categoriesList;
        if (listView != null) {
            ViewUtils.setVisibilityIfChanged(View.GONE, listView);
        }
        ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            String adName = category.title;
            if (adName == null || adName.length() == 0) {
                actionBar.setTitle(StringIds.AdBoard);
            } else {
                actionBar.setTitle(adName);
            }
        }
        List catAds = (List) App.categoryAds.get(category);
        // An empty list is stored in the map, so the adapter and any later updates share one list
        // instance for this category.
        if (catAds == null) {
            catAds = new ArrayList(1);
            App.categoryAds.put(category, catAds);
        }
        if (reloadPending) {
            String catId = category.id;
            setLoadingState(true);
            // Loading state is shown whenever a reload is pending, but the request goes out only
            // for a non-null id not yet in loadedIds.
            if (catId != null && !loadedIds.contains(catId)) {
                loadedIds.add(catId);
                int requestCount = ++this.requestCounter;
                ApiRequester requester = new ResponseCallback(this, requestCount, catId);
                // NetInfo.paramsBuilder is a shared builder, so it is emptied before the id
                // parameter is written into it.
                StringBuilder builder = NetInfo.paramsBuilder;
                builder.setLength(0);
                builder.append("id=").append(Uri.encode(catId));
                requester.enqueue(0, "ad_list", builder.toString());
            }
        } else {
            // Without a pending reload the data is taken as current, and the periodic refresh
            // stops.
            stopRefreshTimer();
        }
        AdListAdapter adapter = adListAdapter;
        // A new adapter is built only when there is none or when its items are not equal to the
        // category's list; List equality compares the elements, so an equal list keeps the old
        // adapter.
        if (adapter == null || !Intrinsics.areEqual(catAds, adapter.items)) {
            String qualifier = AppSettings.adQualifier;
            // The qualifier string is looked up once and cached in AppSettings for later adapters.
            if (qualifier == null) { 
                qualifier = getString(StringIds.ad_qualifier);
                AppSettings.adQualifier = qualifier;
            }
            adapter = new AdListAdapter(this, catAds, qualifier, loadingDrawable, buildStoreSourceIds);
            adListAdapter = adapter;
        }
        if (list != null) {
            list.setAdapter(adapter);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, list);
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Setup is skipped entirely when the layout was not set in onCreate.
        if (!contentViewSet) return;
        try {
            int bit = DrawableRes.loading_image;
            // When buildStoreSourceIds is set, the white loading image is used instead.
            if (buildStoreSourceIds) {
                bit = DrawableRes.loading_image_white;
            }
            loadingDrawable = getDrawable(bit);
        } catch (Throwable e) {
            // If the drawable cannot be loaded, the activity is marked as having no content,
            // reports the failure and closes.
            contentViewSet = false;
            onSetupFailed();
            finish();
            return;
        }
        ArrayMap resource = App.categoryAds;
        if (savedInstanceState != null) {
            // The id saved in onSaveInstanceState is matched against the current keys, and the
            // category is reopened only if it still exists and has a non-empty id.
            String item = savedInstanceState.getString("item", null);
            if (item != null && item.length() != 0) {
                lookupCategory.id = item;
                ArrayList cats = new ArrayList();
                if (!resource.isEmpty()) {
                    cats.addAll(resource.keySet());
                }
                int index = cats.indexOf(lookupCategory);
                if (index >= 0) {
                    Category cat = (Category) cats.get(index);
                    String catId = null;
                    if (cat != null) {
                        catId = cat.id;
                    }
                    if (catId != null && catId.length() != 0) {
                        currentCategory = cat;
                    }
                }
            }
        }
        XListView parent = (XListView) findViewById(ResourceIds.Categories);
        XListView itemsList1 = (XListView) findViewById(ResourceIds.List);
        View shadowIndicator = findViewById(ResourceIds.BottomShadow);
        categoriesList = parent;
        parent.setIndicator(shadowIndicator);
        itemsList1.setIndicator(shadowIndicator);
        adList = itemsList1;
        // The category list's listener gets 0 and the ad list's listener gets 1.
        parent.setOnItemClickListener(new AdListItemClickListener(this, 0));
        itemsList1.setOnItemClickListener(new AdListItemClickListener(this, 1));
        ActionBar actionBar1 = this.actionBar;
        if (actionBar1 != null) {
            View button = actionBar1.b(new AddAdvertisementButton(this));
            // The add button is hidden when there are no categories or App.adsCount is below 2,
            // and updateWindowState applies the same rule later.
            if (button != null && (resource.isEmpty() || App.adsCount < 2)) {
                ViewUtils.setVisibilityIfChanged(View.GONE, button);
            }
        }
        // Passes false, so no timer is started here; onStartCheck decides that.
        refreshCategories(false);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            // The layout is not set for an activity that is already finishing, which leaves
            // contentViewSet unset, and onPostCreate then skips setup.
            setContentViewSafe(LayoutIds.ads);
        }
    }
    
    @Override
    public final void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        Category category = currentCategory;
        if (category != null) {
            // Saved under "item", the key onPostCreate reads back.
            savedState.putString("item", category.id);
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 || requestCode == 2) {
            // -1 is Activity.RESULT_OK; any other result leaves the screen as it is.
            boolean success = (resultCode == -1);
            if (success) {
                reloadPending = true;
                ArrayMap resource = App.categoryAds;
                if (!resource.isEmpty()) {
                    // After a successful add, the category whose id is "0" is opened with
                    // reloadPending set; if no such key exists, nothing changes.
                    String zeroId = "0";
                    Iterator iterator = resource.keySet().iterator();
                    Category category = null;
                    while (true) {
                        if (!iterator.hasNext()) break;
                        Category cat = (Category) iterator.next();
                        if (cat != null) {
                            String catId = cat.id;
                            if (!Intrinsics.areEqual(zeroId, catId)) continue;
                            category = cat;
                            break;
                        }
                    }
                    if (category != null) {
                        currentCategory = category;
                        showCategoryAds(category);
                    }
                }
            }
        }
    }
    
    @Override
    public final void onLoadFailed(int side) {
        super.onLoadFailed(side);
        // Side 1 is the category list and side 2 the ad list; each list is reset and hidden, and
        // other values are ignored.
        switch (side) {
            case 1:
            	XListView categories = categoriesList;
                if (categories == null) break;
                ViewUtils.scheduleSelectionReset(categories);
                ViewUtils.setVisibilityIfChanged(View.GONE, categories);
                break;
            case 2:
                XListView adList = this.adList;
                if (adList == null) break;
                ViewUtils.scheduleSelectionReset(adList);
                ViewUtils.setVisibilityIfChanged(View.GONE, adList);
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void updateWindowState(int state) {
        super.updateWindowState(state);
        ActionBar actionBar1 = this.actionBar;
        if (actionBar1 != null) {
            // The first child of the action bar's layout is treated as the add button, and it gets
            // the same visibility rule as in onPostCreate.
            ViewGroup actionBarLayout = actionBar1.d;
            int childCount = actionBarLayout.getChildCount();
            View button = null;
            if (childCount > 0) {
                button = actionBarLayout.getChildAt(0);
            }
            if (button != null) {
                ViewUtils.setVisibilityIfChanged(((App.categoryAds.isEmpty()) || (App.adsCount < 2)) ? View.GONE : View.VISIBLE, button);
            }
        }
    }

    @Override
    public final void onStartCheck() {
        super.onStartCheck();
        if (contentViewSet && !isFinishing()) {
            Category currentCat = currentCategory;
            // The timer runs while the category list is shown, or when the open category has no
            // ads yet or a reload is pending.
            if (currentCat == null) {
				startRefreshTimer();
            } else {
                Collection catAds = (Collection) App.categoryAds.get(currentCat);
                if (catAds == null || catAds.isEmpty() || reloadPending) {
					startRefreshTimer();
                }
            }
            // While paused is still set, the ad rows are redrawn so that they show changes made
            // while the activity was in the background.
            if (paused) {
				AdListAdapter adapter = adListAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    @Override
    public final void onStopCleanup() {
        super.onStopCleanup();
        stopRefreshTimer();
        // loadedIds is kept on purpose, so restarting the activity sends no new requests for
        // categories already loaded.
        loadingIds.clear();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        currentCategory = null;
        categoriesList = null;
        adList = null;
        categoryAdapter = null;
        adListAdapter = null;
        loadedIds.clear();
        loadingIds.clear();
        // Views and adapters are released, and the timer is stopped so that it no longer refers to
        // this activity.
        stopRefreshTimer();
    }
    
    @Override
    public final void onAlertShown(Drawable drawable, String localId, String serverId) {
        // The server id no longer counts as loading, whether or not its row is visible.
        loadingIds.remove(serverId);
        
        List list = null;
        AdListAdapter adapter2 = adListAdapter;
        if (adapter2 != null) {
            list = adapter2.items;
        }
        Collection collection1 = list;
        if (collection1 != null && !collection1.isEmpty()) {
            XListView adListView = adList;
            if (adListView != null) {
                ChatContent ad = lookupAd;
                ad.id = localId;
                // The row is found by its local id through the shared probe; nothing happens if
                // the ad is not in the current adapter.
                int index = list.indexOf(ad);
                if (index >= 0) {
                    int listFirstIdx = adListView.getFirstVisiblePosition();
                    // Only rows on screen have views: for example, with a first visible position
                    // of 5, item 7 is child 2.
                    if ((listFirstIdx <= index) && (adListView.getLastVisiblePosition() >= index)) {
                        View viewAtIndex = adListView.getChildAt(index - listFirstIdx);
                        if (viewAtIndex != null) {
                            View containerView = viewAtIndex.findViewById(ResourceIds.Container);
                            // Placeholder PendingDrawables and null drawables are not shown; a
                            // real image makes the container visible and fills its ImageView.
                            if (containerView != null && drawable != null && !(drawable instanceof PendingDrawable)) {
                                ViewUtils.setVisibilityIfChanged(View.VISIBLE, containerView);
                                ImageView imageView = (ImageView) containerView.findViewById(ResourceIds.Image); 
                                if (imageView != null) {
                                    imageView.setImageDrawable(drawable);
                                }
                            }
                        }
                    }
                }
                // The probe id is cleared so that the static object keeps no stale id between
                // lookups.
                ad.id = null;
            }
        }
    }

    @Override
    public final int getSnackbarParentId() {
        return ResourceIds.SnackBarContainer;
    }

    @Override
    public final boolean isNavigationBlocked() {
        return true;
    }

    public AdListActivity() {
        super();
    }
}
