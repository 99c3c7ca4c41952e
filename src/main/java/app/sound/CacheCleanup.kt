/*
 * Runs one pass of on-disk cache cleanup. It first reads several AppUtils flags, then ages out
 * entries in the banner cache while sparing the one named after the encoded keep hash, and removes
 * the old banner folder under filesDir. It also cleans the ad-edit and offline folders, clears the
 * graphhopper, images and sound cache folders under internal or external cache depending on those
 * flags, and deletes a messages database and its journal. Most steps catch their own Throwable, so
 * one failing step does not stop the later ones.
 */
package app.sound

import android.content.Context
import app.App
import app.AppUtils
import app.maps.FileUtils
import java.io.File
import kotlin.math.abs

/**
 * Deletes stale banners and caches that are no longer in use.
 */
internal class CacheCleanup(
    private val context: Context,
    private val keepHash: String?
) {
    suspend operator fun invoke() {
        // All flags are read once, before any I/O, so every later branch decides from the same
        // values.
        val clearSounds = AppUtils.soundDir == null
        val clearGraphHopper = AppUtils.graphHopperDir == null
        val use_tiles = AppUtils.running.get()
        val system_config = AppUtils.updatingAddress.get()
        val internalGraph = AppUtils.loadingRules.get()
        val now = System.currentTimeMillis()
        
        // When no directory is set yet, cacheDir/banners is used and stored back into
        // App.configFile so later callers get the same directory.
        val dir = App.configFile ?: run {
            val cacheDir = File(context.cacheDir, "banners")
            App.configFile = cacheDir
            cacheDir
        }
        
        val obsolete = File(context.filesDir, "banners")
        // Child names are compared against the encoded hash, not the raw one. A null or empty
        // keepHash leaves keep null, so every entry goes through the age check.
        val keep = if (keepHash.isNullOrEmpty()) null else AppUtils.base64Encode(keepHash)
        try {
            if (dir.exists() && dir.isDirectory) {
                dir.listFiles()?.forEach { child ->
                    if (child.name != keep) {
                        // abs also ages out entries whose modification time lies in the future.
                        // 604800000 ms is seven days (7 × 24 × 3600 × 1000).
                        val age = abs(now - child.lastModified())
                        if (age >= 604800000L) {
                            FileUtils.deleteTree(child)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            AppUtils.recordException(t)
        }
        // The old filesDir/banners directory is deleted whole, whatever the age of its contents.
        try { if (obsolete.exists()) FileUtils.deleteTree(obsolete) } catch (t: Throwable) { AppUtils.recordException(t) }
        
        val adEditDir = File(context.filesDir, "ad_edit")
        AppUtils.cleanOldFiles(adEditDir)
        
        val filesDir = AppUtils.resolveOfflineDir(context)
        if (filesDir != null) {
            val adEdit2 = File(filesDir, "ad_edit")
            AppUtils.cleanOldFiles(adEdit2)
            AppUtils.deleteOldFiles(filesDir, false)
        }
        
        if (clearGraphHopper) {
            // Runs only when graphHopperDir is null; externalCacheDir can be null, and then the
            // step is skipped.
            val base = if (system_config) context.cacheDir else context.externalCacheDir
            base?.let {
                try {
                    FileUtils.clearDirectory(File(it, "graphhopper"))
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                }
            }
        }
        
        if (filesDir != null) {
            // The images folder is cleared only when an offline directory resolves, with the cache
            // root chosen by the running flag.
            val base = if (use_tiles) context.cacheDir else context.externalCacheDir
            base?.let {
                try {
                    FileUtils.clearDirectory(File(it, "images"))
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                }
            }
        }
        
        if (clearSounds) {
            val base = if (internalGraph) context.cacheDir else context.externalCacheDir
            base?.let {
                try {
                    FileUtils.clearDirectory(File(it, "sound"))
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                }
            }
        }
        
        try {
            val dbFile = context.getDatabasePath("messages.db")
            // Each delete is retried once if the first attempt returns false; failures here are
            // swallowed without being recorded.
            if (dbFile.exists() && !dbFile.delete()) dbFile.delete()
            
            val journal = File(dbFile.absolutePath + "-journal")
            if (journal.exists() && !journal.delete()) journal.delete()
        } catch (th: Throwable) { }
        
        // Reached only when the unwrapped cleanOldFiles and deleteOldFiles calls above return
        // normally.
        AppUtils.cacheCleanupRunning = false
    }
}
