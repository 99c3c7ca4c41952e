/*
 * Decides how an ad image reaches the AdActivity: a cached file that decodes is handed to
 * ShowAdBitmapJob on the main thread, and every other outcome ends in DownloadImageContinuation on
 * the main thread; that includes no offline directory, no file, a null decode, or a thrown error,
 * which is recorded first.
 */
package app.ui

import activities.AdActivity
import android.graphics.BitmapFactory
import app.AppUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdBitmapLoader internal constructor(
	private val activity:AdActivity,
	private val key:String,
	private val title:String,
	private val url:String,
) {
	suspend fun load() {
		val key = this.key
		// Show the bitmap cached in the offline directory; otherwise fall back to the download job.
		val offlineDir = AppUtils.resolveOfflineDir(activity)
		if(offlineDir != null) {
			try {
				// A key "abc" is read from offline/ab/abc, while a one-character key "a" is read
				// from offline/a/a.
				val prefix = if(key.length <= 1) key
							 else key.substring(0, 2)
				val bitmapFile = File(File(offlineDir, prefix), key)
				val bitmap = if(bitmapFile.exists()) BitmapFactory.decodeFile(bitmapFile.absolutePath)
							 else null
				if(bitmap != null) {
					withContext(Dispatchers.Main) {
						(ShowAdBitmapJob(activity, bitmap, key, title, url, null) as suspend CoroutineScope.() -> Unit)(this)
					}
					// Returning here skips the download path below.
					return
				}
			} catch(ex:Throwable) {
				AppUtils.recordException(ex)
			}
		}
		withContext(Dispatchers.Main) {
			(DownloadImageContinuation(activity, key, title, url, null) as suspend CoroutineScope.() -> Unit)(this)
		}
	}
}
