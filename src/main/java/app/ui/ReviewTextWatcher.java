package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.sound.RecyclableItem;

/**
 * Keeps the review text in the dialog content's extras ("text"), so a rebuilt dialog shows it
 * again. Once something is typed, the NotNow and Never buttons give way to the review pane.
 */
public final class ReviewTextWatcher implements TextWatcher {
    public final RecyclableItem content;
    public final View reviewPane;
    public final View notNowButton;
    public final View neverButton;

    public ReviewTextWatcher(RecyclableItem content, View reviewPane, View notNowButton, View neverButton) {
        this.content = content;
        this.reviewPane = reviewPane;
        this.notNowButton = notNowButton;
        this.neverButton = neverButton;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Bundle extras = content.extras;
        if (extras == null) {
            extras = new Bundle();
            content.extras = extras;
        }
        extras.putString("text", s.toString());
        if (s.length() > 0 && reviewPane.getVisibility() == View.VISIBLE) {
            ViewUtils.setVisibilityIfChanged(View.GONE, notNowButton);
            ViewUtils.setVisibilityIfChanged(View.GONE, neverButton);
        }
    }
}
