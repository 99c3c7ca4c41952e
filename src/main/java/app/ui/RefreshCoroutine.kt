/*
 * Waits 100 ms, then reads the activity's secure-camera flag, cropping setting and megapixel
 * bounds and passes them to BaseCaptureActivity.launchCapture.
 */
package app.ui

import kotlinx.coroutines.delay

suspend fun BaseCaptureActivity.refreshCoroutine() {
    delay(100L)

    val secure = isSecureCamera()
    val cropping = this.cropping

    val megapixels1 = minMegapixels
    val megapixels2 = maxMegapixels

    BaseCaptureActivity.launchCapture(
        this,
        secure,
        cropping,
        megapixels1,
        megapixels2
    )
}
