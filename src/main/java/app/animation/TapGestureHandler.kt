/*
 * Sends press and release interactions to the interaction source and calls onPress on taps.
 * Outside portrait, both paths ignore touches that are not left of the area's midpoint.
 */
package app.animation

import android.content.res.Configuration
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Detects presses and taps; unless [orientation] is portrait, a press is only shown on the left half of the area.
 */
class TapGestureHandler(
    private val orientation: Int,
    private val interactionSource: MutableInteractionSource,
    private val onPress: () -> Unit
) {
    suspend fun handle(scope: PointerInputScope) {
        scope.detectTapGestures(
            onPress = press@{ ofs ->
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    // Integer division, so on an area 101 pixels wide halfWidth is 50. A press at
                    // x 50.0 is dropped and one at 49.9 is shown.
                    val halfWidth = scope.size.width / 2
                    if (!(halfWidth > ofs.x)) {
                        return@press
                    }
                }
                var press: PressInteraction.Press = PressInteraction.Press(ofs)
                interactionSource.emit(press)
                tryAwaitRelease()
                // Release is sent whether tryAwaitRelease ends in release or cancel, so the press
                // does not stay shown.
                interactionSource.emit(PressInteraction.Release(press))
            },
            onTap = tap@{ ofs ->
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    onPress.invoke()
                    return@tap
                }
                val halfWidth = scope.size.width / 2
                if (halfWidth > ofs.x) {
                    onPress.invoke()
                }
            }
        )
    }
}
