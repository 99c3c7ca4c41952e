/*
 * Waits 667 ms, then shows owner's view if it is invisible and owner.value still equals
 * targetIndex; a changed value leaves it hidden.
 */
package app.ui

import android.view.View
import kotlinx.coroutines.delay

suspend fun showViewAfterDelay(owner : DeleteAccountClickListener, targetIndex: Float) {
    delay(667)
    val listener = owner
    if (targetIndex == listener.value) {
        val view: View = listener.view
        if (view.visibility == View.INVISIBLE) view.visibility = View.VISIBLE
    }
}
