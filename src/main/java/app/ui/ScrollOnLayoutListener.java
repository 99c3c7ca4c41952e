/*
 * On every global layout pass, if the first field has focus, asks ViewUtils.scrollToRevealView to
 * bring the second field and the button into view inside the scroll view. When focus is elsewhere
 * the pass does nothing.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import util.XScrollView;

public final class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ScrollView scrollView;
    public final EditText firstField;
    public final EditText secondField;
    public final View button;

    public ScrollOnLayoutListener(XScrollView view, EditText text, EditText password, Button button) {
        this.scrollView = view;
        this.firstField = text;
        this.secondField = password;
        this.button = button;
    }

    @Override
    public void onGlobalLayout() {
        if (firstField.isFocused()) {
            EditText second = secondField;
            View buttonView = button;
            ViewUtils.scrollToRevealView(scrollView, second, buttonView);
        }
    }
}
