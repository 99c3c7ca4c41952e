/*
 * Listener that updates field g of the accessibility delegate each time the system accessibility
 * state flips. When enabled, g receives d.getEnabledAccessibilityServiceList(-1); when disabled, g
 * becomes an empty list.
 */
package compose.android;

import android.view.accessibility.AccessibilityManager;

import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;

import kotlin.collections.CollectionsKt;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final AndroidComposeViewAccessibilityDelegateCompat owner;

    public AccessibilityStateListener(AndroidComposeViewAccessibilityDelegateCompat owner) {
        this.owner = owner;
    }

    @Override
    public void onAccessibilityStateChanged(boolean enabled) {
        AndroidComposeViewAccessibilityDelegateCompat owner = this.owner;
        owner.g = enabled ? owner.d.getEnabledAccessibilityServiceList(-1) : CollectionsKt.emptyList();
    }
}
