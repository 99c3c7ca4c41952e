/*
 * Loads one saved selfie entry from the private "selfie" directory and turns it into a
 * GalleryItem. An entry is a data file plus .thumbnail, .checksum, .timestamp and .pkg side files.
 * All five must exist and the three text side files must be non-empty; then the thumbnail is
 * decoded and those text files are read in full. If anything throws, the exception is recorded and
 * all five files are deleted. In every case the resulting item, possibly null, is handed to
 * ThumbnailLoader on the main dispatcher along with the weak listener.
 */
package app.sound

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import app.AppUtils
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SelfieLoader(
    private val context: Context,
    private val selfieName: String,
    private val listener: WeakReference<ContextHolder>
) {
    suspend operator fun invoke() {
        // Stays null unless every check and read succeeds, so the main-thread step receives null
        // for a missing, incomplete or unreadable entry.
        var item: GalleryItem? = null
        val selfieDir = context.getDir("selfie", Context.MODE_PRIVATE)
        val dataFile = File(selfieDir, selfieName)
        val thumbFile = File(selfieDir, "$selfieName.thumbnail")
        val checksumFile = File(selfieDir, "$selfieName.checksum")
        val timestampFile = File(selfieDir, "$selfieName.timestamp")
        val packageFile = File(selfieDir, "$selfieName.pkg")
        
        try {
            // The length bounds keep the later toInt within ByteArray range, and zero-length side
            // files fail here. The data file only has to exist; its contents are never read.
            if (dataFile.exists() && thumbFile.exists() && checksumFile.exists() &&
                packageFile.exists() &&
                checksumFile.length() > 0 && checksumFile.length() < Int.MAX_VALUE &&
                timestampFile.exists() &&
                timestampFile.length() > 0 && timestampFile.length() < Int.MAX_VALUE &&
                packageFile.length() > 0 && packageFile.length() < Int.MAX_VALUE
            ) {
                // A thumbnail that fails to decode gives null, which skips the entry without
                // deleting any files.
                val thumbnail = BitmapFactory.decodeFile(thumbFile.absolutePath, null)
                if (thumbnail != null) {
                    val checksumBytes = ByteArray(checksumFile.length().toInt())
                    var checksumRead = 0
                    FileInputStream(checksumFile).use { checksumFis ->
                        var remaining = checksumBytes.size - checksumRead
                        // Reads until the buffer is full or the stream ends; a read of 0 just
                        // loops again. On an early end of stream, checksumRead stays short and the
                        // completeness check below rejects the entry.
                        while (remaining > 0) {
                            val read = checksumFis.read(checksumBytes, checksumRead, remaining)
                            if (read < 0) break
                            if (read > 0) checksumRead += read
                            remaining = checksumBytes.size - checksumRead
                        }
                    }
                    
                    // Same fill loop as for the checksum, applied to the timestamp file.
                    val timestampBytes = ByteArray(timestampFile.length().toInt())
                    var timestampRead = 0
                    FileInputStream(timestampFile).use { timestampFis ->
                        var remaining = timestampBytes.size - timestampRead
                        while (remaining > 0) {
                            val read = timestampFis.read(timestampBytes, timestampRead, remaining)
                            if (read < 0) break
                            if (read > 0) timestampRead += read
                            remaining = timestampBytes.size - timestampRead
                        }
                    }
                    
                    // Same fill loop again, for the package file.
                    val packageBytes = ByteArray(packageFile.length().toInt())
                    var packageRead = 0
                    FileInputStream(packageFile).use { packageFis ->
                        var remaining = packageBytes.size - packageRead
                        while (remaining > 0) {
                            val read = packageFis.read(packageBytes, packageRead, remaining)
                            if (read < 0) break
                            if (read > 0) packageRead += read
                            remaining = packageBytes.size - packageRead
                        }
                    }
                    
                    // Only use the entry when every file was read completely
                    if (checksumRead == checksumBytes.size &&
                        timestampRead == timestampBytes.size &&
                        packageRead == packageBytes.size
                    ) {
                        // The package file holds "package/title/appName/signature" (appId/title/ending/national). For example,
                        // "x/T/E" gives title T, ending E and national null. An empty fourth part
                        // is also null.
                        val adParts = String(packageBytes, Charsets.UTF_8).split("/")
                        val adSize = adParts.size
                        // An empty appId leaves appInfo null. For example, "/T/E" gives appId ""
                        // and the item carries no AppInfo.
                        val appId = if (adSize < 1) null else adParts[0]
                        
                        var appInfo: AppInfo? = null
                        if (!appId.isNullOrEmpty()) {
                            // Missing parts become empty strings for title and ending, while a
                            // missing national part stays null.
                            val title = if (adSize < 2) "" else adParts[1]
                            val ending = if (adSize < 3) "" else adParts[2]
                            val national = if (adSize < 4) null else adParts[3].takeIf { it.isNotEmpty() }
                            appInfo = AppInfo(
                                null,
                                title,
                                appId,
                                ending,
                                national
                            )
                        }
                        
                        item = GalleryItem(
                            selfieName,
                            BitmapDrawable(context.resources, thumbnail),
                            String(checksumBytes, Charsets.UTF_8),
                            String(timestampBytes, Charsets.UTF_8).toLong(),
                            appInfo, 0f, 0f, 0, 224
                        )
                    }
                }
            }
        } catch (th: Throwable) {
            AppUtils.recordException(th)
            // Each delete is retried once if the first attempt returns false.
            if (dataFile.exists() && !dataFile.delete()) dataFile.delete()
            if (thumbFile.exists() && !thumbFile.delete()) thumbFile.delete()
            if (checksumFile.exists() && !checksumFile.delete()) checksumFile.delete()
            if (timestampFile.exists() && !timestampFile.delete()) timestampFile.delete()
            if (packageFile.exists() && !packageFile.delete()) packageFile.delete()
        }
        
        // The item is wrapped in a Ref.ObjectRef and passed with the weak listener to
        // ThumbnailLoader, which runs as a suspend block on Dispatchers.Main.
        withContext(
            Dispatchers.Main,
            ThumbnailLoader(selfieName, Ref.ObjectRef<GalleryItem?>().apply { element = item }, listener, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
