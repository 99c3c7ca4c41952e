/*
 * Saves a selfie's image bytes and companion data (checksum, thumbnail, timestamp, package info)
 * into the activity's private "selfie" directory, then reports the result on the main thread. save
 * first deletes every unrelated file in that directory and checks free space. It then writes each
 * piece to a ".tmp" file and renames them all onto the final names. A success, no-space or error
 * callback is then run through withContext on Dispatchers.Main. The activity's destroyed flag is
 * checked before starting and between each write, so a closed screen stops the save early.
 */
package app.ui

import activities.SelfieActivity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.AppUtils
import app.sound.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.update.IoUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Holds everything save needs. The drawable, scale, rotation and extra values are not written to
 * disk; they are only passed on to the success callback.
 */
class SelfieCacheSaver(
    private val activity: SelfieActivity,
    private val name: String,
    private val imageBytes: ByteArray?,
    private val checksum: String,
    private val metadata: AppInfo?,
    private val timestamp: Long,
    private val thumbnail: Bitmap,
    private val drawable: BitmapDrawable,
    private val scaleX: Float,
    private val scaleY: Float,
    private val rotation: Int,
    private val extra: String
) {

    @Suppress("UNCHECKED_CAST")
    suspend fun save() {
        // If the activity is already gone, nothing is deleted or written and no callback runs.
        if (activity.destroyed) return

        // Used to keep only files whose name is exactly name or name followed by a dot.
        val namePrefixLen = name.length
        val dir = activity.getDir("selfie", 0)

        // Delete every file in the directory except the selfie's own data and companion files
        try {
            dir.listFiles()?.forEach { file ->
                if (file != null && file.isFile) {
                    val fileName = file.name
                    // With name "abc": "abc" and "abc.checksum" are kept, while "abcd" (char at
                    // index 3 is 'd') and "xyz" are deleted.
                    if (!fileName.startsWith(name) || (fileName.length != namePrefixLen && fileName[namePrefixLen] != '.')) {
                        if (!file.delete()) {
                            file.delete()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // A failure while sweeping is only recorded, and the save continues.
            AppUtils.recordException(t)
        }

        // Need room for twice the image size
        if (imageBytes != null) {
            val freeSpace = dir.freeSpace
            // Doubling covers the window when the old final data file and the new temp copy both
            // exist: 5,000,000 bytes needs 10,000,000 free.
            val requiredSpace = imageBytes.size.toLong() shl 1
            if (freeSpace < requiredSpace) {
                // Runs the no-space callback on the main thread and skips writing entirely, so no
                // temp files are created.
                withContext(
                    Dispatchers.Main,
                    SelfieNoSpaceContinuation(activity, null) as (suspend CoroutineScope.() -> Unit)
                )
                return
            }
        }

        // Set only when the data file was renamed but a companion rename failed, so the
        // half-finished final set is removed below.
        var failureCleanup = false

        // Writing to temp names leaves the existing final files untouched until all five temp
        // writes have finished.
        val tempDataFile = File(dir, "$name.tmp")
        val tempChecksumFile = File(dir, "$name.checksum.tmp")
        val tempThumbFile = File(dir, "$name.thumbnail.tmp")
        val tempTimestampFile = File(dir, "$name.timestamp.tmp")
        val tempPkgFile = File(dir, "$name.pkg.tmp")

        val finalDataFile = File(dir, name)
        val finalChecksumFile = File(dir, "$name.checksum")
        val finalThumbFile = File(dir, "$name.thumbnail")
        val finalTimestampFile = File(dir, "$name.timestamp")
        val finalPkgFile = File(dir, "$name.pkg")

        // return@run leaves this block and falls through to the temp cleanup and error callback;
        // only full success returns from save.
        run {
            var fos: FileOutputStream? = null

            try {
                // Write pkg
                fos = FileOutputStream(tempPkgFile, false)
                // Without metadata the pkg file is left empty. Otherwise it holds
                // package/title/appName/signature, and the slash before the signature is written
                // even when the signature is null.
                metadata?.let { info ->
                    fos.write(info.packageName.toByteArray(Charsets.UTF_8))
                    fos.write('/'.code)
                    fos.write(info.title.toByteArray(Charsets.UTF_8))
                    fos.write('/'.code)
                    fos.write(info.appName.toByteArray(Charsets.UTF_8))
                    fos.write('/'.code)
                    info.signature?.let { fos.write(it.toByteArray(Charsets.UTF_8)) }
                }
                fos.flush()
                fos.close()

                // On an exit at this or a later check, the temp files are deleted below and the
                // old final files are left unchanged.
                if (activity.destroyed) return@run

                // Write timestamp
                fos = FileOutputStream(tempTimestampFile, false)
                // The timestamp is stored as decimal text, for example 1700000000000.
                fos.write(timestamp.toString().toByteArray(Charsets.UTF_8))
                fos.flush()
                fos.close()

                if (activity.destroyed) return@run

                // Write checksum
                fos = FileOutputStream(tempChecksumFile, false)
                fos.write(checksum.toByteArray(Charsets.UTF_8))
                fos.flush()
                fos.close()

                if (activity.destroyed) return@run

                // Write thumbnail
                fos = FileOutputStream(tempThumbFile, false)
                // The thumbnail is stored as JPEG at quality 80.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                fos.flush()
                fos.close()

                if (activity.destroyed) return@run

                // Write data
                fos = FileOutputStream(tempDataFile, false)
                fos.write(imageBytes)
                fos.flush()
                fos.close()

                if (activity.destroyed) return@run

                // Delete old files
                if (finalDataFile.exists() && !finalDataFile.delete()) {
                    finalDataFile.delete()
                }
                if (finalChecksumFile.exists() && !finalChecksumFile.delete()) {
                    finalChecksumFile.delete()
                }
                if (finalThumbFile.exists() && !finalThumbFile.delete()) {
                    finalThumbFile.delete()
                }
                if (finalTimestampFile.exists() && !finalTimestampFile.delete()) {
                    finalTimestampFile.delete()
                }
                if (finalPkgFile.exists() && !finalPkgFile.delete()) {
                    finalPkgFile.delete()
                }

                // Rename temp files
                if (!tempDataFile.renameTo(finalDataFile)) return@run

                // Because || short-circuits, the thumbnail rename is not tried when the checksum
                // rename fails.
                if (!tempChecksumFile.renameTo(finalChecksumFile) || !tempThumbFile.renameTo(finalThumbFile)) {
                    failureCleanup = true
                    return@run
                }
                if (!tempTimestampFile.renameTo(finalTimestampFile)) {
                    failureCleanup = true
                    return@run
                }
                if (!tempPkgFile.renameTo(finalPkgFile)) {
                    failureCleanup = true
                    return@run
                }

                // Success branch
                withContext(
                    Dispatchers.Main,
                    SelfieSaveCoroutine(
                        activity, name, drawable, checksum, metadata, timestamp,
                        scaleX, scaleY, rotation, extra, null
                    ) as (suspend CoroutineScope.() -> Unit)
                )
                // Returning here skips the cleanup and the error callback.
                return
            } catch (t: Throwable) {
                // After an exception, the open stream is closed and control falls through to
                // cleanup and the error callback.
                AppUtils.recordException(t)
                IoUtils.closeQuietly(fos)
            }
        }

        // Cleanup temp files
        if (tempDataFile.exists() && !tempDataFile.delete()) tempDataFile.delete()
        if (tempDataFile.exists() && !tempDataFile.delete()) tempDataFile.delete()
        if (tempChecksumFile.exists() && !tempChecksumFile.delete()) tempChecksumFile.delete()
        if (tempThumbFile.exists() && !tempThumbFile.delete()) tempThumbFile.delete()
        if (tempTimestampFile.exists() && !tempTimestampFile.delete()) tempTimestampFile.delete()
        if (tempPkgFile.exists() && !tempPkgFile.delete()) tempPkgFile.delete()

        // Deletes the final files so that new data never remains without all of its companion
        // files.
        if (failureCleanup) {
            if (finalDataFile.exists() && !finalDataFile.delete()) finalDataFile.delete()
            if (finalChecksumFile.exists() && !finalChecksumFile.delete()) finalChecksumFile.delete()
            if (finalThumbFile.exists() && !finalThumbFile.delete()) finalThumbFile.delete()
            if (finalTimestampFile.exists() && !finalTimestampFile.delete()) finalTimestampFile.delete()
            if (finalPkgFile.exists() && !finalPkgFile.delete()) finalPkgFile.delete()
        }

        // The error callback runs on every path after the space check that did not reach success,
        // including a mid-save destroy.
        withContext(
            Dispatchers.Main,
            SelfieErrorLambda(activity, null) as (suspend CoroutineScope.() -> Unit)
        )
    }
}
