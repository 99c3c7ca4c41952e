/*
 * List item holder that adds a comment label to IconTitleHolder and shows an install, update or
 * not-supported status there, according to the item's state.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.model.AppItem;
import app.resources.ResourceIds;
import app.resources.StringIds;

public class StatusViewHolder extends IconTitleHolder {
    /**
     * Created with new Integer, so each is a distinct object. The identity checks on view tags
     * therefore match only these instances, not another Integer of the same value.
     */
    public static final Integer INSTALL_STATUS = new Integer(StringIds.install);
    public static final Integer NOT_SUPPORTED_STATUS = new Integer(StringIds.not_supported);
    public static final Integer UPDATE_STATUS = new Integer(StringIds.update);
    public final TextView commentView;

    public StatusViewHolder(View view) {
        super(view);
        this.commentView = (TextView) view.findViewById(ResourceIds.Comment);
    }

    /**
     * State 0 shows install and 3 shows update, both enabled; 2 shows not supported, disabled; any
     * other state hides the label.
     */
    public final void bindStatus(AppItem appItem) {
        int state = appItem.state;
        TextView textView = this.commentView;
        if (state != 0) {
            if (state != 2) {
                if (state != 3) {
                    ViewUtils.setVisibilityIfChanged(View.GONE, textView);
                    return;
                }
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, textView);
                // Tags hold the shared Integer instances, so identity tells whether the text is already set.
                if (textView.getTag() != UPDATE_STATUS) {
                    Utils2.setTextAndTag(UPDATE_STATUS, textView, UPDATE_STATUS);
                }
                // Enabled is set every time, since a reused holder may still be disabled from a
                // not-supported item.
                textView.setEnabled(true);
                return;
            }
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, textView);
            if (textView.getTag() != NOT_SUPPORTED_STATUS) {
                Utils2.setTextAndTag(NOT_SUPPORTED_STATUS, textView, NOT_SUPPORTED_STATUS);
            }
            textView.setEnabled(false);
            return;
        }
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, textView);
        if (textView.getTag() != INSTALL_STATUS) {
            Utils2.setTextAndTag(INSTALL_STATUS, textView, INSTALL_STATUS);
        }
        textView.setEnabled(true);
    }
}
