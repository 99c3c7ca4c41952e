package app.ui;

import app.model.Order;

/**
 * Adds item selection, car class update and refresh callbacks to ProgressCallback.
 */
public interface ViewCallbacks extends ProgressCallback {
    void onSelected( int i, OrdersAdapter baseOrderAdapter);

    void onUpdate( Order carClass);

    void refresh3();
}
