/*
 * Keeps a recyclable item's "text" extra in step with a search field and switches two buttons.
 * When the text counts as a query, it is stored and both buttons are hidden. When it does not, the
 * extra is removed and both buttons are shown.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import app.sound.DeviceConstants;
import app.sound.RecyclableItem;
import app.ui4.SimpleTextWatcher;

public final class SearchTextWatcher extends SimpleTextWatcher {
	public final RecyclableItem holder;
	public final View container;
	public final Button clearButton;public final Button submitButton;

	public SearchTextWatcher(RecyclableItem holder, View container, Button clearButton, Button submitButton) {
		this.holder = holder;
		this.container = container;
		this.clearButton = clearButton;
		this.submitButton = submitButton;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		int visibility;
		// The text counts as a query only when it is non-null, non-empty and not fully matched by
		// WHITESPACE_MATCHER.
		if (editable != null && editable.length() != 0 && !DeviceConstants.WHITESPACE_MATCHER.reset(editable).matches()) {
			String string = editable.toString();
			Bundle extras = this.holder.getExtras();
			extras.putString("text", string);
			// Both buttons hide while a query is present and reappear
			// when it is cleared.
			visibility = View.GONE;
		} else {
			// Removal reads the extras field directly and does nothing when it is null.
			Bundle bundle = this.holder.extras;
			if (bundle != null) {
				bundle.remove("text");
			}
			visibility = View.VISIBLE;
		}
		// The buttons change only while the container is visible. Otherwise the extras still
		// update, but the buttons stay as they are.
		if (this.container.getVisibility() == View.VISIBLE) {
			ViewUtils.setVisibilityIfChanged(visibility, this.clearButton);
			ViewUtils.setVisibilityIfChanged(visibility, this.submitButton);
		}
	}
}
