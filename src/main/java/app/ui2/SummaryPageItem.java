/*
 * Page action that, when its page is shown, stores the animated flag in App.showSummary, hides the
 * view it is given and reveals pendingView if one was set. Null views are skipped, so either may
 * be absent.
 */
package app.ui2;

import android.view.View;

import app.App;
import app.actions.PageAction;
import app.ui4.ItemClickListenerBase;

public final class SummaryPageItem extends ItemClickListenerBase implements PageAction {
    public final int pageId;
    public final boolean animated;
    public final int pageType;
    public View pendingView;

    public SummaryPageItem(int pageId, boolean animated, int pageType) {
        this.pageId = pageId;
        this.animated = animated;
        this.pageType = pageType;
    }

    @Override
    public int getPageType() {
        return pageType;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public void onPageShown(View v) {
        App.showSummary = animated;
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        View view = pendingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
