package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import util.XScrollView;

/**
 * FocusedFieldRevealListener: on layout changes scrolls the scrollView so that
 * an input field (inputField) and submit button are revealed.
 */
public final class FocusedFieldRevealListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // ScrollView that is scrolled to reveal the views.
    public final ScrollView scrollView;

    // Root view; the scroll is adjusted only while it is visible.
    public final View root;

    // EditText whose focus triggers the adjustment.
    public final EditText focusField;

    // EditText to reveal.
    public final EditText inputField;

    // Button to reveal.
    public final Button submitButton;

    /**
     * The root and scroll view are stored under wider types than the ones passed in.
     */
    public FocusedFieldRevealListener(ViewGroup root, EditText focusField, XScrollView scrollView,
                                   EditText inputField, Button submitButton) {
        this.root = root;
        this.focusField = focusField;
        this.scrollView = scrollView;
        this.inputField = inputField;
        this.submitButton = submitButton;
    }

    /**
     * If the root view is visible and the focusField is focused, scrolls the
     * ScrollView to reveal the input field and the button.
     */
    @Override
    public final void onGlobalLayout() {
        // Runs on every layout pass of the tree. These checks limit scrolling to a visible root
        // with a focused field, so hidden or unfocused states never move the scroll.
        if (this.root.getVisibility() == View.VISIBLE && this.focusField.isFocused()) {
            ViewUtils.scrollToRevealView(this.scrollView, this.inputField, this.submitButton);
        }
    }
}
