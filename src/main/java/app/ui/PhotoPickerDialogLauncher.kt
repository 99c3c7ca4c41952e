/*
 * Starts photo acquisition for the host activity: a chooser dialog when a picker activity is
 * available, otherwise a direct capture. The picker lookup result is kept in
 * BaseActivity.retryCount as a three-way state. Only a direct capture that reports success copies
 * the path, megapixel limits and request code onto the host. When the dialog path is taken, those
 * values go to LaunchClickListener instead.
 */
package app.ui

import activities.BaseActivity
import android.content.Intent
import app.AppUtils
import app.download2.DownloadHelper
import app.resources.StringIds

internal class PhotoPickerDialogLauncher(
    private val host: BaseCaptureActivity,
    private val path: String,
    private val minMegapixels: Float,
    private val maxMegapixels: Float,
    private val requestCode: Int,
    private val showCaptureOption: Boolean
) {
    suspend fun launch() {

        // A true result covers both a shown dialog and a dialog that failed to build, so either
        // case skips the direct capture.
        if (showPicker()) {
            return
        }

        val secure = host.isSecureCamera()

        val launched = BaseCaptureActivity.launchCapture(
            host,
            secure,
            showCaptureOption,
            minMegapixels,
            maxMegapixels
        )

        // A failed launch leaves the host's previous values untouched.
        if (launched) {
            host.tag = path
            host.minMegapixels = minMegapixels
            host.maxMegapixels = maxMegapixels
            host.flags = requestCode
        }


    }

    // Shows the photo source chooser when a picker activity exists; the lookup result is cached (1 found, -1 missing)
    private fun showPicker(): Boolean {
        var shown = false
        val state = BaseActivity.retryCount
        // A negative state means an earlier lookup found no picker, so the package manager is not
        // asked again.
        if (state < 0) {
            return false
        }
        // Zero means no lookup has run yet; a positive value skips straight to building the
        // dialog.
        if (state <= 0) {
            try {
                val resolved = host.packageManager.resolveActivity(
                    imagePickIntent.value as Intent,
                    0
                )
                if (resolved != null) {
                    shown = true
                }
                BaseActivity.retryCount = if (shown) 1 else -1
                if (!shown) {
                    return false
                }
            } catch (t: Throwable) {
                AppUtils.recordException(t)
                return false
            }
        }
        // Any existing dialog is dismissed before the new one is built.
        host.dismissDialog()
        try {
            val builder = host.createDialogBuilder(4)
            val params = builder.b
            params.d = host.resources.getString(StringIds.AddPhoto)
            // The same option array feeds both the item labels and the click listener, so the item
            // positions match.
            val options = BitmapUtils.decodeOptions.value as IntArray
            val items = host.resolveStrings(options)
            builder.b(
                items as Array<CharSequence>,
                LaunchClickListener(
                    host,
                    path,
                    options,
                    minMegapixels,
                    maxMegapixels,
                    requestCode
                )
            )
            params.l = true
            val dialog = builder.i()
            // Touching outside the dialog does not cancel it.
            dialog.setCanceledOnTouchOutside(false)
            host.currentDialog = dialog
            DownloadHelper.setupListView(dialog, true)
            return true
        } catch (t: Throwable) {
            // A build failure shows an error message but still returns true, so no capture is
            // launched as a fallback.
            host.showMessage(StringIds.ErrorTryAgain)
            return true
        }
    }
}
