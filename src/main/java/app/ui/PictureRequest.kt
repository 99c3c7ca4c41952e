package app.ui

import android.net.Uri
import app.sound.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PictureRequest(
    val source: OrderController,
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
     * The URI is deleted only after the IO work finishes and only when shouldNotify is set. The
     * deletion runs on the caller's context.
     */
    suspend fun fetchByUri(uri: Uri, code: Int) {
        withContext(Dispatchers.IO) { deferredStatusUpdate(source, code, this@PictureRequest) }
        if (shouldNotify) {
            source.deleteUri(uri)
        }
    }

    suspend fun fetchByKey(uri: Uri, key: String) {
        withContext(Dispatchers.IO) { saveDetailsCoroutine(source, key, this@PictureRequest) }
        if (shouldNotify) {
            source.deleteUri(uri)
        }
    }
}
