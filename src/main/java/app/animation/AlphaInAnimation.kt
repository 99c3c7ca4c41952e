package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

/**
 * Animates the scroll bar thumb to full opacity (launched in the node's scope).
 */
class AlphaInAnimation(
    private val node: ScrollbarNode
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Uses the default spec, unlike the toggle's fade-out.
        (node.fadeAnimatable as Animatable<Float, AnimationVector1D>).animateTo(1.0f)
    }
}
