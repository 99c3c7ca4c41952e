/*
 * Supplies a saved-state Bundle by delegating to the SavedStateHandle's own provider.
 */
package app.state;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class HandleBundleProvider implements SavedStateRegistry.SavedStateProvider {
	public final SavedStateHandle handle;

	public final int handle2;

	public HandleBundleProvider(SavedStateHandle handle, int n) {
		this.handle2 = n;
		this.handle = handle;
	}

	@Override
	public final Bundle saveState() {
		int n = this.handle2;
		SavedStateHandle savedStateHandle = this.handle;
		// Both branches make the same delegate call, so handle2 does not change the returned
		// Bundle.
		switch (n) {
			default: {
				return savedStateHandle.savedStateProvider().saveState();
			}
			case 0:
		}
		return savedStateHandle.savedStateProvider().saveState();
	}
}
