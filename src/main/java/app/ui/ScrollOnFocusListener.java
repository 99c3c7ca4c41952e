/*
 * When the input gains focus while the container is VISIBLE, passes the scroll view, the input and
 * the button to ViewUtils.scrollToRevealView; losing focus, or a container that is INVISIBLE or
 * GONE, does nothing.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import util.XScrollView;

public final class ScrollOnFocusListener implements View.OnFocusChangeListener {
    public final View container;
    public final ScrollView scroll;
    public final EditText input;
    public final Button button;

    public ScrollOnFocusListener(ViewGroup container, XScrollView scroll, EditText input, Button button) {
        this.container = container;
        this.scroll = scroll;
        this.input = input;
        this.button = button;
    }

    @Override
    public final void onFocusChange( View v, boolean hasFocus) {
        if (hasFocus && this.container.getVisibility() == View.VISIBLE) {
            ViewUtils.scrollToRevealView(this.scroll, this.input, this.button);
        }
    }
}
