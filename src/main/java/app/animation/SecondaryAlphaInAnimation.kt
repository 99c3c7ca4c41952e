package app.animation

/**
 * Animates the scroll indicator to full opacity.
 */
class SecondaryAlphaInAnimation(
    private val state: ScrollIndicatorNode
) {
    /**
     * Uses the default spec, unlike the toggle's fade-out.
     */
    suspend fun animate() {
        state.alpha.animateTo(1.0f)
    }
}
