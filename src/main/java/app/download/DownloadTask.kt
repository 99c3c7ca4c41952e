/*
 * Fetches a .ghz archive, named by the last segment of the URL, into dir in ranged chunks, checks
 * it against an expected MD5 and reports the outcome through DriverCallbacks. invoke first tries
 * to reuse an extracted directory and then a complete archive, each accepted only when its
 * checksum sidecar file matches expectedMd5. Only when neither matches does it delete stale files
 * and download again. The sidecar for a fresh archive is written only after the digest checks out,
 * so its presence marks a finished download. Cancellation is checked between steps, and a
 * cancelled run returns without sending any callback.
 */
package app.download

import app.AppUtils
import callback.DriverCallbacks
import app.sound.DeviceConstants
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.search.RangeHeaderRequest
import app.search.RequestBody
import service.DriverService
import i8.FreeSpaceChecker
import app.update.IoUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlin.math.min

/**
 * Holds the inputs for one download; a call to invoke keeps all its progress in local variables.
 */
class DownloadTask(
    private val dir: File,
    private val service: DriverService,
    private val serviceCode: Int,
    private val flag: Int,
    private val localName: String?,
    private val url: String,
    private val expectedMd5: String,
    private val expectedSize: Long,
    private val deviceId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!dir.exists() && !dir.mkdirs()) {
            DriverCallbacks.sendError(service, serviceCode, "storage_read_only")
            return
        }

        val slash = url.lastIndexOf('/')
        if (slash < 0 || slash >= url.length - 1) {
            // When a local name was supplied, the task reports that name as the result, with no
            // checksum, instead of failing.
            if (!localName.isNullOrEmpty()) {
                DriverCallbacks.sendResult(service, serviceCode, flag, dir, localName, null, null)
                return
            }
            DriverCallbacks.sendError(service, serviceCode, "invalid_url")
            return
        }

        val fileName = url.substring(slash + 1)
        if (!fileName.endsWith(".ghz")) {
            if (!localName.isNullOrEmpty()) {
                DriverCallbacks.sendResult(service, serviceCode, flag, dir, localName, null, null)
                return
            }
            DriverCallbacks.sendError(service, serviceCode, "invalid_url")
            return
        }

        // Drops the four-character ".ghz" suffix, so "pack.ghz" gives the directory "pack" and the
        // sidecar "pack.md5".
        val baseName = fileName.substring(0, fileName.length - 4)
        val targetFile = File(dir, fileName)
        val extractedDir = File(dir, baseName)
        val extractedMd5File = File(dir, "$baseName.md5")

        // Already extracted with the expected checksum
        if (extractedDir.exists() && extractedDir.isDirectory && extractedMd5File.exists() && extractedMd5File.isFile) {
            val length = extractedMd5File.length()
            // The length must fit in an Int for the read buffer; an empty sidecar makes
            // readChecksum return null, and the check falls through.
            if (length < Int.MAX_VALUE) {
                var input: FileInputStream? = null
                try {
                    input = FileInputStream(extractedMd5File)
                    val existingMd5 = readChecksum(input, length.toInt())
                    if (existingMd5 != null && existingMd5.equals(expectedMd5, ignoreCase = true)) {
                        DriverCallbacks.sendResult(service, serviceCode, flag, dir, baseName, null, null)
                        return
                    }
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                } finally {
                    IoUtils.closeQuietly(input)
                }
            }
        }

        // Returning here leaves the existing files in place, because the deletes below only run
        // for a task that continues.
        if (!scope.isActive) {
            return
        }
        DriverCallbacks.deleteFile(extractedMd5File)
        DriverCallbacks.deleteFile(extractedDir)

        // Archive already downloaded with the expected size and checksum
        val md5File = File(dir, "$fileName.md5")
        // The archive's own sidecar is "pack.ghz.md5", and the archive must also be exactly
        // expectedSize bytes long.
        if (targetFile.exists() && targetFile.length() == expectedSize && md5File.exists() && md5File.isFile) {
            val length = md5File.length()
            if (length < Int.MAX_VALUE) {
                var input: FileInputStream? = null
                try {
                    input = FileInputStream(md5File)
                    val existingMd5 = readChecksum(input, length.toInt())
                    if (existingMd5 != null && existingMd5.equals(expectedMd5, ignoreCase = true)) {
                        // Unlike the extracted case, this result carries the checksum and sidecar
                        // file.
                        DriverCallbacks.sendResult(service, serviceCode, flag, dir, baseName, expectedMd5, md5File)
                        return
                    }
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                } finally {
                    IoUtils.closeQuietly(input)
                }
            }
        }

        if (!scope.isActive) {
            return
        }
        DriverCallbacks.deleteFile(targetFile)
        // Removing the sidecar before writing means an interrupted download leaves no sidecar, so
        // the next run will not accept the partial archive.
        DriverCallbacks.deleteFile(md5File)

        try {
            // Requires 1.2 times the expected size, so a 100 MB archive needs 120 MB free; if the
            // free-space query throws, the download proceeds anyway.
            if (dir.freeSpace < 6 * expectedSize / 5) {
                DriverCallbacks.sendError(service, serviceCode, "no_free_space_to_download")
                return
            }
        } catch (t: Throwable) {
            AppUtils.recordException(t)
        }

        val client = RangeHeaderRequest(service)
        val builder = StringBuilder(url)
        builder.append(if (url.indexOf('?') >= 0) '&' else '?')
        builder.append("udid=")
        builder.append(deviceId)
        builder.append("&md5=")
        builder.append(expectedMd5)
        // Each attempt truncates the builder back to this length before adding its own range
        // parameters, so ranges never pile up in the URL.
        val baseLength = builder.length

        var spaceError: Throwable? = null
        var failed = true
        var output: FileOutputStream? = null
        try {
            val stream = FileOutputStream(targetFile, false)
            output = stream
            val digest = MessageDigest.getInstance("MD5")
            var first = true
            var currentSize: Long = 0
            // Chunks start at 512000 bytes and drop to 51200 for the rest of the download after
            // any unsuccessful response.
            var chunkSize = 512000L
            while (currentSize < expectedSize) {
                if (!scope.isActive) {
                    IoUtils.closeQuietly(output)
                    return
                }
                // Clips the last chunk: with expectedSize 600000 and 512000 already written, only
                // 88000 bytes are requested.
                val length = min(chunkSize, expectedSize - currentSize)
                client.setRange(currentSize, length)
                failed = true
                var attempt = 0
                // Each chunk gets up to three attempts, with a 100 ms pause after each one that
                // does not yield data. A successful response with an empty body counts as a failed
                // attempt but keeps the chunk size.
                while (attempt < 3) {
                    builder.setLength(baseLength)
                    builder.append("&_start=")
                    builder.append(currentSize)
                    builder.append("&_length=")
                    builder.append(length)
                    val requestUrl = builder.toString()
                    // Only the first chunk asks for the extra request options
                    val response = client.fetchWith(requestUrl, if (first) RequestBody() else null)
                    if (!scope.isActive) {
                        IoUtils.closeQuietly(output)
                        return
                    }
                    val info = response.response
                    val body = response.bytes
                    if (info.success && body != null) {
                        if (body.isNotEmpty()) {
                            if (first) {
                                if (DeviceConstants.RESERVE_SPACE) {
                                    val headers = info.responseHeaders
                                    if (headers != null) {
                                        val values = headers["Content-Range"]
                                        if (!values.isNullOrEmpty()) {
                                            val range = values[0]
                                            if (!range.isNullOrEmpty()) {
                                                val parts = range.split("/")
                                                if (parts.size > 1) {
                                                    try {
                                                        var total = parts[parts.size - 1].toInt()
                                                        // Worked through: Content-Range "bytes
                                                        // 0-511999/1048576" gives a total of 1048576, plus
                                                        // 9216, doubled by the shift, for 2115584 bytes
                                                        // requested. A total that does not parse as an Int
                                                        // is ignored. spaceError later decides which error
                                                        // message is sent.
                                                        if (total > 10240) {
                                                            total += 9216
                                                            try {
                                                                spaceError = FreeSpaceChecker.makeRoom(service, targetFile, total.toLong() shl 1)
                                                            } catch (ignored: Throwable) {
                                                                // space check is best effort
                                                            }
                                                        }
                                                    } catch (ignored: Throwable) {
                                                        // malformed Content-Range is ignored
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // first is cleared only after a non-empty successful body, so
                                // retries of the first chunk send the RequestBody again.
                                first = false
                            }
                            stream.write(body)
                            stream.flush()
                            digest.update(body)
                            // Progress advances by the bytes actually received, so a short
                            // response makes the next range start where the data ended.
                            currentSize += body.size
                            failed = false
                            break
                        }
                    } else {
                        chunkSize = 51200L
                    }
                    delay(100L)
                    if (!scope.isActive) {
                        IoUtils.closeQuietly(output)
                        return
                    }
                    attempt++
                }
                // A chunk that fails all three attempts ends the whole download, with failed still
                // true.
                if (failed) {
                    break
                }
            }
            stream.flush()
            stream.close()
            // Clearing output keeps the catch blocks from closing the stream a second time.
            output = null

            // The digest is compared only when every chunk arrived. With expectedSize 0 the loop
            // never runs, failed stays true, and the task reports "download_error".
            if (!failed && !IoUtils.toHexString(digest.digest()).equals(expectedMd5, ignoreCase = true)) {
                DriverCallbacks.sendError(service, serviceCode, "invalid_download_md5")
                return
            }
        } catch (e: FileNotFoundException) {
            try {
                AppUtils.recordException(e)
                DriverCallbacks.sendError(service, serviceCode, "storage_read_only")
            } finally {
                IoUtils.closeQuietly(output)
            }
            return
        } catch (e: InterruptedException) {
            // Execution falls through, and failed alone decides whether a result or an error is
            // sent.
            IoUtils.closeQuietly(output)
        } catch (e: CancellationException) {
            IoUtils.closeQuietly(output)
            // Rethrown so that coroutine cancellation propagates; no callback is sent.
            throw e
        } catch (t: Throwable) {
            failed = true
            val error = spaceError
            try {
                // The space checker's error is recorded instead when t has no cause but that error
                // does.
                AppUtils.recordException(if (t.cause == null && error != null && error.cause != null) error else t)
            } finally {
                IoUtils.closeQuietly(output)
            }
        }

        // Writing the sidecar marks the archive as complete, so the archive check at the top can
        // reuse it on a later run.
        if (!failed) {
            if (!scope.isActive) {
                return
            }
            var md5Output: FileOutputStream? = null
            try {
                md5Output = FileOutputStream(md5File)
                if (DeviceConstants.RESERVE_SPACE) {
                    val bytes = expectedMd5.toByteArray(Charsets.UTF_8)
                    // Requests room with the same formula as the archive: the sidecar's byte count
                    // plus 9216, doubled.
                    spaceError = FreeSpaceChecker.makeRoom(service, md5File, (bytes.size + 9216).toLong() shl 1)
                } else {
                    spaceError = null
                }
                val bytes = expectedMd5.toByteArray(Charsets.UTF_8)
                md5Output.write(bytes)
                md5Output.flush()
            } catch (t: Throwable) {
                val error = spaceError
                AppUtils.recordException(if (t.cause == null && error != null && error.cause != null) error else t)
            } finally {
                IoUtils.closeQuietly(md5Output)
            }
            DriverCallbacks.sendResult(service, serviceCode, flag, dir, baseName, expectedMd5, md5File)
            return
        }

        // spaceError holds a value only when a space check ran, which picks the free-space message
        // over the generic one.
        DriverCallbacks.sendError(
            service,
            serviceCode,
            if (spaceError == null) "download_error" else "no_free_space_download"
        )
    }

    // Reads up to size bytes; null when nothing could be read
    private fun readChecksum(input: FileInputStream, size: Int): String? {
        // The buffer is sized to the whole file and filled in a loop, since one read may return
        // fewer bytes. The bytes are decoded as UTF-8 without trimming, so any trailing whitespace
        // becomes part of the compared checksum.
        val buffer = ByteArray(size)
        var count = 0
        while (size - count > 0) {
            val read = input.read(buffer, count, size - count)
            if (read < 0) {
                break
            }
            if (read > 0) {
                count += read
            }
        }
        return if (count > 0) String(buffer, 0, count, Charsets.UTF_8) else null
    }
}
