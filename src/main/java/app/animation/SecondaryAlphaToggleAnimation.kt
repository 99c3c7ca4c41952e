/*
 * Each run sets the lazy-list indicator's opacity from the list state. It goes to full while the
 * list scrolls and to zero otherwise.
 */
package app.animation

import activities.components.ScrollBarModifiers
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the lazy-list scroll indicator while the list scrolls and fades it out otherwise.
 */
class SecondaryAlphaToggleAnimation(
    private val state: ScrollIndicatorNode
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val alpha = state.alpha as Animatable<Float, AnimationVector1D>
        if (state.listState.isScrollInProgress) {
            alpha.animateTo(1.0f)
        } else {
            // The fade-out takes the shared fadeSpec, while the fade-in above takes the default
            // spec of animateTo.
            alpha.animateTo(0.0f, ScrollBarModifiers.fadeSpec as AnimationSpec<Float>)
        }
    }
}
