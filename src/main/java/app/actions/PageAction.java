package app.actions;

import android.view.View;

/** A page of a given type and id; onPageShown is told when the page's view is shown. */
public interface PageAction {
    int getPageType();

    int getPageId();

    void onPageShown(View view);
}
