/*
 * Downloads a file into a temp file in byte-range chunks, with MD5 checking and resume. It also
 * gathers small helpers for status strings, orphan cleanup, dialog styling, image format detection
 * and call-site logging. downloadFile builds one base URL and reuses it for each range request,
 * hashing data as it writes. It then writes the computed hex MD5 into the destination file, and
 * reports results through fileInfo.pending and text appended by appendStatus. setupListView runs
 * the dialog helpers in one path: setWindowBlur scales the window, attachScrollIndicators links
 * the scroll indicators, the adapter is swapped and adjustTitlePadding finishes. The object keeps
 * no state of its own.
 */
package app.download2

import android.app.AlertDialog
import android.app.Dialog
import android.net.Uri
import android.os.Looper
import android.util.ArrayMap
import android.util.Log
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.XAlertDialog
import app.App
import app.AppUtils
import app.maps.FileUtils
import app.model.FileInfo as MediaEntry
import app.model.pending
import app.model.fileName
import app.resources.ResourceIds
import app.ui4.ListAdapterWrapper
import app.ui4.MainThread
import app.ui4.PaddedListAdapter
import app.ui4.TypefaceHelper
import kotlin.jvm.internal.Ref
import app.sound.DeviceConstants
import app.search.ApiRequester
import app.search.RangeHeaderRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.apache.sanselan.ImageFormat
import org.apache.sanselan.ImageParser
import org.apache.sanselan.ImageReadException
import org.apache.sanselan.common.IImageMetadata
import org.apache.sanselan.common.byteSources.ByteSource
import org.apache.sanselan.formats.jpeg.JpegImageParser
import org.apache.sanselan.formats.tiff.TiffImageParser
import org.apache.sanselan.util.Debug
import service.DriverService
import i8.FreeSpaceChecker
import app.update.IoUtils
import util.DialogListView
import util.EdgeIndicatorListView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale

object DownloadHelper {

    /**
     * Initial chunk length: 500 * 1024 = 512000 bytes. A 1,200,000-byte file starting at 0 is
     * requested as 512000, 512000 and 176000 bytes while no request fails.
     */
    private const val BUFFER_SIZE = 500L * 1024L

    /**
     * Downloads into tempFile from startOffset up to fileInfo.size and on success writes the hex
     * MD5 into destFile. pending becomes 0 on success and 2 on error or checksum mismatch, and
     * each error appends a status entry. A cancellation seen inside the loop returns without
     * setting either.
     */
    @JvmStatic
    suspend fun downloadFile(
        coroutineScope: CoroutineScope,
        service: DriverService,
        tempFile: File,
        destFile: File,
        path: String,
        fileInfo: MediaEntry,
        startOffset: Long,
        userId: String?,
        status: StringBuilder,
    ) {
        // Carries the byte range for each request; setRange is called once per chunk, before that
        // chunk's retries.
        val request = RangeHeaderRequest(service)
        val expectedMd5 = fileInfo.md5

        val url = StringBuilder()
        // The file lives on the host the last API request went to
        url.append(ApiRequester.lastPath)
            .append(path)
            .append("?udid=")
            .append(userId)
            .append("&md5=")
            .append(expectedMd5)

        val fileSize = fileInfo.size
        // Length of the fixed part of the URL; each attempt cuts the builder back to it so range
        // parameters never pile up.
        val baseLength = url.length
        // Holds what FreeSpaceChecker.makeRoom returned. A non-null value switches the failure
        // status to no_free_space_download and may stand in as the logged cause.
        val connectionHolder = Ref.ObjectRef<Throwable?>()
        var actualMd5: String? = null
        // Starts true so that a failure while opening or hashing the temp file is reported as an
        // error.
        var failed = true
        var fileOutputStream: FileOutputStream? = null

        try {
            // Appends when resuming so the bytes before startOffset stay; otherwise the temp file
            // is truncated.
            fileOutputStream = FileOutputStream(tempFile, startOffset > 0)
            val messageDigest = MessageDigest.getInstance("MD5")
            if (startOffset > 0) {
                // Rehashes the bytes already on disk so the final digest covers the whole file,
                // not only this call's part.
                digestExisting(tempFile, startOffset, messageDigest)
            }
            // The free space is checked once, from the first received chunk
            var checkSpace = true
            var chunkSize = BUFFER_SIZE
            var position = startOffset
            // Cleared before the loop so a file that is already complete (startOffset >= size)
            // counts as a success.
            failed = false

            while (position < fileSize) {
                if (!coroutineScope.isActive) {
                    // Every cancellation return leaves fileInfo.pending and the status text
                    // untouched. The finally block still closes the stream.
                    return
                }

                // The last chunk is cut to what is left: at position 1024000 of 1200000 with chunk
                // 512000, the request asks for 176000.
                val remaining = fileSize - position
                val bufferSize = minOf(chunkSize, remaining)
                request.setRange(position, bufferSize)
                // Set again for each chunk; only a non-empty successful body clears it.
                failed = true

                // Each chunk is requested up to three times
                var attempt = 0
                while (attempt < 3) {
                    // Resets to the base URL, then adds this chunk's range as query parameters as
                    // well.
                    url.setLength(baseLength)
                    url.append("&_start=")
                        .append(position)
                        .append("&_length=")
                        .append(bufferSize)
                    val response = request.fetchWith(url.toString(), null)
                    if (!coroutineScope.isActive) {
                        return
                    }

                    val info = response.response
                    val body = response.bytes
                    // A successful response with an empty body is not accepted: it falls through
                    // to the delay and uses up an attempt without shrinking chunkSize.
                    if (info.success && body != null) {
                        if (body.size > 0) {
                            if (checkSpace) {
                                if (DeviceConstants.RESERVE_SPACE) {
                                    // Takes the first Content-Range value; a missing or empty
                                    // header skips the space check.
                                    val contentRange = info.responseHeaders
                                        ?.get("Content-Range")
                                        ?.takeIf { it.isNotEmpty() }
                                        ?.get(0)
                                        ?.takeIf { it.isNotEmpty() }
                                    if (contentRange != null) {
                                        // The part after the last slash is the total length. A
                                        // value past Int range makes toInt throw, and the check is
                                        // dropped quietly.
                                        val parts = contentRange.split("/")
                                        if (parts.size > 1) {
                                            try {
                                                var totalSize = parts[parts.size - 1].toInt()
                                                // Only totals over 10240 ask for room: 1200000
                                                // becomes 1209216, then shl 1 gives 2418432 bytes.
                                                if (totalSize > 10240) {
                                                    totalSize += 9216
                                                    try {
                                                        connectionHolder.element = FreeSpaceChecker.makeRoom(
                                                            service,
                                                            tempFile,
                                                            totalSize.toLong() shl 1
                                                        )
                                                    } catch (ignored: Throwable) {
                                                    }
                                                }
                                            } catch (ignored: Throwable) {
                                            }
                                        }
                                    }
                                }
                                // Cleared after the first non-empty body even when RESERVE_SPACE
                                // is off or the header was unusable, so no later chunk checks
                                // again.
                                checkSpace = false
                            }

                            fileOutputStream.write(body)
                            fileOutputStream.flush()
                            messageDigest.update(body)
                            // Advances by the bytes actually received, so a shorter body makes the
                            // next request start where it ended.
                            position += body.size
                            failed = false
                            break
                        }
                    } else {
                        // Following chunks are requested in smaller pieces
                        chunkSize = 51200L
                    }

                    // Waits 100 ms between attempts. delay throws CancellationException if the
                    // scope is cancelled, and the catch below rethrows it.
                    delay(100L)
                    if (!coroutineScope.isActive) {
                        return
                    }
                    attempt++
                }

                // Three failed attempts end the download; the bytes already written stay in the
                // temp file.
                if (failed) {
                    break
                }
            }

            // The digest covers the bytes already in the temp file before startOffset and the
            // bytes received in this call.
            actualMd5 = IoUtils.toHexString(messageDigest.digest())
            // Checked only after a full download with a non-empty expected value; the comparison
            // ignores letter case.
            if (!failed && expectedMd5 != null && expectedMd5.length != 0 &&
                !actualMd5.equals(expectedMd5, ignoreCase = true)
            ) {
                fileInfo.pending = 2
                // Both files are removed, leaving no partial data or checksum behind.
                FileUtils.deleteTree(tempFile)
                FileUtils.deleteTree(destFile)
                appendStatus(status, "invalid_download_md5", path)
                return
            }
        } catch (e: FileNotFoundException) {
            // Thrown when the temp file can't be opened, or read back while resuming; the status
            // carries no sound name.
            AppUtils.recordException(e)
            fileInfo.pending = 2
            appendStatus(status, "storage_read_only", null)
            return
        } catch (e: InterruptedException) {
            // Nothing is logged; the status below is still reported
        } catch (e: CancellationException) {
            // Rethrown so the cancellation keeps propagating instead of being reported as a
            // download error.
            throw e
        } catch (throwable: Throwable) {
            failed = true
            // When the caught throwable has no cause of its own but the space check returned one
            // that does, that one is logged instead.
            var cause = throwable
            if (cause.cause == null) {
                val spaceError = connectionHolder.element
                if (spaceError?.cause != null) {
                    cause = spaceError
                }
            }
            checkNotNull(cause)
            AppUtils.recordException(cause)
        } finally {
            IoUtils.closeQuietly(fileOutputStream)
        }

        // Reached after an exception too. An exception sets failed, so it is reported as an
        // error; a cancellation is rethrown and reports nothing.
        if (failed) {
            // The status depends on whether any space check returned a value, not on what the
            // exception was.
            fileInfo.pending = 2
            appendStatus(
                status,
                if (connectionHolder.element == null) "download_error" else "no_free_space_download",
                path
            )
        } else {
            // pending is set to 0 before the active check, so a cancellation here still leaves the
            // entry marked done.
            fileInfo.pending = 0
            if (coroutineScope.isActive) {
                var md5Stream: FileOutputStream? = null
                try {
                    // destFile receives the MD5 text, not the downloaded data; it is truncated
                    // even when the hash is empty.
                    md5Stream = FileOutputStream(destFile)
                    if (actualMd5 != null && actualMd5.length != 0) {
                        // With RESERVE_SPACE the room asked for is (length + 9216) shl 1; a
                        // 32-character hex string gives 18496 bytes. This replaces any earlier
                        // space-check result.
                        connectionHolder.element = if (DeviceConstants.RESERVE_SPACE) {
                            val bytes = actualMd5.toByteArray()
                            FreeSpaceChecker.makeRoom(service, destFile, (bytes.size + 9216).toLong() shl 1)
                        } else {
                            null
                        }
                        val bytes = actualMd5.toByteArray()
                        md5Stream.write(bytes)
                        md5Stream.flush()
                    }
                } catch (throwable: Throwable) {
                    // Same cause choice as the main catch; errors here are only logged, leaving
                    // pending at 0 and adding no status.
                    var cause = throwable
                    if (cause.cause == null) {
                        val spaceError = connectionHolder.element
                        if (spaceError?.cause != null) {
                            cause = spaceError
                        }
                    }
                    checkNotNull(cause)
                    AppUtils.recordException(cause)
                } finally {
                    IoUtils.closeQuietly(md5Stream)
                }
            }
        }
    }

    /**
     * Feeds the first length bytes of file into digest in 8192-byte reads. A file shorter than
     * length ends the loop at end of stream, so the digest covers only what exists.
     */
    private fun digestExisting(file: File, length: Long, digest: MessageDigest) {
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var left = length
            while (left > 0) {
                val read = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                if (read < 0) break
                digest.update(buffer, 0, read)
                left -= read
            }
        }
    }

    /**
     * Deletes every file in directory that no MediaEntry in filesMap names, and keeps each named
     * file and its ".md5" sibling. An empty map deletes every listed file; a missing or unreadable
     * directory does nothing. A cancelled scope returns at once, before or part-way through
     * deletion. Each file is compared with each map value, so the cost grows as files times
     * entries.
     */
    @JvmStatic
    fun cleanOrphanFiles(
        coroutineScope: CoroutineScope,
        directory: File,
        filesMap: ArrayMap<*, *>,
    ) {
        val files = directory.listFiles()
        if (files != null && files.size != 0) {
            // Every listed file starts as a deletion candidate. Files named by a MediaEntry, and
            // their existing ".md5" files, are taken out of the list.
            val fileList = ArrayList<File>()
            for (file in files) {
                if (file != null) {
                    fileList.add(file)
                }
            }

            if (coroutineScope.isActive) {
                for (file in files) {
                    if (!coroutineScope.isActive) {
                        return
                    }
                    if (file != null) {
                        val name = file.name
                        val size = filesMap.size
                        for (index in 0 until size) {
                            if (!coroutineScope.isActive) {
                                return
                            }
                            // Every value in the map must be a MediaEntry, or this cast throws.
                            val fileName = (filesMap.valueAt(index) as MediaEntry).fileName
                            if (name == fileName) {
                                // Known files and their checksum files are kept
                                fileList.remove(file)
                                // The checksum file is kept only when its base file is listed and
                                // matched; an .md5 file whose base is gone is deleted.
                                val md5File = File(directory, fileName + ".md5")
                                if (directory.exists() && directory.isDirectory && md5File.exists() && md5File.isFile) {
                                    fileList.remove(md5File)
                                }
                                break
                            }
                        }
                    }
                }

                if (!coroutineScope.isActive) {
                    return
                }
                val size = fileList.size
                for (index in 0 until size) {
                    if (!coroutineScope.isActive) {
                        return
                    }
                    // A failure to delete one file is ignored, and the loop moves on to the next.
                    try {
                        FileUtils.deleteFile(fileList[index])
                    } catch (ignored: Throwable) {
                    }
                }
                return
            }
        }
    }

    /**
     * Dismisses on the calling thread when it is the main thread, and otherwise posts the dismiss
     * to it. Any exception, including one from posting, is swallowed.
     */
    @JvmStatic
    fun dismissDialog(dialog: Dialog) {
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                dialog.dismiss()
            } else {
                MainThread.runOnMain { dialog.dismiss() }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Appends a query-style pair to status, joined by '&'. From an empty builder, value
     * "download_error" and name "a b.mp3" give "sound_name=a%20b.mp3&status=download_error". A
     * null or empty name adds only the status pair, and value is appended without encoding.
     */
    @JvmStatic
    fun appendStatus(status: StringBuilder, value: String, soundName: String?) {
        if (status.length > 0) {
            status.append('&')
        }
        if (soundName != null && soundName.length != 0) {
            status.append("sound_name=")
            status.append(Uri.encode(soundName))
            status.append('&')
        }
        status.append("status=")
        status.append(value)
    }

    /**
     * Gives the dialog title the larger of its top and bottom padding on both sides: 8 and 16
     * become 16 and 16. peekDecorView does not create the window view, so nothing changes before
     * that view exists; any error is swallowed.
     */
    @JvmStatic
    fun adjustTitlePadding(alertDialog: XAlertDialog) {
        try {
            val window = alertDialog.window
            if (window != null) {
                val decorView = window.peekDecorView()
                if (decorView != null) {
                    val titleView = decorView.findViewById<View>(ResourceIds.title_template)
                    if (titleView != null) {
                        val maxPadding = maxOf(titleView.paddingTop, titleView.paddingBottom)
                        titleView.setPadding(
                            titleView.paddingLeft,
                            maxPadding,
                            titleView.paddingRight,
                            maxPadding
                        )
                    }
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Picks an image format from the first two bytes of the source (four for one pair), then
     * returns metadata from the JPEG or TIFF parser. Other recognized formats fall back to the
     * file-name extension check and, failing that, throw ImageReadException. The probe stream is
     * closed before parsing, so the parser reads blockSource again.
     */
    @JvmStatic
    @Throws(IOException::class, ImageReadException::class)
    fun detectImageFormat(blockSource: ByteSource): IImageMetadata {
        var inputStream: InputStream? = null
        val unknown = ImageFormat.IMAGE_FORMAT_UNKNOWN
        val format: ImageFormat
        try {
            inputStream = blockSource.inputStream
            val magic1 = inputStream.read()
            val magic2 = inputStream.read()

            // read() returns -1 at end of stream, so a source shorter than two bytes can't be
            // probed.
            if (magic1 < 0 || magic2 < 0) {
                throw ImageReadException("Couldn't read magic numbers to guess format.")
            }

            val byte1 = magic1 and 0xff
            val byte2 = magic2 and 0xff
            format = if (byte1 == 71 && byte2 == 73) {
                ImageFormat.IMAGE_FORMAT_GIF
            } else if (byte1 == 137 && byte2 == 80) {
                ImageFormat.IMAGE_FORMAT_PNG
            } else if (byte1 == 255 && byte2 == 216) {
                ImageFormat.IMAGE_FORMAT_JPEG
            } else if (byte1 == 66 && byte2 == 77) {
                ImageFormat.IMAGE_FORMAT_BMP
            } else if (byte1 == 77 && byte2 == 77 || byte1 == 73 && byte2 == 73) {
                ImageFormat.IMAGE_FORMAT_TIFF
            } else if (byte1 == 56 && byte2 == 66) {
                ImageFormat.IMAGE_FORMAT_PSD
            } else if (byte1 == 80 && byte2 == 49 || byte1 == 80 && byte2 == 52) {
                ImageFormat.IMAGE_FORMAT_PBM
            } else if (byte1 == 80 && byte2 == 50 || byte1 == 80 && byte2 == 53) {
                ImageFormat.IMAGE_FORMAT_PGM
            } else if (byte1 == 80 && byte2 == 51 || byte1 == 80 && byte2 == 54) {
                ImageFormat.IMAGE_FORMAT_PPM
            } else if (byte1 == 151 && byte2 == 74) {
                // This pair needs two more bytes; a match on all four selects the format, and
                // otherwise it is unknown.
                val magic3 = inputStream.read()
                val magic4 = inputStream.read()
                if (magic3 < 0 || magic4 < 0) {
                    throw ImageReadException("Couldn't read magic numbers to guess format.")
                }
                if ((magic3 and 0xff) == 66 && (magic4 and 0xff) == 50) {
                    ImageFormat.IMAGE_FORMAT_JBIG2
                } else {
                    unknown
                }
            } else {
                unknown
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    // A failure to close is only passed to Sanselan's debug output and doesn't
                    // change the result.
                    Debug.debug(e)
                }
            }
        }

        if (format != unknown) {
            // Only these two parsers are tried, in this order; the first that accepts the format
            // reads the metadata.
            val parsers = arrayOf<ImageParser>(JpegImageParser(), TiffImageParser())
            for (parser in parsers) {
                if (parser.canAcceptType(format)) {
                    return parser.getMetadata(blockSource, null)
                }
            }
        }

        val fileName = blockSource.filename
        if (fileName != null) {
            val parsers = arrayOf<ImageParser>(JpegImageParser(), TiffImageParser())
            for (parser in parsers) {
                // The accepted extensions of the two parsers (getAcceptedExtensions is protected)
                val extensions = if (parser is JpegImageParser) JpegImageParser.AcceptedExtensions else arrayOf(".tif", ".tiff")
                // The extension after the last dot is compared case-insensitively, and a name with
                // no dot skips this. For example, "photo.TIF" gives ".tif" and goes to the TIFF
                // parser.
                val dotIndex = fileName.lastIndexOf('.')
                if (dotIndex >= 0) {
                    val extension = fileName.substring(dotIndex).lowercase(Locale.getDefault())
                    for (candidate in extensions) {
                        if (candidate.lowercase(Locale.getDefault()) == extension) {
                            return parser.getMetadata(blockSource, null)
                        }
                    }
                }
            }
        }

        throw ImageReadException("Can't parse this format.")
    }

    /**
     * Logs at info level with the caller's full class name as the tag. stackTrace[1] is the frame
     * that called this method, so the message carries that method's name and line number, as in
     * "run/42: text".
     */
    @JvmStatic
    fun logInfo(message: String) {
        val stackTrace = Throwable().stackTrace
        val element = stackTrace[1]
        val className = element.className
        Log.i(
            className,
            "${
                if (className == className) "" else getSimpleName(className) + "."
            }${element.methodName}/${element.lineNumber}: $message"
        )
    }

    /**
     * Finds the dialog's list view, first through alertDialog.a.e and then through the platform
     * AlertDialog. It links the list's scroll indicators and keeps its scrollbars from fading out.
     * Nothing happens when neither path yields a list.
     */
    @JvmStatic
    fun disableScrollbarFading(alertDialog: XAlertDialog) {
        var listView: ListView? = alertDialog.a.e

        if (listView == null) {
            listView = ((alertDialog as Any) as? AlertDialog)?.listView
        }

        if (listView != null) {
            attachScrollIndicators(alertDialog, listView)
            listView.isScrollbarFadingEnabled = false
        }
    }

    /**
     * Scales the dialog's views, then replaces the list adapter with a padded wrapper when
     * blurEnabled and a plain wrapper otherwise. It wraps whatever adapter is set at the time, so
     * a second call wraps the wrapper. Title padding is adjusted even when no list or adapter is
     * found.
     */
    @JvmStatic
    fun setupListView(alertDialog: XAlertDialog, blurEnabled: Boolean) {
        setWindowBlur(App.textSize, alertDialog, blurEnabled)

        var listView: ListView? = alertDialog.a.e
        if (listView == null) {
            listView = ((alertDialog as Any) as? AlertDialog)?.listView
        }

        if (listView != null) {
            val adapter = listView.adapter
            if (adapter != null) {
                attachScrollIndicators(alertDialog, listView)

                // The new adapter drops the checked state, so it is taken first and set again
                val checkedPositions = listView.checkedItemPositions?.clone()
                val checkedPosition = listView.checkedItemPosition

                listView.adapter = if (blurEnabled) {
                    PaddedListAdapter(alertDialog.context, adapter)
                } else {
                    ListAdapterWrapper(adapter)
                }

                // Both the multi-choice array and the single checked position are restored,
                // covering either choice mode.
                if (checkedPositions != null) {
                    for (i in 0 until checkedPositions.size()) {
                        if (checkedPositions.valueAt(i)) {
                            listView.setItemChecked(checkedPositions.keyAt(i), true)
                        }
                    }
                }

                if (checkedPosition != -1) {
                    listView.setItemChecked(checkedPosition, true)
                }
            }
        }
        adjustTitlePadding(alertDialog)
    }

    /**
     * Passes textSize and blurEnabled to TypefaceHelper.scaleTree for the whole decor view; does
     * nothing if the window or its view doesn't exist yet.
     */
    @JvmStatic
    fun setWindowBlur(
        textSize: Float,
        dialog: Dialog,
        blurEnabled: Boolean,
    ) {
        val window = dialog.window
        if (window != null) {
            val decorView = window.peekDecorView()
            if (decorView != null) {
                TypefaceHelper.scaleTree(textSize, decorView, blurEnabled)
            }
        }
    }

    /**
     * Runs the same scaling with App.textSize and blurEnabled set to false.
     */
    @JvmStatic
    fun clearWindowBlur(dialog: Dialog) {
        setWindowBlur(App.textSize, dialog, blurEnabled = false)
    }

    /**
     * Links the dialog's up and down scroll indicator views to one of the two custom list types,
     * once: a list that already has either indicator is left alone. Hidden indicators are set to
     * GONE, and the list refreshes them only when at least one view was found. Any other ListView
     * is untouched.
     */
    @JvmStatic
    fun attachScrollIndicators(
        dialog: XAlertDialog,
        listView: ListView,
    ) {
        if (listView is EdgeIndicatorListView) {
            val xListView2 = listView as EdgeIndicatorListView

            if (xListView2.topIndicator == null && xListView2.bottomIndicator == null) {
                xListView2.hiddenVisibility = View.GONE

                val topIndicator = dialog.findViewById<View>(ResourceIds.scrollIndicatorUp)
                val bottomIndicator = dialog.findViewById<View>(ResourceIds.scrollIndicatorDown)

                xListView2.topIndicator = topIndicator
                xListView2.bottomIndicator = bottomIndicator

                if (topIndicator != null || bottomIndicator != null) {
                    xListView2.updateIndicators()
                }
            }
        } else if (listView is DialogListView) {
            val dialogListView = listView as DialogListView

            if (dialogListView.topFadeView == null && dialogListView.bottomFadeView == null) {
                dialogListView.hiddenVisibility = View.GONE

                val topFadeView = dialog.findViewById<View>(ResourceIds.scrollIndicatorUp)
                val bottomFadeView = dialog.findViewById<View>(ResourceIds.scrollIndicatorDown)

                dialogListView.topFadeView = topFadeView
                dialogListView.bottomFadeView = bottomFadeView

                if (topFadeView != null || bottomFadeView != null) {
                    dialogListView.updateScrollIndicators()
                }
            }
        }
    }

    /**
     * Returns the text after the last dot: "a.b.Foo" gives "Foo", a name with no dot is returned
     * as is, and "a." gives an empty string.
     */
    @JvmStatic
    fun getSimpleName(className: String): String {
        val lastDotIndex = className.lastIndexOf('.')
        return if (lastDotIndex >= 0) {
            className.substring(lastDotIndex + 1)
        } else className
    }

    @JvmStatic
    fun logWtf(tag: Any?, message: String) {
        val stackTrace = Throwable().stackTrace
        val element = stackTrace[1]
        val className = element.className
        val tagName = if (tag == null) className else tag.javaClass.name
        Log.wtf(
            tagName,
            "${
                if (tagName == className) "" else getSimpleName(className) + "."
            }${element.methodName}/${element.lineNumber}: $message"
        )
    }
}
