/*
 * Routes an activity result back into a capture activity. Camera results end in finishCapture with
 * a photo URI, and picked images end in finishCapture marked as not coming from the camera. For
 * camera results the intent's own data URI is preferred, with the temporary output file as the
 * fallback. Cancelled and failed results reset the host's pending state.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.AppUtils
import app.resources.StringIds
import app.sound.DeviceConstants
import app.ui4.FileProviderRoots
import app.ui4.ToastHelper
import java.io.File

/**
 * Handles an activity result for [host]: request codes 1 and 2 deliver a captured photo,
 * request code 3 delivers a picked image.
 */
suspend fun handleCameraResult(host: BaseCaptureActivity, requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == 1 || requestCode == 2) {
        if (resultCode != Activity.RESULT_OK) {
            // With DeviceConstants.enabledFlag on, this specific result code also resets the speed
            // counter to 0.
            if (DeviceConstants.enabledFlag && resultCode == -559038737) {
                AppUtils.resetSpeedCounter(0)
            }
            host.errorInfo = null
            host.resetPending()
            // A camera-not-found mark turns into a pending install once the capture is cancelled.
            if (host.cameraNotFound) {
                host.cameraNotFound = false
                host.pendingInstall = true
            }
            return
        }
        host.pendingInstall = false
        // With the flag on, an OK result that carries a "message" extra is treated as an error.
        // The message is stored with the capture source and the reported image size (0 when
        // missing), and no photo is delivered.
        if (DeviceConstants.enabledFlag && data != null) {
            val errorMessage = data.getStringExtra("message")
            if (errorMessage != null) {
                val width = data.getIntExtra("width_image_capture", 0)
                val height = data.getIntExtra("height_image_capture", 0)
                host.errorInfo = ChoiceItem(host.captureSource, errorMessage, width, height)
                host.pendingInstall = false
                host.resetPending()
                ToastHelper.showResource(host, StringIds.ErrorTryAgainReboot, true)
                return
            }
        }
        host.errorInfo = null
        var photoUri: Uri? = if (data == null) null else data.data
        var cameraType: String? = if (data == null) null else data.getExtras()?.getString("extra_camera_type")
        if (photoUri != null) {
            host.finishCapture(photoUri, true, cameraType)
            return
        }

        // Without a data URI, the photo is read from the file the camera wrote. Request 2 uses the
        // temporary output file, and request 1 uses getFileName inside the temporary directory; a
        // missing directory ends the call here.
        val output: File
        if (requestCode == 2) {
            output = host.getTmpOutputFile()
        } else {
            val parentDir = host.getTmpDir() ?: return
            output = File(parentDir, host.getFileName())
        }
        // Any failure while building the content URI is recorded and treated as no URI.
        photoUri = try {
            FileProviderRoots.getUriForFile(host, AppUtils.getFileProviderAuthority(host), output)
        } catch (err: Throwable) {
            AppUtils.recordException(err)
            null
        }
        if (photoUri == null) {
            host.pendingInstall = false
            host.resetPending()
            ToastHelper.showResource(host, StringIds.ErrorTryAgainReboot, true)
            return
        }
        host.finishCapture(photoUri, true, cameraType)
        return
    }
    if (requestCode != 3) {
        host.resetPending()
        return
    }
    // Cancelled picks and picks without a URI only reset the pending state.
    val pickedUri = if (resultCode == Activity.RESULT_OK) data else null
    var consumed = false
    val pickedData = pickedUri?.data
    if (pickedData != null) {
        host.finishCapture(pickedData, false, null)
        consumed = true
    }
    if (!consumed) {
        host.resetPending()
    }
}
