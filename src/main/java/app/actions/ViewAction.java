package app.actions;

import android.view.View;

/** An action bound to a view id within a group; performAction runs it for the view. */
public interface ViewAction {
    int getGroup();

    int getId();

    void performAction(View view);
}
