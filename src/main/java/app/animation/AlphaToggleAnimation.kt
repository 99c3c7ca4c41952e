/*
 * Each run sets the scroll bar thumb's opacity from the node's scroll state: it animates to full
 * while a scroll is in progress and to zero otherwise.
 */
package app.animation

import activities.components.ScrollBarModifiers
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the scroll bar thumb while scrolling and fades it out otherwise.
 */
class AlphaToggleAnimation(
    private val node: ScrollbarNode
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val alpha = node.fadeAnimatable as Animatable<Float, AnimationVector1D>
        if (node.scrollState.isScrollInProgress) {
            alpha.animateTo(1.0f)
        } else {
            // Only the fade-out uses the shared fadeSpec. The fade-in uses the default spec of
            // animateTo.
            alpha.animateTo(0.0f, ScrollBarModifiers.fadeSpec as AnimationSpec<Float>)
        }
    }
}
