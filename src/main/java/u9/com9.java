package u9;

import android.view.View;
import android.widget.TextView;

import app.ui.ViewUtils;

/**
 * Binds one address row of an order card: the row's number, its address (the point's id, which
 * callers check is not empty) and its comment (the point's name), which is hidden when empty.
 */
public final class com9 {
    private com9() {
    }

    /** Row index 0 is labelled "1."; the number view's tag keeps the index so the text is set once. */
    public static void i(int index, String address, String comment, TextView number, TextView addressView,
                         TextView commentView) {
        Object tag = number.getTag();
        if (!(tag instanceof Integer) || (Integer) tag != index) {
            number.setText((index + 1) + ".");
            number.setTag(index);
        }
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, number);
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, addressView);
        addressView.setText(address);
        if (comment != null && comment.length() != 0) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, commentView);
            commentView.setText(comment);
        } else {
            ViewUtils.setVisibilityIfChanged(View.GONE, commentView);
        }
    }
}
