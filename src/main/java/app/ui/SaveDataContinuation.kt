/*
 * Resumes a capture once the camera app lists arrive. It clears the wait flag and schedules a
 * retry if a delay is set and none is pending. A null primary list resets with an error unless a
 * result was already delivered; otherwise both lists are stored and capture is relaunched with the
 * size bounds that pickPhoto saved.
 */
package app.ui

import app.resources.StringIds
import app.sound.AppInfo

internal suspend fun BaseCaptureActivity.saveData(
    primaryApps: Array<AppInfo?>?,
    secureApps: Array<AppInfo?>?
) {
    showingWait = false
    if (retryDelay > 0L && !retryScheduled) {
        scheduleRetry()
    }
    val primary = primaryApps as Array<AppInfo>?
    if (primary == null) {
        // Restore state
        resetPending()
        if (!resultDelivered) {
            showError(StringIds.ErrorTryAgainReboot)
        }
    } else {
        cameraApps = primary
        secureCameraApps = secureApps as Array<AppInfo>?
        val secure = isSecureCamera()
        val minMegapixels = this@saveData.minMegapixels
        val maxMegapixels = this@saveData.maxMegapixels
        val started = launchCapture(secure, true, minMegapixels, maxMegapixels)
        if (!started) {
            finishCapture()
            resetPending()
        }
    }
}
