package app.actions;

import android.view.View;

/** An action for a page type; performAction runs it for the view. */
public interface ActionProvider {
    int getPageType();

    void performAction(View view);
}
