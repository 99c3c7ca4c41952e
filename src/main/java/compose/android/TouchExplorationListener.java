/*
 * Refreshes field g of the accessibility delegate whenever touch exploration is toggled. Unlike
 * AccessibilityStateListener, it ignores the flag and always reloads
 * d.getEnabledAccessibilityServiceList(-1).
 */
package compose.android;

import android.view.accessibility.AccessibilityManager;

import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AndroidComposeViewAccessibilityDelegateCompat owner;

    public TouchExplorationListener(AndroidComposeViewAccessibilityDelegateCompat owner) {
        this.owner = owner;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        AndroidComposeViewAccessibilityDelegateCompat owner = this.owner;
        owner.g = owner.d.getEnabledAccessibilityServiceList(-1);
    }
}
