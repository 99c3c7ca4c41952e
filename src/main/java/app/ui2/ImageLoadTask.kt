/*
 * Loads one banner image for an ImageEntry, first from a file cache and then over the network, and
 * passes the result to the callback, cast to OrdersScreen, on the main dispatcher. run picks the
 * night or plain URL and hash, and names the cache file by the base64 of the URL. It reads the
 * cached bytes, checks them against the hash and decodes them; a mismatched or undecodable cache
 * file is deleted and the image is downloaded. A download is tried up to three times with the udid
 * appended. A good image is written to the cache and the bitmap is reported. Whenever the scope is
 * found cancelled, the task ends without a callback.
 */
package app.ui2

import activities.BaseActivity2
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.AppUtils
import app.model.ImageEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.search.ApiRequester
import app.update.IoUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest

class ImageLoadTask(
    private val useAltUrl: Boolean,
    private val item: ImageEntry,
    private val cacheDir: File,
    private val listener: BaseActivity2,
    private val udid: String,
    private val callback: SuspendTarget,
) {
    suspend fun run(scope: CoroutineScope) {
        // Night mode is used only when useAltUrl is set and imageNight is non-empty. For example,
        // useAltUrl true with an empty imageNight falls back to image and hash.
        val isNothingMode: Boolean = item.imageNight.let {
            it.isNullOrEmpty() || !useAltUrl
        }
        val url: String? = if (isNothingMode) item.image else item.imageNight
        // With no URL there is nothing to load, and the callback is never called.
        if (url == null) return
        val fileName = AppUtils.base64Encode(url)
        val file = File(cacheDir, fileName)

        var hash: String? = if (isNothingMode) item.hash else item.hashNight
        // An empty hash counts as none, which turns off the checks below.
        if (hash.isNullOrEmpty()) {
            hash = null
        }
        // hashMethod is the MessageDigest algorithm name. It is non-null only when a hash exists,
        // and it defaults to MD5 when the entry names none.
        var hashMethod: String? = hash?.let {
            item.hashMethod.let {
                if (it.isNullOrEmpty()) "MD5" else it
            }
        }

        var bitmap: Bitmap?
        if (file.exists()) {
            // A directory at the cache path is removed, and the image is downloaded instead.
            if (file.isDirectory) {
                file.deleteRecursively()
            } else {
                val fileSize = file.length()
                // Only files from 1 byte up to just under Int.MAX_VALUE are read, so the size fits
                // an array. An empty cache file skips straight to the download.
                if (fileSize in 1 until 0x7fffffff) {
                    val data = ByteArray(fileSize.toInt())
                    var offset = 0
                    var stream: FileInputStream? = null
                    try {
                        stream = FileInputStream(file)
                        // read may return fewer bytes than asked for, so the loop repeats until
                        // the array is full or the stream ends. offset counts the bytes actually
                        // read, and only those are hashed and decoded. A read error is only
                        // recorded, and the partial data is still used.
                        while (offset < data.size) {
                            val c = stream.read(data, offset, data.size - offset)
                            if (c < 0) break
                            if (!scope.isActive) return
                            offset += c
                        }
                    } catch (th: Throwable) {
                        AppUtils.recordException(th)
                    } finally {
                        IoUtils.closeQuietly(stream)
                    }
                    // If the digest can't be computed, for example because of an unknown algorithm
                    // name, the exception is recorded and hashValid stays true, so the cached data
                    // is still used.
                    var hashValid = true
                    if (hashMethod != null) {
                        try {
                            val digest = MessageDigest.getInstance(hashMethod)
                            digest.update(data, 0, offset)
                            // The hex digest must equal the stored hash exactly, since equals is
                            // case-sensitive.
                            hashValid = ((hash != null) && hash.equals(IoUtils.toHexString(digest.digest())))
                        } catch (th: Throwable) {
                            AppUtils.recordException(th)
                        }
                    }
                    if (hashValid) {
                        try {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, offset)
                            // A decoded bitmap ends the task. A null result means the bytes are
                            // not an image, so the file is deleted and the download below runs.
                            if (bitmap != null) {
                                scope.launch(Dispatchers.Main) {
                                    (callback as OrdersScreen).showBanner(item, bitmap, useAltUrl)
                                }
                                return
                            }
                            // The delete is tried a second time when the first one reports
                            // failure.
                            if (!file.delete()) {
                                file.delete()
                            }
                        } catch (oome: OutOfMemoryError) {
                            AppUtils.recordException(oome)
                            scope.launch(Dispatchers.Main) { (callback as OrdersScreen).showBanner(item, null, useAltUrl) }
                            return
                        } catch (th: Throwable) {
                            AppUtils.recordException(th)
                            if (!file.delete()) {
                                file.delete()
                            }
                        }
                    } else {
                        if (!file.delete()) {
                            file.delete()
                        }
                    }
                }
            }
        }

        val client = ApiRequester(listener, ByteArray::class.java)
        // The udid is added as a query parameter. A URL that already contains ? gets &udid=<udid>
        // appended; one without gets ?udid=<udid>.
        val best = "$url${if (url.indexOf('?') >= 0) '&' else '?'}udid=" + udid
        // There are up to three attempts. A failed or empty response reports a null bitmap and
        // then tries again. A hash mismatch tries again without any report, so after three
        // mismatches the callback is never called.
        for (loadCount in 0 until 3) {
            if (!scope.isActive) return
            val response = client.fetchWith(best, null)
            if (!scope.isActive) return
            val data = response.bytes
            if (response.response.success && data != null && data.isNotEmpty()) {
                var hashValid = true
                if (hashMethod != null) {
                    try {
                        val digest = MessageDigest.getInstance(hashMethod)
                        digest.update(data, 0, data.size)
                        hashValid = ((hash != null) && hash.equals(IoUtils.toHexString(digest.digest())))
                    } catch (th: Throwable) {
                        AppUtils.recordException(th)
                    }
                }
                if (hashValid) {
                    // An OutOfMemoryError yields null, which is reported below. Any other decode
                    // error reports null at once and ends the task.
                    bitmap = try {
                        BitmapFactory.decodeByteArray(data, 0, data.size)
                    } catch (oome: OutOfMemoryError) {
                        AppUtils.recordException(oome)
                        null
                    } catch (th: Throwable) {
                        AppUtils.recordException(th)
                        scope.launch(Dispatchers.Main) { (callback as OrdersScreen).showBanner(item, null, useAltUrl) }
                        return
                    }
                    if (bitmap == null) {
                        scope.launch(Dispatchers.Main) { (callback as OrdersScreen).showBanner(item, null, useAltUrl) }
                        return
                    }
                    // There are up to two write attempts. The loop gives up early only when the
                    // cache directory can't be created. A failed cache write still shows the
                    // bitmap.
                    for (i in 0 until 2) {
                        if (!scope.isActive) return
                        var stream: FileOutputStream? = null
                        try {
                            // mkdirs returns false when the directory exists by the time it runs,
                            // so exists is checked again before giving up.
                            if (!cacheDir.exists() && (!cacheDir.mkdirs() && !cacheDir.exists())) break
                            stream = FileOutputStream(file, false)
                            stream.write(data, 0, data.size)
                            stream.flush()
                        } catch (th: Throwable) {
                            AppUtils.recordException(th)
                            IoUtils.closeQuietly(stream)
                            continue
                        }
                        IoUtils.closeQuietly(stream)
                        break
                    }
                    scope.launch(Dispatchers.Main) {
                        (callback as OrdersScreen).showBanner(item, bitmap, useAltUrl)
                    }
                    return
                }
            } else {
                scope.launch(Dispatchers.Main) { (callback as OrdersScreen).showBanner(item, null, useAltUrl) }
            }
        }
    }
}
