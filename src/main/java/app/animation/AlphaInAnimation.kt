package app.animation

/**
 * Animates the scroll indicator to full opacity.
 */
class AlphaInAnimation(
    private val alpha: ScrollIndicatorState
) {
    suspend fun animate() {
        // Uses the default spec, unlike the toggle's fade-out.
        alpha.fadeAnimatable.animateTo(1.0f)
    }
}
