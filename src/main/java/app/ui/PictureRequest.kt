package app.ui

import android.net.Uri
import app.sound.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PictureRequest(
    val source: BaseCaptureActivity,
    val name: String,
    val config: AppInfo,
    val uri: Uri,
    val shouldNotify: Boolean,
    val ratioX: Float,
    val ratioY: Float,
    val enabled: Boolean,
    val cached: Boolean,
    val maxSize: Int,
    val tag: String
) {
    /**
     * Shows the failure with a retry button on the main thread; the URI is deleted afterwards, and
     * only when shouldNotify is set.
     */
    suspend fun fetchByUri(uri: Uri, code: Int) {
        withContext(Dispatchers.Main, DeferredStatusUpdate(source, code, this, null) as suspend CoroutineScope.() -> Unit)
        if (shouldNotify) {
            source.deleteUri(uri)
        }
    }

    suspend fun fetchByKey(uri: Uri, key: String) {
        withContext(Dispatchers.Main, SaveDetailsCoroutine(source, key, this, null) as suspend CoroutineScope.() -> Unit)
        if (shouldNotify) {
            source.deleteUri(uri)
        }
    }
}
