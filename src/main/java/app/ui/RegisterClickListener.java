/*
 * Sends both dialog and view clicks to RegisterActivity.openInputCarActivity: a dialog click
 * passes the itemId given at construction, and a view click passes the clicked view's id, or 0 for
 * a null view.
 */
package app.ui;

import activities.RegisterActivity;

import android.content.DialogInterface;
import android.view.View;

public final class RegisterClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final RegisterActivity activity;
    public final int itemId;

    public RegisterClickListener(RegisterActivity registerActivity, int i) {
        this.activity = registerActivity;
        this.itemId = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.openInputCarActivity(this.itemId);
    }

    @Override
    public final void onClick(View view) {
        this.activity.openInputCarActivity(view != null ? view.getId() : 0);
    }
}
