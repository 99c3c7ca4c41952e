/*
 * List adapter that hides the first value and shows the name of each later value in a text view.
 * getCount and getItem shift by one. For example, values of header, A and B give a count of 2,
 * with position 0 showing A.
 */
package app.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppUtils;
import app.model.Category;
import app.model.NamedEntity;
import app.ui4.TypefaceHelper;

import activities.BaseActivity;

public final class TextArrayAdapter extends ThemedListAdapter {

    public TextArrayAdapter(Activity activity, int layout, Object[] values) {
        super(activity, layout, values);
    }

    @Override
    public final View createItemView(int position, View convertView, ViewGroup parent, boolean boxedFlag) {
        TextView textView;

        // Reused text views keep their earlier scaling; only newly inflated views are scaled.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            try {
                textView = inflateTextItem(parent, boxedFlag);
            } catch (Throwable e) {
                // On this path the activity must be a BaseActivity. It is told which layout
                // failed, and a placeholder is returned instead.
                AppUtils.recordException(e);
                ((BaseActivity) this.activity).onInflateFailed(this.layoutRes);
                return createPlaceholder(parent);
            }
            TextView[] views = {textView};
            TypefaceHelper.scaleMain(this.textSize, views);
        }
        String text = null;
        NamedEntity entry = getItem(position);
        if (entry != null) {
            text = entry.name;
        }
        // A missing or empty name clears the text, and setText is skipped when nothing would
        // change.
        if (text == null || text.length() == 0) {
            if (textView.length() > 0) {
                textView.setText("");
            }
        } else if (!text.contentEquals(textView.getText())) {
            textView.setText(text);
        }
        // Dark mode disables the view and uses the subtle colour; otherwise the view is enabled
        // with the primary colour. The colour is set only when the view holds a different
        // ColorStateList object.
        if (this.darkMode) {
            ColorStateList foregroundTint = this.subtle2Color;
            textView.setEnabled(false);
            if (foregroundTint != null && foregroundTint != textView.getTextColors()) {
                textView.setTextColor(foregroundTint);
            }
        } else {
            ColorStateList foregroundTint2 = this.primaryColor;
            textView.setEnabled(true);
            if (foregroundTint2 != null && foregroundTint2 != textView.getTextColors()) {
                textView.setTextColor(foregroundTint2);
            }
        }
        return textView;
    }

    @Override
    public final int getCount() {
        int count = super.getCount();
        // One value or none gives a count of 0, since the first value is never shown.
        if (count > 1) {
            return count - 1;
        }
        return 0;
    }

    @Override
    public final Category getItem(int position) {
        return (Category) super.getItem(position + 1);
    }
}
