/*
 * Restores the account-confirmation screen's saved state from the "account_confirm" preferences
 * and private directory, then passes the result to the activity on the main thread. Saved entries
 * are used only when the stored "token" equals activity.token; otherwise the token, current and
 * prepared keys are all removed. The "prepared" list and the "current" record are parsed first.
 * Then the directory is scanned: files named by either are kept, the current entry's thumbnail is
 * checked against its MD5 hash and decoded, and every other regular file is deleted. Preferences
 * are rewritten to match what survived, and if the activity is found destroyed at any checkpoint
 * the function returns without calling onRestored.
 */
package app.ui

import activities.AccountConfirmActivity
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.Pair
import app.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sound.AppInfo
import app.sound.GalleryItem
import app.update.IoUtils
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * File and preference work runs on the caller's dispatcher; only the final onRestored call is
 * switched to Dispatchers.Main, so the disk reads happen wherever the calling coroutine runs.
 */
suspend fun restore(activity: AccountConfirmActivity) {
    if (activity.destroyed) {
        return
    }
    // Maps a prepared file name to its stored value and optional AppInfo. Entries are removed as
    // their files are found in the directory, so anything left after the scan names a file that no
    // longer exists.
    val thumbnails: MutableMap<String, Pair<String, AppInfo?>> = HashMap()
    val prefs: SharedPreferences = activity.getSharedPreferences("account_confirm", 0)
    var restoredId: String? = null
    var restoredTimestamp: String? = null
    var restoredHash: String? = null
    var restoredType: String? = null
    var restoredToken: String? = null
    var restoredSize: String? = null
    var restoredFlag: String? = null
    // Length of the restored id, used to check that a ".thumbnail" suffix starts exactly where the
    // id ends.
    var restoredLength = 0
    // TextUtils.equals treats two nulls as equal, so with no saved token and a null activity.token
    // the stored data is still read.
    if (TextUtils.equals(prefs.getString("token", null), activity.token)) {
        val prepared = prefs.getString("prepared", null)
        if (prepared != null && prepared.length != 0) {
            // Entries are "name/value[/type/token/size/flag]" joined by ';'
            for (entry in prepared.split(";")) {
                // Example: "a.jpg/v1/t/k/9/f" gives key "a.jpg", value "v1" and an AppInfo built
                // from parts 2 to 5, while "a.jpg/v1" gives a null AppInfo. Entries with fewer
                // than two parts, or with an empty name or value, are dropped.
                val parts = entry.split("/")
                val size = parts.size
                if (size > 1) {
                    val fileName = parts[0]
                    if (fileName.length > 0) {
                        val value = parts[1]
                        if (value.length > 0) {
                            // An empty sixth part, as in "a.jpg/v1/t/k/9/", is treated the same as
                            // a missing one.
                            var flag: String? = if (size > 5) parts[5] else null
                            if (flag != null && flag.length == 0) {
                                flag = null
                            }
                            // AppInfo needs at least the third part; a missing fourth or fifth
                            // part becomes an empty string.
                            val info = if (size > 2) {
                                AppInfo(
                                    null,
                                    if (size > 3) parts[3] else "",
                                    parts[2],
                                    if (size > 4) parts[4] else "",
                                    flag
                                )
                            } else {
                                null
                            }
                            // A repeated name overwrites the earlier entry.
                            thumbnails[fileName] = Pair(value, info)
                        }
                    }
                }
            }
        }
        if (activity.destroyed) {
            return
        }
        // The format is "id/timestamp/hash/type[/token/size/flag]". The id may be empty, but the
        // timestamp, hash and type must not be.
        val current = prefs.getString("current", null)
        if (current == null || current.length == 0) {
            prefs.edit().commit()
            restoredId = current
        } else {
            val parts = current.split("/")
            val size = parts.size
            val length = current.length
            var isValid = false
            if (size >= 4 && length > 0) {
                val id = parts[0]
                val timestamp = parts[1]
                val hash = parts[2]
                val type = parts[3]
                if (timestamp.length != 0 && hash.length != 0 && type.length != 0) {
                    restoredId = id
                    restoredTimestamp = timestamp
                    restoredHash = hash
                    restoredType = type
                    restoredToken = if (size > 4) parts[4] else null
                    restoredSize = if (size > 5) parts[5] else null
                    val flag = if (size > 6) parts[6] else null
                    restoredFlag = if (flag != null && flag.length != 0) flag else null
                    // Example: id "abc" gives 3, so later only "abc.thumbnail" is accepted as its
                    // thumbnail.
                    restoredLength = id.length
                    isValid = true
                }
            }
            // A malformed record is removed so it is not parsed again on the next restore; the
            // restored fields stay null.
            if (!isValid) {
                val editor: SharedPreferences.Editor = prefs.edit()
                editor.remove("current")
                editor.commit()
            }
        }
    } else {
        // On a token mismatch the thumbnails map stays empty and restoredId stays null, so every
        // regular file in the directory is deleted by the scan below.
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.remove("token")
        editor.remove("current")
        editor.remove("prepared")
        editor.commit()
    }
    // Set to null if anything in the scan throws, and onRestored then receives null instead of the
    // kept map.
    var keptFiles: HashMap<String, Pair<String, AppInfo?>>? = HashMap()
    // Held outside the try so the finally block can close a stream left open by an exception.
    var stream: FileInputStream? = null
    var bitmap: Bitmap? = null
    var thumbnailFile: File? = null
    var currentFile: File? = null
    try {
        // A null listing skips the scan and the pairing check after it, but not the preferences
        // rewrite.
        val files = activity.getDir("account_confirm", 0).listFiles()
        if (files != null) {
            for (f in files) {
                // Returning here still runs the finally block, but onRestored is never called.
                if (activity.destroyed) {
                    return
                }
                if (f == null || !f.isFile) {
                    continue
                }
                val name = f.name
                // ".thumbnail" is 10 characters long, so the thumbnail branch accepts only the
                // exact name restoredId + ".thumbnail" with a non-empty id. For id "abc",
                // "abc.thumbnail" matches (pos 3, length 13), while "abcd.thumbnail" (pos 4) and
                // "abc.thumbnail.bak" (length 17) go to deletion.
                val pos = name.indexOf(".thumbnail")
                var clearCurrent = false
                // Among plain files, the current entry's file and any file named in the prepared
                // list are kept; anything else falls through to deletion.
                if (pos < 0) {
                    if (name == restoredId) {
                        currentFile = f
                        continue
                    }
                    val thumbInfo = thumbnails.remove(name)
                    val kept = keptFiles
                    if (thumbInfo != null && kept != null) {
                        kept[name] = thumbInfo
                        continue
                    }
                } else if (pos <= 0 || pos + 10 != name.length || restoredId == null || pos != restoredLength || !name.startsWith(restoredId)) {
                    // Not the thumbnail of the current entry
                } else {
                    val fileLength = f.length()
                    // The size must fit in an Int for the byte array; an empty or oversized
                    // thumbnail invalidates the current entry.
                    if (fileLength <= 0L || fileLength > 2147483647L) {
                        clearCurrent = true
                    } else {
                        val len = fileLength.toInt()
                        var verified = false
                        try {
                            // The whole file is read into memory so the same bytes can be both
                            // hashed and decoded.
                            val bytes = ByteArray(len)
                            var bytesRead = 0
                            try {
                                val input = FileInputStream(f)
                                stream = input
                                bytesRead = 0
                                // Reads until len bytes are in or the stream ends; a file shorter
                                // than reported leaves bytesRead below len and fails verification.
                                while (true) {
                                    val bytesToRead: Int = len - bytesRead
                                    if (bytesToRead <= 0) {
                                        break
                                    }
                                    val n: Int = input.read(bytes, bytesRead, bytesToRead)
                                    if (n < 0) {
                                        break
                                    }
                                    if (n > 0) {
                                        bytesRead += n
                                    }
                                }
                            } catch (readError: Throwable) {
                                // Retry once with a fresh stream
                                IoUtils.closeQuietly(stream)
                                // A second read failure is not caught here; it reaches the outer
                                // handler, which records it and leaves verified false.
                                val input = FileInputStream(f)
                                stream = input
                                bytesRead = 0
                                while (true) {
                                    val bytesToRead: Int = len - bytesRead
                                    if (bytesToRead <= 0) {
                                        break
                                    }
                                    val n: Int = input.read(bytes, bytesRead, bytesToRead)
                                    if (n < 0) {
                                        break
                                    }
                                    if (n > 0) {
                                        bytesRead += n
                                    }
                                }
                            }
                            // Compares the hex MD5 of the bytes with the stored hash, ignoring
                            // case. The decoded bitmap is not checked here, but a null bitmap
                            // produces no GalleryItem later.
                            if (bytesRead == len && restoredHash.equals(IoUtils.toHexString(MessageDigest.getInstance("MD5").digest(bytes)), true)) {
                                val opts = BitmapFactory.Options()
                                opts.inPreferredConfig = Bitmap.Config.ARGB_8888
                                bitmap = BitmapFactory.decodeByteArray(bytes, 0, len, opts)
                                verified = true
                            }
                        } catch (throwable: Throwable) {
                            AppUtils.recordException(throwable)
                        }
                        // The stream is closed on every path before the result is used, so the
                        // next thumbnail gets a fresh one.
                        IoUtils.closeQuietly(stream)
                        if (verified) {
                            thumbnailFile = f
                            continue
                        }
                        // An unverified thumbnail drops the current entry, and the thumbnail file
                        // is deleted below.
                        clearCurrent = true
                    }
                }
                // Once restoredId is cleared, a current file seen later no longer matches and is
                // deleted. One seen earlier is removed by the pairing check after the loop.
                if (clearCurrent) {
                    restoredHash = null
                    restoredId = null
                    restoredTimestamp = null
                }
                // A failed delete is tried once more, and the second result is ignored.
                if (!f.delete()) {
                    f.delete()
                }
            }
            if (activity.destroyed) {
                return
            }
            // The current entry survives only as a pair. A thumbnail without its file, or a file
            // without a verified thumbnail, is deleted and the id and timestamp are cleared.
            val thumb = thumbnailFile
            val cur = currentFile
            if (thumb != null) {
                if (cur == null) {
                    if (!thumb.delete()) {
                        thumb.delete()
                    }
                    if (bitmap != null) {
                        bitmap.recycle()
                        bitmap = null
                    }
                    restoredId = null
                    restoredTimestamp = null
                }
            } else if (cur != null) {
                if (!cur.delete()) {
                    cur.delete()
                }
                restoredId = null
                restoredTimestamp = null
            }
        }
        // Rewrite the prepared list when some entries had no file left
        if (!thumbnails.isEmpty()) {
            // The list is rebuilt as "name/value[/packageName/title/appName[/signature]]" from the
            // kept files; if none were kept, the key is removed.
            val editor: SharedPreferences.Editor = prefs.edit()
            val kept = keptFiles
            if (kept != null && !kept.isEmpty()) {
                val sb = StringBuilder()
                for (entry in kept.entries) {
                    val name = entry.key
                    val thumbInfo = entry.value
                    if (sb.length > 0) {
                        sb.append(';')
                    }
                    sb.append(name)
                    sb.append('/')
                    sb.append(thumbInfo.first)
                    val info = thumbInfo.second
                    if (info != null) {
                        sb.append('/')
                        sb.append(info.packageName)
                        sb.append('/')
                        sb.append(info.title)
                        sb.append('/')
                        sb.append(info.appName)
                        val flag = info.signature
                        if (flag != null) {
                            sb.append('/')
                            sb.append(flag)
                        }
                    }
                }
                editor.putString("prepared", sb.toString())
            } else {
                editor.remove("prepared")
            }
            editor.commit()
            if (activity.destroyed) {
                return
            }
        }
    } catch (throwable: Throwable) {
        // Any failure during the scan recycles the decoded bitmap and reports a null kept map. The
        // current entry fields keep their values, but without a bitmap no GalleryItem is built.
        AppUtils.recordException(throwable)
        if (bitmap != null) {
            bitmap.recycle()
            bitmap = null
        }
        keptFiles = null
    } finally {
        IoUtils.closeQuietly(stream)
    }
    val id = restoredId
    val restoredBitmap = bitmap
    val timestamp = restoredTimestamp
    // Built only when id, bitmap and timestamp are all present; the remaining GalleryItem
    // arguments are fixed zeros.
    val recovered: GalleryItem? = if (id != null && restoredBitmap != null && timestamp != null) {
        val resources = activity.resources
        val drawable = BitmapDrawable(resources, restoredBitmap)
        var appInfo: AppInfo? = null
        // restoredType is set only from a valid current record, so AppInfo uses that record's
        // optional token, size and flag, and missing token or size become empty strings.
        if (restoredType != null) {
            val token = restoredToken ?: ""
            val size = restoredSize ?: ""
            appInfo = AppInfo(null, token, restoredType, size, restoredFlag)
        }
        GalleryItem(id, drawable, timestamp, 0L, appInfo, 0f, 0f, 0, 0)
    } else {
        null
    }
    withContext(Dispatchers.Main) {
        activity.onRestored(keptFiles, recovered)
    }
}
