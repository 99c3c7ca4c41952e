/*
 * Loads one record's image by trying a disk cache first and downloading it when no usable cached
 * copy exists. Given a cache directory, images sit in a subfolder named by the first two
 * characters of record.city. Without one, and only when record.isValid() holds, a single slot in
 * the app's private "image" directory holds one image plus a key file naming it. Downloaded bytes
 * are written to disk before they are decoded and shown through showBitmap or service.updateImage.
 * Failures go to showImageError or showRecordError with a numeric code, and each stage rechecks
 * the scope so cancelled work reports nothing.
 */
package app.download

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import app.AppUtils.logException
import app.maps.FileUtils
import app.search.ApiRequester
import app.update.IoUtils
import device.DeviceUtils
import images.showBitmap
import images.showImageError
import images.showRecordError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import service.DriverService

/**
 * Canonical paths resolve ".." segments and symbolic links before comparing. The appended
 * separator stops a base of "/c/ab" from matching "/c/abc". A target equal to the base itself
 * yields false.
 */
private fun isInsideDir(base: File, target: File): Boolean {
    val basePath = base.canonicalPath
    val targetPath = target.canonicalPath
    val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    return targetPath.startsWith(prefix)
}

suspend fun CoroutineScope.loadImage(service: DriverService, record: RecordInfo, cacheDir: File?, client: ApiRequester) {
    val address = record.city
    val useProxy = record.isValid()
    val imageUrl = record.title
    try {
        if (!DeviceUtils.isScopeActive(this)) {
            return
        }

        var parentDir: File? = null
        var file: File? = null
        var cacheFile: File? = null
        if (cacheDir != null && (cacheDir.exists() || cacheDir.mkdirs() || cacheDir.mkdirs())) {
            // For an address of "abcdef" the folder is "ab" and the file is cacheDir/ab/abcdef,
            // while a one-character address is used whole as the folder name.
            val folderName = if (address.length > 1) address.substring(0, 2) else address
            parentDir = File(cacheDir, folderName)
            file = File(parentDir, address)
            // If the address would lead outside cacheDir, both paths are cleared, so the cache is
            // not read and the write step after download takes its error branch.
            if (!isInsideDir(cacheDir, parentDir) || !isInsideDir(cacheDir, file)) {
                parentDir = null
                file = null
            } else if (file.exists()) {
                // An empty file is treated like one that fails to decode, so it falls through to
                // deletion and a new download.
                val bitmap: Bitmap? = if (file.length() <= 0) null else BitmapFactory.decodeFile(file.absolutePath)
                if (bitmap != null) {
                    // When useProxy is false, the drawable is built here and handed to updateImage
                    // on the main thread; otherwise showBitmap receives the raw bitmap.
                    if (!useProxy) {
                        val tag = record.address
                        val resources = service.resources
                        val drawable = BitmapDrawable(resources, bitmap)
                        withContext(Dispatchers.Main) {
                            service.updateImage(tag, address, drawable)
                        }
                        return
                    }
                    showBitmap(service, record.address, record.title, address, bitmap)
                    return
                }
                // A cached file that no longer decodes is dropped
                if (!file.delete()) {
                    file.delete()
                }
            }
            // The scope is checked again before any network work starts.
            if (!DeviceUtils.isScopeActive(this)) {
                return
            }
        } else if (useProxy) {
            // Without a cache directory a single image is kept, with its key in "filename"
            val imageDir = service.getDir("image", 0)
            parentDir = imageDir
            file = File(imageDir, "image")
            cacheFile = File(imageDir, "filename")
            // The slot is only tried when both the image and its key file are non-empty.
            if (file.exists() && file.length() > 0 && cacheFile.exists() && cacheFile.length() > 0) {
                var input: FileInputStream? = null
                var readOk = false
                var matches = true
                try {
                    input = FileInputStream(cacheFile)
                    val bytes = address.toByteArray(Charsets.UTF_8)
                    val buffer = ByteArray(1024)
                    var offset = 0
                    // Streams the key file and compares it chunk by chunk with the UTF-8 bytes of
                    // the address. It reports a mismatch if the file runs longer, ends early or
                    // differs in any byte. For example, with address "ab" (2 bytes) and a file
                    // holding "abc", the first read gives end = 3 > 2, which is a mismatch.
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) {
                            if (offset != bytes.size) {
                                matches = false
                            }
                            break
                        }
                        // A zero-byte read has nothing to compare and just reads again.
                        if (read == 0) {
                            continue
                        }
                        val end = offset + read
                        if (end > bytes.size) {
                            matches = false
                            break
                        }
                        var i = 0
                        while (offset < bytes.size && i < read) {
                            if (bytes[offset] != buffer[i]) {
                                matches = false
                                break
                            }
                            offset++
                            i++
                        }
                        if (!matches) {
                            break
                        }
                        // After a fully matching chunk, offset moves to the end of that chunk.
                        offset = end
                    }
                    // This is reached only when no exception was thrown, so a read error never
                    // counts as a match.
                    readOk = true
                } catch (t: Throwable) {
                    // An unreadable key file just leads to a fresh download
                }
                IoUtils.closeQuietly(input)
                if (readOk && matches) {
                    val bitmap: Bitmap? = if (file.length() <= 0) null else BitmapFactory.decodeFile(file.absolutePath)
                    if (bitmap != null) {
                        // A hit refreshes the image's modification time.
                        file.setLastModified(System.currentTimeMillis())
                        showBitmap(service, record.address, record.title, address, bitmap)
                        return
                    }
                    // The image matched the key but did not decode, so both files of the slot are
                    // removed.
                    if (!file.delete()) {
                        file.delete()
                    }
                    if (!cacheFile.delete()) {
                        cacheFile.delete()
                    }
                }
            }
        }

        // When pages is greater than zero, this pauses for 500 ms and blocks the current thread.
        if (record.pages > 0) {
            SystemClock.sleep(500L)
        }
        val response = client.fetchWith(imageUrl, null)
        if (!DeviceUtils.isScopeActive(this)) {
            return
        }
        val entity = response.bytes
        // A failed response or an empty or missing body is reported with code 4.
        if (!response.response.success || entity == null || entity.isEmpty()) {
            if (!DeviceUtils.isScopeActive(this)) {
                return
            }
            if (!useProxy) {
                showRecordError(4, service, record, false)
            } else {
                showImageError(service, record.address, imageUrl, address, 4)
            }
            return
        }

        var stream: FileOutputStream? = null
        try {
            // Writing needs a target file and a parent that is a real directory; a non-directory
            // in that place is deleted recursively and recreated. Any old key file is removed
            // first and the new key is written only after the image. If the image write fails part
            // way, no key file names the partial image, so the slot check above will not serve it.
            if (file != null && parentDir != null &&
                (if (parentDir.exists()) {
                    parentDir.isDirectory || (FileUtils.deleteRecursively(parentDir) && parentDir.mkdirs())
                } else {
                    parentDir.mkdirs() || parentDir.mkdirs()
                }) &&
                (cacheFile == null || cacheFile.delete() || cacheFile.delete())
            ) {
                // false opens the file to overwrite it rather than append.
                stream = FileOutputStream(file, false)
                stream.write(entity)
                stream.flush()
                stream.close()
                if (cacheFile != null) {
                    stream = FileOutputStream(cacheFile, false)
                    stream.write(address.toByteArray(Charsets.UTF_8))
                    stream.flush()
                    stream.close()
                }
                if (!DeviceUtils.isScopeActive(this)) {
                    return
                }
            } else {
                if (!DeviceUtils.isScopeActive(this)) {
                    return
                }
                if (useProxy) {
                    showImageError(service, record.address, imageUrl, address, 2)
                } else {
                    showRecordError(4, service, record, false)
                }
            }
        } catch (e: OutOfMemoryError) {
            try {
                logException(e)
                if (useProxy) {
                    showImageError(service, record.address, imageUrl, address, 1)
                    return
                }
            } finally {
                IoUtils.closeQuietly(stream)
            }
        } catch (e: Throwable) {
            try {
                logException(e)
                if (useProxy) {
                    showImageError(service, record.address, imageUrl, address, 2)
                    return
                }
            } finally {
                IoUtils.closeQuietly(stream)
            }
        }

        // Decoding uses the downloaded bytes rather than the written file, so it runs even when
        // nothing was stored.
        val bitmap = BitmapFactory.decodeByteArray(entity, 0, entity.size)
        if (!DeviceUtils.isScopeActive(this)) {
            return
        }

        if (useProxy) {
            if (bitmap == null) {
                showImageError(service, record.address, imageUrl, address, 3)
            } else {
                showBitmap(service, record.address, imageUrl, address, bitmap)
            }
        } else if (bitmap == null) {
            showRecordError(3, service, record, false)
        } else {
            val tag = record.address
            val resources2 = service.resources
            val drawable2 = BitmapDrawable(resources2, bitmap)
            withContext(Dispatchers.Main) {
                service.updateImage(tag, address, drawable2)
            }
        }
    } catch (e: OutOfMemoryError) {
        if (!DeviceUtils.isScopeActive(this)) {
            return
        }
        if (useProxy) {
            showImageError(service, record.address, imageUrl, address, 1)
        } else {
            showRecordError(1, service, record, true)
        }
    } catch (e: Throwable) {
        if (!DeviceUtils.isScopeActive(this)) {
            return
        }
        if (useProxy) {
            showImageError(service, record.address, imageUrl, address, 4)
        } else {
            showRecordError(4, service, record, false)
        }
    }
}
