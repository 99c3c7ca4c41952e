/*
 * Saves the ad editing screen into the Bundle: its parcelables, text fields and timestamp tag,
 * then image files, then the upload paths. Each thumbnail is compressed to PNG and each raw image
 * byte array is written as-is, first into the internal "ad_edit" directory and, if that write
 * fails, into the directory from resolveAdEditDir. File names come from a running index that only
 * advances after a successful write. The Bundle stores each map key (and for raw data its
 * checksum) under a prefix plus that index, so a reader can match files to entries. Two flags
 * shared by both loops clear each directory once per call, before its first write.
 */
package app.ui

import activities.AdEditActivity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import app.AppUtils
import app.maps.FileUtils
import app.sound.DeviceConstants
import i8.FreeSpaceChecker
import app.update.IoUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Writes into the given outState only; it does not read it back.
 */
internal class AdEditStateSaver(
    private val adEdit: AdEditActivity,
    private val outState: Bundle
) {
    /**
     * Fills outState in a fixed order: scalar fields, thumbnail files with "bitmap_id" keys, raw
     * data files with "bitmap_data_id" and "bitmap_checksum" keys, then "tried_to_upload".
     */
    suspend fun saveState() {
        outState.putParcelable("item", adEdit.state)
        outState.putParcelable("category", adEdit.dataHolder)
        outState.putBoolean("new", adEdit.isPaused)
        val views = adEdit.views
        if (views != null) {
            outState.putCharSequence("what", views.inputOne.text)
            outState.putCharSequence("price", views.inputTwo.text)
            outState.putCharSequence("comment", views.inputThree.text)
            val tag = views.labelOne.tag
            // Any other tag type, or null, leaves "timestamp" out of the Bundle.
            if (tag is Long) {
                outState.putLong("timestamp", tag)
            }
        }
        // Shared by the thumbnail loop and the data loop, so each directory is cleared at most
        // once per call; the data loop does not clear files the thumbnail loop just wrote.
        var needsCleanup = true
        var needsExternalCleanup = true
        val thumbnails = adEdit.imageDrawables
        val count = thumbnails.size
        // An empty map still records a count of 0, so a reader always finds "bitmaps".
        if (count <= 0) {
            outState.putInt("bitmaps", 0)
        } else {
            outState.putInt("bitmaps", count)
            // The builder is reset and given the key prefix; each entry appends its index and is
            // then cut back to prefixLength, e.g. "bitmap_id" becomes "bitmap_id2" and then
            // "bitmap_id" again.
            val prefixBuilder = scratchBuilder
            prefixBuilder.setLength(0)
            prefixBuilder.append("bitmap_id")
            val prefixLength = prefixBuilder.length
            val nameBuilder = AdEditActivity.sharedBuilder
            val saveDir = File(adEdit.filesDir, "ad_edit")
            val externalDir = AdEditActivity.resolveAdEditDir(adEdit)
            // One buffer is reused for every bitmap to avoid a new allocation per entry.
            val baos = ByteArrayOutputStream()
            // Counts only saved entries, so a skipped entry's index is reused by the next one and
            // the keys stay gapless.
            var index = 0
            for ((key, value) in thumbnails) {
                nameBuilder.setLength(0)
                val idx = index
                nameBuilder.append(idx)
                nameBuilder.append(".thumbnail")
                // Thumbnail files are named "<index>.thumbnail", e.g. "0.thumbnail", which keeps
                // them apart from the plain "<index>" data files in the same directory.
                val name = nameBuilder.toString()
                val internalFile = File(saveDir, name)
                val externalFile = if (externalDir != null) File(externalDir, name) else null
                val bytes = try {
                    val bitmap = (value as BitmapDrawable).bitmap
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    baos.toByteArray()
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                    internalFile.delete()
                    externalFile?.delete()
                    continue
                } finally {
                    // Without this reset, the next bitmap's PNG bytes would be appended to this
                    // one's.
                    baos.reset()
                }
                var cause: Throwable? = null
                var fos: FileOutputStream? = null
                var written = false
                try {
                    // Directory clearing runs only right before the first write attempt, so an
                    // empty map or all-failed compression leaves old files in place.
                    if (needsCleanup) {
                        FileUtils.deleteFilesAsync(saveDir)
                        needsCleanup = false
                    }
                    var canWrite = true
                    if (!saveDir.exists()) {
                        // If mkdirs fails, no write is attempted, written stays false and the
                        // external fallback runs.
                        canWrite = saveDir.mkdirs()
                    }
                    if (canWrite) {
                        if (DeviceConstants.RESERVE_SPACE) {
                            // The reservation is twice the payload plus 9216 bytes, widened to
                            // Long before the shift; 100000 bytes gives (100000 + 1024 + 8192) shl
                            // 1 = 218432.
                            val allocSize = (bytes.size + 1024 + 8192).toLong() shl 1
                            cause = FreeSpaceChecker.prepare(adEdit, internalFile, allocSize)
                        }
                        val stream = FileOutputStream(internalFile)
                        fos = stream
                        stream.write(bytes)
                        stream.flush()
                        written = true
                    }
                } catch (throwable: Throwable) {
                    var reported = throwable
                    // When the write error has no cause but the reservation returned an error that
                    // has one, that reservation error is reported instead.
                    if (throwable.cause == null && cause != null && cause.cause != null) {
                        reported = cause
                    }
                    AppUtils.recordException(reported)
                } finally {
                    IoUtils.closeQuietly(fos)
                }
                // After a successful internal write, an old external copy for this index is
                // removed so only one copy of each index remains.
                if (written) {
                    externalFile?.let { FileUtils.deleteAsync(it) }
                } else {
                    // A partly written internal file is removed before trying the external one.
                    internalFile.delete()
                    // Fall back to the external directory when the internal copy could not be written
                    if (externalDir != null && externalFile != null) {
                        var extCause2: Throwable? = null
                        var extFos: FileOutputStream? = null
                        var extWritten = false
                        try {
                            if (needsExternalCleanup) {
                                FileUtils.deleteFilesAsync(externalDir)
                                needsExternalCleanup = false
                            }
                            var extCanWrite = true
                            if (!externalDir.exists()) {
                                extCanWrite = externalDir.mkdirs()
                            }
                            if (extCanWrite) {
                                if (DeviceConstants.RESERVE_SPACE) {
                                    val allocSize2 = (bytes.size + 1024 + 8192).toLong() shl 1
                                    extCause2 = FreeSpaceChecker.prepare(adEdit, externalFile, allocSize2)
                                }
                                val stream2 = FileOutputStream(externalFile)
                                extFos = stream2
                                stream2.write(bytes)
                                stream2.flush()
                                extWritten = true
                            } else {
                                // When the external directory cannot be created, any old external
                                // file for this index is removed.
                                externalFile.delete()
                            }
                        } catch (throwable: Throwable) {
                            var err1 = throwable
                            externalFile.delete()
                            if (err1.cause == null && extCause2 != null && extCause2.cause != null) {
                                err1 = extCause2
                            }
                            AppUtils.recordException(err1)
                        } finally {
                            IoUtils.closeQuietly(extFos)
                        }
                        if (!extWritten) {
                            // Both writes failed: the entry gets no Bundle key and index is not
                            // advanced.
                            continue
                        }
                    } else {
                        continue
                    }
                }
                prefixBuilder.append(index)
                // Reached only after an internal or external write succeeded, so every stored key
                // has a file for the same index.
                outState.putString(prefixBuilder.toString(), key)
                prefixBuilder.setLength(prefixLength)
                index++
            }
        }

        // Each entry maps a key to a pair whose first element is stored as the checksum and whose
        // second is the bytes to write.
        val bitmapDataMap = adEdit.imageData
        val dataCount = bitmapDataMap.size

        if (dataCount <= 0) {
            outState.putInt("bitmap_datas", 0)
        } else {
            outState.putInt("bitmap_datas", dataCount)
            val idPrefixBuilder = scratchBuilder
            idPrefixBuilder.setLength(0)
            idPrefixBuilder.append("bitmap_data_id")
            val idPrefixLength = idPrefixBuilder.length
            // The second builder holds the checksum prefix for this loop and is cut back after
            // each use, as the id builder is.
            val checksumBuilder = AdEditActivity.sharedBuilder
            checksumBuilder.setLength(0)
            checksumBuilder.append("bitmap_checksum")
            val checksumPrefixLength = checksumBuilder.length
            val saveDir = File(adEdit.filesDir, "ad_edit")
            val externalDir = AdEditActivity.resolveAdEditDir(adEdit)
            var index = 0
            for ((key, pair) in bitmapDataMap) {
                val first = pair.first
                val second = pair.second
                // A null byte array throws here, outside any catch, and ends the save before the
                // later entries and the upload paths.
                val imageDataField = second!!
                // Data files use the bare index as the name, e.g. "3".
                val name = index.toString()
                val internalFile = File(saveDir, name)
                val externalFile = if (externalDir != null) File(externalDir, name) else null

                var fos: FileOutputStream? = null
                var writeCause: Throwable? = null
                var written = false

                try {
                    if (needsCleanup) {
                        FileUtils.deleteFilesAsync(saveDir)
                        needsCleanup = false
                    }
                    var canWrite = true
                    if (!saveDir.exists()) {
                        canWrite = saveDir.mkdirs()
                    }
                    if (canWrite) {
                        if (DeviceConstants.RESERVE_SPACE) {
                            val allocSize = (imageDataField.size + 1024 + 8192).toLong() shl 1
                            writeCause = FreeSpaceChecker.prepare(adEdit, internalFile, allocSize)
                        }
                        val stream = FileOutputStream(internalFile)
                        fos = stream
                        stream.write(imageDataField)
                        stream.flush()
                        written = true
                    }
                } catch (throwable: Throwable) {
                    val t = throwable
                    if (t.cause == null && writeCause != null && writeCause.cause != null) {
                        AppUtils.recordException(writeCause)
                    } else {
                        AppUtils.recordException(t)
                    }
                } finally {
                    IoUtils.closeQuietly(fos)
                }

                if (written) {
                    // As in the thumbnail loop, a successful internal write removes the external
                    // copy for this index.
                    externalFile?.let { FileUtils.deleteAsync(it) }
                } else {
                    internalFile.delete()

                    if (externalDir != null && externalFile != null) {
                        var extCause2: Throwable? = null
                        var extFos: FileOutputStream? = null
                        var extWritten = false
                        try {
                            if (needsExternalCleanup) {
                                FileUtils.deleteFilesAsync(externalDir)
                                needsExternalCleanup = false
                            }
                            var extCanWrite = true
                            if (!externalDir.exists()) {
                                extCanWrite = externalDir.mkdirs()
                            }
                            if (extCanWrite) {
                                if (DeviceConstants.RESERVE_SPACE) {
                                    val allocSize2 = (imageDataField.size + 1024 + 8192).toLong() shl 1
                                    extCause2 = FreeSpaceChecker.prepare(adEdit, externalFile, allocSize2)
                                }
                                val stream2 = FileOutputStream(externalFile)
                                extFos = stream2
                                stream2.write(imageDataField)
                                stream2.flush()
                                extWritten = true
                            } else {
                                externalFile.delete()
                            }
                        } catch (throwable: Throwable) {
                            val t2 = throwable
                            externalFile.delete()
                            if (t2.cause == null && extCause2 != null && extCause2.cause != null) {
                                val chosen = extCause2
                                AppUtils.recordException(chosen)
                            } else {
                                AppUtils.recordException(t2)
                            }
                        } finally {
                            IoUtils.closeQuietly(extFos)
                        }

                        if (!extWritten) {
                            continue
                        }
                    } else {
                        continue
                    }
                }

                // Id and checksum share the same index suffix, e.g. "bitmap_data_id1" and
                // "bitmap_checksum1".
                idPrefixBuilder.append(index)
                outState.putString(idPrefixBuilder.toString(), key)
                idPrefixBuilder.setLength(idPrefixLength)

                checksumBuilder.append(index)
                outState.putString(checksumBuilder.toString(), first)
                checksumBuilder.setLength(checksumPrefixLength)

                index++
            }
        }

        val uploadSet = adEdit.uploadingPaths
        val uploadCount = uploadSet.size
        // With no uploads the "tried_to_upload" key is left out of the Bundle.
        if (uploadCount > 0) {
            // Values are copied in the set's index order.
            val array = Array(uploadCount) { uploadSet.valueAt(it) }
            outState.putStringArray("tried_to_upload", array)
        }
    }
}
