/*
 * Stores in App.pushEnabled whether EmojiCompat initialization succeeded, and records the failure
 * cause when one is given.
 */
package app.sound;

import androidx.emoji2.text.EmojiCompat;

import app.App;
import app.AppUtils;

public final class EmojiInitCallback extends EmojiCompat.InitCallback {
	@Override
	public final void onInitialized() {
		App.pushEnabled = true;
	}

	@Override
	public final void onFailed(final Throwable t) {
		if (t != null) {
			AppUtils.recordException(t);
		}
		App.pushEnabled = false;
	}
}
