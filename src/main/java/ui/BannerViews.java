package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui4.TypefaceHelper;

/**
 * The views of a message banner, found by type: the banner's group (container), its first text
 * (messageText, scaled by scale), progress bar and image button. A view not found stays null.
 */
public final class BannerViews {
    public Object container;
    public Object messageText;
    public Object progressBar;
    public Object actionButton;

    public BannerViews(View view, float scale) {
        if (view instanceof ViewGroup) {
            container = view;
        }
        bind(view, scale);
    }

    private void bind(View view, float scale) {
        if (view instanceof ImageButton) {
            if (actionButton == null) actionButton = view;
        } else if (view instanceof ProgressBar) {
            if (progressBar == null) progressBar = view;
        } else if (view instanceof TextView) {
            if (messageText == null) {
                messageText = view;
                TypefaceHelper.scaleMain(scale, (TextView) view);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i), scale);
            }
        }
    }
}
