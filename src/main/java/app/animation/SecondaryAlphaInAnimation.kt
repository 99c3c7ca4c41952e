/*
 * Runs as a suspend block and drives the indicator node's alpha to 1. The cast assumes alpha holds
 * an Animatable of Float.
 */
package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

/**
 * Animates the lazy-list scroll indicator to full opacity.
 */
class SecondaryAlphaInAnimation(
    private val state: ScrollIndicatorNode
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (state.alpha as Animatable<Float, AnimationVector1D>).animateTo(1.0f)
    }
}
