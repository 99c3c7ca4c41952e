/*
 * Handles the reply to an API request in one of two modes, chosen by the constructor. In mode 0,
 * transform cleans the decoded CarBrand array. handleResponse then fills the shared brand list
 * from AppUtils.getCarBrands, hands the raw body to CarBrandsWriter on the IO dispatcher to be
 * saved under the host's files directory, and refreshes the visible brand or model tab of
 * ActivityHelper. In mode 1, transform passes the value through and handleResponse only resets the
 * DriverService flag. The mode and target fields are fixed at construction and decide every cast
 * in both methods.
 */
package app.ui;

import app.App;
import app.AppUtils;
import app.search.ApiRequester;
import app.search.CodecState;



import com.google.android.material.tabs.XTabLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.model.CarBrand;
import app.model.NamedItem;

import service.DriverService;


import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.collections.ArraysKt;

/**
 * Mode 0 loads the car brands for ActivityHelper. Mode 1 takes a String for DriverService and only
 * clears its requestInProgress flag.
 */
public final class DataLoadCallback extends ApiRequester {
    /**
     * Selects the branch in handleResponse and transform: 0 when built from an ActivityHelper, 1
     * when built from a DriverService.
     */
    public final int mode;
    /**
     * Holds the ActivityHelper in mode 0 and the second DriverService argument in mode 1, and each
     * branch casts it back to that type.
     */
    public final Object target;

    public DataLoadCallback(ActivityHelper controller) {
        // CarBrand[].class matches the array type that handleResponse and transform cast the reply
        // to in mode 0.
        super(controller.getHost(), CarBrand[].class);
        this.mode = 0;
        this.target = controller;
    }

    public DataLoadCallback(DriverService baseActivity, DriverService driverService) {
        // Only the second DriverService is kept as target; the first goes to ApiRequester alone.
        super(baseActivity, String.class);
        this.mode = 1;
        this.target = driverService;
    }

    @Override
    public final void handleResponse(Object o, CodecState codecState) {
        switch (this.mode) {
            case 0: {
                CarBrand[] groups = (CarBrand[]) o;
                ActivityHelper controller = (ActivityHelper) this.target;
                // The request flag is cleared before the emptiness check. A null or empty reply
                // therefore still allows a new request, and it leaves the shared list and
                // groupsLoaded untouched.
                controller.setBrandsRequested(false);
                if (groups != null && groups.length != 0) {
                    App.groupsLoaded = true;
                    // The shared list is emptied and refilled in array order, skipping null
                    // entries, so a reply of [A, null, B] leaves it holding A and B.
                    List list = AppUtils.getCarBrands();
                    list.clear();
                    for (CarBrand group : groups) {
                        if (group != null) {
                            list.add(group);
                        }
                    }
                    String body = codecState.body;
                    String tag = null;
                    // The body is saved only when it is non-empty. The write runs in GlobalScope
                    // on the IO dispatcher, so it is not tied to the host's lifecycle and may
                    // finish after this method returns.
                    if (body != null && body.length() != 0) {
                        File filesDir = controller.getHost().getFilesDir();
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CarBrandsWriter(filesDir, body, null));
                    }
                    NumberEntryPanel views = controller.views;
                    // Without bound views the data is stored, but no tab is refreshed.
                    if (views != null) {
                        XTabLayout tabs = views.tabs;
                        int selectedTabPosition = tabs.getSelectedTabPosition();
                        boolean first = selectedTabPosition == 0;
                        // Only tab 0, which uses brandAdapter, and tab 1, which uses modelAdapter,
                        // are refreshed; any other position is left as it is.
                        if (first || selectedTabPosition == 1) {
                            TabHeaderAdapter adapter = first ? controller.brandAdapter : controller.modelAdapter;
                            XTabLayout.Tab tabAt = tabs.getTabAt(selectedTabPosition);
                            Object tabTag = tabAt != null ? tabAt.getTag() : null;
                            if (tabTag instanceof String) {
                                tag = (String) tabTag;
                            }
                            // The last argument is true when there is no adapter, or when the
                            // tab's String tag is not found in the adapter. For example, tab 1
                            // tagged "X" with modelAdapter.getPosition("X") returning -1 gives
                            // true, while a tab with no String tag gives false whenever an adapter
                            // exists.
                            controller.showTabContent(views, selectedTabPosition, adapter == null || tag != null && adapter.getPosition(tag) < 0);
                        }
                    }
                }
                return;
            }
            default: {
                String string = (String) o;
                ((DriverService) this.target).requestInProgress = false;
                return;
            }
        }
    }

    // Drops null groups and unnamed items, then sorts what remains.
    @Override
    public final Object transform(Object o) {
        switch (this.mode) {
            case 0: {
                CarBrand[] groups = (CarBrand[]) o;
                // result starts as the same array, so the compaction below rewrites the caller's
                // array in place, and that array is returned when nothing was dropped.
                Object[] result = groups;
                int length = result.length;
                if (length > 0) {
                    int count = 0;
                    // Non-null groups are compacted to the front in place, and a null items array
                    // becomes NamedItem.EMPTY_ARRAY. Example: [A, null, B] gives count 2 and the copy
                    // [A, B].
                    for (int i = 0; i < length; i++) {
                        CarBrand group = groups[i];
                        if (group != null) {
                            if (i > count) {
                                groups[count] = group;
                            }
                            if (group.models == null) {
                                group.models = NamedItem.EMPTY_ARRAY;
                            }
                            count++;
                        }
                    }
                    // An all-null array becomes an empty array. A zero-length input is returned as
                    // is.
                    if (count > 0) {
                        // A copy is made only when nulls were dropped; when count equals length,
                        // the compacted original is sorted and returned.
                        if (count < length) {
                            result = Arrays.copyOf(result, count);
                            Intrinsics.checkNotNullExpressionValue(result, "copyOf(...)");
                        }
                        // Arrays.sort on objects uses natural ordering, so CarBrand must be
                        // Comparable.
                        Arrays.sort(result);
                        for (CarBrand group : (CarBrand[]) result) {
                            if (group != null) {
                                NamedItem[] items = group.models;
                                if (items != null) {
                                    int itemCount = items.length;
                                    if (itemCount > 0) {
                                        // Items with a null or empty name are compacted out the
                                        // same way as null groups. For names ["b", "", "a"], kept
                                        // ends at 2 with ["b", "a"] in the first two slots.
                                        int kept = 0;
                                        for (int j = 0; j < itemCount; j++) {
                                            NamedItem item = items[j];
                                            String name = item.name;
                                            if (name != null && name.length() != 0) {
                                                if (j > kept) {
                                                    items[kept] = item;
                                                }
                                                kept++;
                                            }
                                        }
                                        // ArraysKt.sort runs on the kept items, which are trimmed to
                                        // a copy when at least one item was dropped.
                                        if (kept > 0) {
                                            if (kept < itemCount) {
                                                group.models = Arrays.copyOf(items, kept);
                                            }
                                            ArraysKt.sort((Comparable[]) group.models);
                                        } else {
                                            // A group with no named items gets NamedItem.EMPTY_ARRAY.
                                            group.models = NamedItem.EMPTY_ARRAY;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        result = new CarBrand[0];
                    }
                }
                // The cast holds because result is the input CarBrand array, a copyOf of it, or a
                // new CarBrand[0].
                return (CarBrand[]) result;
            }
            default:
                // Mode 1 returns the String reply unchanged.
                return o;
        }
    }
}
