/*
 * Keeps a shared AtomicBoolean in step with whether bit 8 is set in the latest controllable-insets
 * mask.
 */
package viewcompat;

import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ControllableInsetsListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public final AtomicBoolean controlsVisible;

    public ControllableInsetsListener(AtomicBoolean controlsVisible) {
        this.controlsVisible = controlsVisible;
    }

    @Override // android.view.WindowInsetsController.OnControllableInsetsChangedListener
    public final void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
        // Each callback overwrites the flag, so a mask of 9 gives true and a mask of 1 gives
        // false.
        this.controlsVisible.set((typeMask & 8) != 0);
    }
}
