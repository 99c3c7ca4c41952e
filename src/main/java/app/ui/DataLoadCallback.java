package app.ui;

import app.App;
import app.AppUtils;
import app.search.ApiRequester;
import app.search.CodecState;



import com.google.android.material.tabs.XTabLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import model.Group;
import model.GroupItem;

import service.DriverService;


import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.collections.ArraysKt;

/**
 * Mode 0 loads groups for GroupTabsController. Mode 1 takes a String for DriverService and only
 * clears its requestInProgress flag.
 */
public final class DataLoadCallback extends ApiRequester {
    public final int mode;
    public final Runnable target;

    public DataLoadCallback(GroupTabsController controller) {
        super(controller.context, Group[].class);
        this.mode = 0;
        this.target = controller;
    }

    public DataLoadCallback(DriverService baseActivity, DriverService driverService) {
        super(baseActivity, String.class);
        this.mode = 1;
        this.target = driverService;
    }

    @Override
    public final void handleResponse(Object o, CodecState codecState) {
        switch (this.mode) {
            case 0: {
                Group[] groups = (Group[]) o;
                GroupTabsController controller = (GroupTabsController) this.target;
                // loading is cleared for every response. A null or empty array leaves the existing
                // group list untouched.
                controller.loading = false;
                if (groups != null && groups.length != 0) {
                    App.groupsLoaded = true;
                    List list = AppUtils.groups();
                    // The shared list is replaced with the non-null groups of this response.
                    list.clear();
                    for (Group group : groups) {
                        if (group != null) {
                            list.add(group);
                        }
                    }
                    String body = codecState.body;
                    String tag = null;
                    if (body != null && body.length() != 0) {
                        File filesDir = controller.context.getFilesDir();
                        // A non-empty raw body is written to the files directory on the io pool,
                        // off the calling thread.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveFileTask(filesDir, body, null));
                    }
                    GroupTabsViews views = controller.views;
                    if (views != null) {
                        XTabLayout tabs = views.tabs;
                        int selectedTabPosition = tabs.getSelectedTabPosition();
                        boolean first = selectedTabPosition == 0;
                        // Only tab positions 0 and 1 have adapters. Other selections are not
                        // reselected.
                        if (first || selectedTabPosition == 1) {
                            ItemAdapter adapter = first ? controller.firstAdapter : controller.secondAdapter;
                            XTabLayout.Tab tabAt = tabs.getTabAt(selectedTabPosition);
                            Object tabTag = tabAt != null ? tabAt.getTag() : null;
                            if (tabTag instanceof String) {
                                tag = (String) tabTag;
                            }
                            // The last argument is true when the adapter is missing or the tab's
                            // tag is not among its entries.
                            controller.selectTab(views, selectedTabPosition, adapter == null || tag != null && adapter.indexOf(tag) < 0);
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
    public final Object prepareResult(Object o) {
        switch (this.mode) {
            case 0: {
                Group[] groups = (Group[]) o;
                Object[] result = groups;
                int length = result.length;
                if (length > 0) {
                    int count = 0;
                    // Non-null groups are compacted to the front in place, and a null items array
                    // becomes GroupItem.EMPTY. Example: [A, null, B] gives count 2 and the copy
                    // [A, B].
                    for (int i = 0; i < length; i++) {
                        Group group = groups[i];
                        if (group != null) {
                            if (i > count) {
                                groups[count] = group;
                            }
                            if (group.items == null) {
                                group.items = GroupItem.EMPTY;
                            }
                            count++;
                        }
                    }
                    // An all-null array becomes Group.EMPTY. A zero-length input is returned as
                    // is.
                    if (count > 0) {
                        if (count < length) {
                            result = Arrays.copyOf(result, count);
                            Intrinsics.checkNotNullExpressionValue(result, "copyOf(...)");
                        }
                        // Arrays.sort on objects uses natural ordering, so Group must be
                        // Comparable.
                        Arrays.sort(result);
                        for (Group group : (Group[]) result) {
                            if (group != null) {
                                GroupItem[] items = group.items;
                                if (items != null) {
                                    int itemCount = items.length;
                                    if (itemCount > 0) {
                                        int kept = 0;
                                        // Each item must be non-null, since only groups are
                                        // null-checked. Items with a null or empty name are
                                        // dropped.
                                        for (int j = 0; j < itemCount; j++) {
                                            GroupItem item = items[j];
                                            String name = item.name;
                                            if (name != null && name.length() != 0) {
                                                if (j > kept) {
                                                    items[kept] = item;
                                                }
                                                kept++;
                                            }
                                        }
                                        // ArraysKt.sort runs only on the trimmed copy, that is, when
                                        // at least one item was dropped.
                                        if (kept > 0) {
                                            if (kept < itemCount) {
                                                ArraysKt.sort((Comparable[]) (group.items = Arrays.copyOf(items, kept)));
                                            }
                                        } else {
                                            // A group with no named items gets GroupItem.EMPTY.
                                            group.items = GroupItem.EMPTY;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        result = Group.EMPTY;
                    }
                }
                return (Group[]) result;
            }
            default:
                return o;
        }
    }
}
