/*
 * Carries the parameters of one picture request for a BaseCaptureActivity and runs follow-up
 * blocks on the main thread.
 */
package app.ui

import android.net.Uri
import app.sound.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PictureRequest(
    val source: BaseCaptureActivity,
    @JvmField
    val name: String,
    @JvmField
    val config: AppInfo,
    val uri: Uri,
    val shouldNotify: Boolean,
    @JvmField
    val ratioX: Float,
    @JvmField
    val ratioY: Float,
    @JvmField
    val enabled: Boolean,
    @JvmField
    val cached: Boolean,
    @JvmField
    val maxSize: Int,
    @JvmField
    val tag: String
) {
    /**
     * Shows the failure with a retry button on the main thread; the URI is deleted afterwards, and
     * only when shouldNotify is set.
     */
    suspend fun fetchByUri(uri: Uri, code: Int) {
        // The uri argument is deleted, not the uri property.
        withContext(Dispatchers.Main, DeferredStatusUpdate(source, code, this, null) as suspend CoroutineScope.() -> Unit)
        if (shouldNotify) {
            source.deleteUri(uri)
        }
    }

    /**
     * Runs SaveDetailsCoroutine with key on the main thread. Once it returns, this deletes uri
     * only when shouldNotify is set.
     */
    suspend fun fetchByKey(uri: Uri, key: String) {
        withContext(Dispatchers.Main, SaveDetailsCoroutine(source, key, this, null) as suspend CoroutineScope.() -> Unit)
        if (shouldNotify) {
            source.deleteUri(uri)
        }
    }
}
