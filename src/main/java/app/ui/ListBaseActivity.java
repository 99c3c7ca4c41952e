/*
 * Base activity for screens built around one XListView. onCreate installs the layout from
 * getListLayout, onPostCreate looks up the list and its bottom-shadow indicator once the content
 * view is set, and onDestroy detaches the adapter. Subclasses may set listResId or override
 * getListLayout.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import activities.BaseActivity2;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import util.XListView;

public abstract class ListBaseActivity extends BaseActivity2 {
    public int listResId;
    public XListView listView;

    @Override
    public final int getSnackbarParentId() {
        return ResourceIds.Content;
    }

    public int getListLayout() {
        return LayoutIds.actionbar_list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isFinishing()) {
            setContentViewSafe(getListLayout());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbsListView listView = this.listView;
        if (listView != null) {
            // The adapter is detached before the reference is dropped, so the list no longer holds
            // it.
            listView.setAdapter(null);
            this.listView = null;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Nothing is looked up unless the content view was installed.
        if (!contentViewSet) return;

        int resId = listResId;
        if (resId != 0) {
            applyListRes(resId);
        }

        XListView listView = findViewById(ResourceIds.List);

        View v = findViewById(ResourceIds.BottomShadow);
        if (v != null) {
            listView.setIndicator(v);
        }
        this.listView = listView;
    }

    @Override
    public final void onLoadFailed(int reason) {
        // For reason 1, the list's selection reset is scheduled before the base handling runs.
        if (reason == 1) {
            XListView listView = this.listView;
            if (listView != null) {
                ViewUtils.scheduleSelectionReset(listView);
            }
        }
        super.onLoadFailed(reason);
    }
}
