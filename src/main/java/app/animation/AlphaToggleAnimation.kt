package app.animation

import activities.components.ScrollBarModifiers

/**
 * Shows the scroll indicator while scrolling and fades it out otherwise.
 */
class AlphaToggleAnimation(
    private val alpha: ScrollIndicatorState
) {
    suspend fun animate() {
        // Reads the scrolling state once per call, so it must be called again to follow later
        // changes.
        if (alpha.scrollState.scrollController.isScrolling()) {
            alpha.fadeAnimatable.animateTo(1.0f)
        } else {
            alpha.fadeAnimatable.animateTo(0.0f, ScrollBarModifiers.fadeSpec)
        }
    }
}
