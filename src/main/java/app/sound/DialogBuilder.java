package app.sound;

import android.content.DialogInterface;

import app.model.ChatMessage;

import java.util.ArrayList;

/**
 * Pooled dialog description taken from DialogBuilderPool. After reset() the caller must drop it,
 * because the pool may hand it out again.
 */
public final class DialogBuilder {
	public DialogInterface.OnClickListener neutralListener;
	public DialogBuilder parent;
	public ChatMessage items;
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
	public RecyclableItem contentView;
	public int flags;
	public CharSequence message;
	public String negativeText;
	public String positiveText;
	public String neutralText;
	public String titleText;
	public int iconResId;
	/** The button (DialogInterface.BUTTON_*) a cancel counts as; 0: a cancel only closes the dialog. */
	public int cancelWhich;
	public DialogBuilder(final CharSequence message) {
		super();
		this.message = message;
	}
	// Clears the builder and returns it to the pool (at most 10 kept)
	public final void reset() {
		contentView = null; titleText = null; negativeListener = (neutralListener = (positiveListener = null)); message = ""; positiveText = (negativeText = (neutralText = null)); iconResId = 0; cancelWhich = 0; parent = null; items = null; flags = 0;
		final ArrayList pool;
		// The contains check stops one builder from entering the pool twice, which would give the
		// same instance to two callers.
		if (!(pool = DialogBuilderPool.pool).contains(this) && pool.size() < 10) {
			pool.add(this);
		}
	}
}
