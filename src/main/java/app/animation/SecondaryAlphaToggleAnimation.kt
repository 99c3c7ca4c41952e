package app.animation

import activities.components.ScrollBarModifiers

/**
 * Shows the scroll indicator while tracking and fades it out otherwise.
 */
class SecondaryAlphaToggleAnimation(
    private val state: ScrollIndicatorNode
) {
    suspend fun animate() {
        // Reads tracking once per call, so it must be called again to follow later changes.
        if (state.listState.scrollTracker.isTracking()) {
            state.alpha.animateTo(1.0f)
        } else {
            state.alpha.animateTo(0.0f, ScrollBarModifiers.fadeSpec)
        }
    }
}
