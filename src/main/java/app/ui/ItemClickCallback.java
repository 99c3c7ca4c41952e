/*
 * Adds a per-view click callback to ProgressCallback.
 */
package app.ui;

import android.view.View;

public interface ItemClickCallback extends ProgressCallback {
    void onItemClick(View view);
}
