/*
 * On each global layout pass of the view tree it is registered with, asks ViewUtils to scroll the
 * scroll view so the input field inside the container comes into view.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;

import util.XScrollView2;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ScrollView scrollView;
    public final View container;
    public final EditText inputField;

    public KeyboardLayoutListener(XScrollView2 scrollView, EditText inputField, ViewGroup container) {
        this.scrollView = scrollView;
        this.inputField = inputField;
        this.container = container;
    }

    @Override
    public final void onGlobalLayout() {
        ViewUtils.scrollToRevealView(scrollView, inputField, container);
    }
}
