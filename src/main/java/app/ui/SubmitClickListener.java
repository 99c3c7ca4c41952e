package app.ui;

import android.view.View;

/**
 * Every click is reported through saveAdvertisement(true), whichever view was clicked.
 */
public final class SubmitClickListener extends ViewListener {
    public SubmitClickListener(Object tag, int viewId) {
        super(tag, viewId);
    }

    @Override
    public final void onClick(View view) {
        saveAdvertisement(true);
    }
}
