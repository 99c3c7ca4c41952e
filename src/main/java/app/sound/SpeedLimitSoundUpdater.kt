/*
 * Decides whether the speed-off-limit sound from the session sound map should replace the bundled
 * one. It calls clearPending and stops when the map, entry, name or MD5 is missing, when hash is
 * non-zero, or when the expected MD5 equals the bundled sound's MD5. It returns without changes
 * when that MD5 is already pending. Otherwise it unloads the primary sounds and, if a pool exists,
 * launches a SoundLoadJob on the IO dispatcher for the named file in the media directory.
 */
package app.sound

import android.content.Context
import android.net.Uri
import app.App
import app.AppUtils
import app.resources.RawIds
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.FileInfo
import app.update.IoUtils

internal class SpeedLimitSoundUpdater(
    private val manager: SoundManager,
    private val context: Context
) {
    suspend operator fun invoke() {
        val extras = App.sessionSounds
        if (extras == null) {
            manager.clearPending()
            return
        }
        
        val fileInfo = extras["speed_off_limit"] as FileInfo?
        if (fileInfo == null || fileInfo.hash != 0) {
            manager.clearPending()
            return
        }
        
        val name = fileInfo.name?.takeIf { it.isNotEmpty() }
        if (name == null) {
            manager.clearPending()
            return
        }
        
        val expectedMd5 = fileInfo.md5
        if (expectedMd5 == null) {
            manager.clearPending()
            return
        }
        
        // MD5 of the bundled sound, read once and cached
        val currentMd5 = if (SoundManager.lastSound == null) {
            var stream: InputStream? = null
            try {
                stream = context.resources.openRawResource(RawIds.speed_off_limit_2022_v3_md5)
                val buffer = ByteArray(32)
                if (stream.read(buffer) >= 0) {
                    String(buffer, Charsets.UTF_8).also {
                        SoundManager.lastSound = it
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                AppUtils.recordException(e)
                null
            } finally {
                IoUtils.closeQuietly(stream)
            }
        } else {
            SoundManager.lastSound
        }
        
        if (expectedMd5 == currentMd5) {
            manager.clearPending()
            return
        }
        
        // This MD5 is already recorded as pending, so nothing is unloaded or restarted.
        if (expectedMd5 == manager.pendingSound) {
            return
        }
        
        val pool = manager.primaryPool
        val ids = manager.primarySoundIds
        // lastId is the index of the last primary sound id, or -1 when the array is empty.
        val lastId = ids.size - 1
        
        manager.unloadSounds(pool, ids, manager.primaryLoadIds, lastId)
        
        if (pool != null) {
            val basePath = AppUtils.getMediaDir(context)
            val soundUri = Uri.fromFile(File(basePath, name))
            manager.selectedUri = soundUri
            // The generation is read before launching, so the job carries the value current at
            // this moment.
            val soundId = SoundManager.secondaryGeneration
            
            manager.mainScope.launch(Dispatchers.IO) {
                SoundLoadJob(
                    manager, soundId, pool, manager, soundUri,
                    lastId, expectedMd5
                ).run()
            }
        } else if (manager.selectedUri != null) {
            // Without a pool no load starts; only a previously selected URI is cleared.
            manager.selectedUri = null
        }
    }
}
