/*
 * Launches capture with the cropping flag and megapixel limits. Only when the launch reports
 * success does it copy all six settings onto the host; a failed launch leaves the earlier values
 * in place.
 */
package app.ui

internal class PhotoSettingsUpdater(
    private val host: BaseCaptureActivity,
    private val cropping: Boolean,
    private val allowDelete: Boolean,
    private val minMegapixels: Float,
    private val maxMegapixels: Float,
    private val tag: String,
    private val flags: Int
) {
    /**
     * allowDelete, tag and flags are not passed to launchCapture; they are only stored on the host
     * after a successful launch.
     */
    suspend fun update() {
        val secure = host.isSecureCamera()
        val launched = BaseCaptureActivity.launchCapture(
            host,
            secure,
            cropping,
            minMegapixels,
            maxMegapixels
        )
        if (launched) {
            host.cropping = cropping
            host.allowDelete = allowDelete
            host.tag = tag
            host.minMegapixels = minMegapixels
            host.maxMegapixels = maxMegapixels
            host.flags = flags
        }
    }
}
