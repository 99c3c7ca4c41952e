/*
 * Starts a photo capture for the button the user picked in a dialog, using either the camera or
 * the album picker. When the capture starts, it stores path, the two size bounds and flags on the
 * activity for later use. When the start fails, or the choice is not recognised, it ends the
 * attempt with resetPending and finishCapture.
 */
package app.ui

import app.resources.StringIds

internal suspend fun BaseCaptureActivity.pickPhoto(
    choice: Int,
    buttonIds: IntArray,
    targetWidth: Float,
    targetHeight: Float,
    path: String,
    flags: Int
) {
    // An out-of-range choice returns at once, without reaching resetPending or finishCapture
    // below.
    if (choice < 0 || choice >= buttonIds.size) {
        return
    }
    val id: Int = buttonIds[choice]
    when (id) {
        StringIds.DialogNewPhotoButton -> {
            // Trigger camera
            val secure = isSecureCamera()
            val minMegapixels = targetWidth
            val maxMegapixels = targetHeight
            val started =
                launchCapture(secure, false, minMegapixels, maxMegapixels)
            if (started) {
                tag = path
                this.minMegapixels = targetWidth
                this.maxMegapixels = targetHeight
                this.flags = flags
            } else {
                resetPending()
                finishCapture()
            }
            return
        }

        StringIds.FromAlbum -> {
            // Trigger photo picker
            val pick = imagePickIntent.value
            val started = startIntentCapture(3, pick)
            if (started) {
                tag = path
                minMegapixels = targetWidth
                maxMegapixels = targetHeight
                this.flags = flags
                selectedApp = null
                return
            }
            // After the error is shown, control leaves the when and reaches the reset and finish
            // at the end.
            showError(StringIds.ErrorTryAgain)
        }
    }
    resetPending()
    finishCapture()
}
