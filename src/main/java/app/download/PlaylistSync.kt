/*
 * Turns newly seen sound triggers into ExoPlayer media items and routes them to two controller
 * players. Entries with priority 1 go to a priority player and all others to a queue player. Each
 * code is looked up in App.sessionSounds, and its item points at the entry's file in the media
 * directory, with the code as media id. The trigger array from each pass is kept in
 * BasePlayerListener.listeners, so the next call skips triggers already handled. When priority
 * items exist, the queue is paused before the priority player starts, and any failure ends in
 * logging and a controller reset.
 */
package app.download

import android.net.Uri
import app.App
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import app.model.FileInfo as MediaEntry
import app.model.pending
import app.model.fileName
import app.model.priority
import app.model.IdList
import app.ui4.BasePlayerListener
import java.io.File
import kotlinx.coroutines.launch
import service.DriverService

suspend fun playlistSync(
    service: DriverService,
    controller: BasePlayerListener,
    triggers: Array<IdList?>
) {
    val playlistDir = app.AppUtils.getMediaDir(service) ?: return
    // On récupère le ArrayMap
    val map = App.sessionSounds
    // Without sounds nothing is queued and listeners stays unchanged, so these triggers still
    // count as new on the next call.
    if (map.isNullOrEmpty()) return

    val previousEngine = BasePlayerListener.listeners

    var toAdd: ArrayList<MediaItem>? = null
    var toAdd2: ArrayList<MediaItem>? = null

    for (fArr in triggers) {
        if (fArr == null) continue
        // Déclencheur déjà traité lors de l'appel précédent
        if (previousEngine != null && previousEngine.any { it != null && it.id == fArr.id }) continue

        val codes = fArr.codes ?: continue
        // Marks where this trigger's queue items begin, so a pending entry can undo only those.
        // For example, with 2 items before and 2 added the size is 4, and a pending third code
        // removes indices 3 and 2.
        val queueSizeBefore = toAdd2?.size ?: 0
        var cancelProcessed = false

        codes@ for (code in codes) {
            if (code == null) continue
            // CANCEL empties the queue player at once, but queue items already collected in this
            // pass are kept and added afterwards.
            if ("CANCEL" == code) {

                try {
                    val pl = controller.queuePlayer // Exoplayer
                    if (pl != null && pl.mediaItemCount > 0) pl.clearMediaItems()
                } catch (err: Throwable) {
                    app.AppUtils.logError(err)
                    controller.reset()
                }
                continue
            }

            val liveEntry: MediaEntry? = map[code] as MediaEntry?
            if (liveEntry != null) {
                val id = liveEntry.fileName
                if (liveEntry.priority == 1) {
                    // A failure while building the item logs, resets the controller, and moves on
                    // to the next code.
                    try {
                        val exPlayer = controller.priorityPlayer
                        if (exPlayer != null) {
                            val startIdx = exPlayer.currentMediaItemIndex
                            val total = exPlayer.mediaItemCount
                            var stopped = false
                            // Only items from the current index onward count as waiting. A match
                            // abandons this trigger's remaining codes but keeps the items it
                            // already collected.
                            for (k in startIdx until total) {
                                if (exPlayer.getMediaItemAt(k).mediaId == code) {
                                    stopped = true
                                    break
                                }
                            }
                            // Déjà en attente : on arrête le traitement de ce déclencheur
                            if (stopped) break@codes
                        }
                        val f = File(playlistDir, id!!)
                        val builder = MediaItem.Builder()
                        builder.setUri(Uri.fromFile(f))
                        builder.setMediaId(code)
                        if (toAdd == null) toAdd = ArrayList()
                        toAdd.add(builder.build())
                    } catch (err: Throwable) {
                        app.AppUtils.logError(err)
                        controller.reset()
                    }
                } else if (!cancelProcessed) {
                    // A nonzero pending is the flag cacheVerifier sets before a download. One
                    // unready entry drops this trigger's queue items and ignores its later
                    // non-priority codes, while its priority codes still go through.
                    if (liveEntry.pending != 0) {
                        // Média pas encore prêt : on retire ce que ce déclencheur a ajouté
                        if (toAdd2 != null) {
                            var idx = toAdd2.size - 1
                            while (idx >= queueSizeBefore) {
                                toAdd2.removeAt(idx)
                                idx--
                            }
                        }
                        cancelProcessed = true
                        continue
                    }

                    val f = File(playlistDir, id!!)
                    val builder = MediaItem.Builder()
                    builder.setUri(Uri.fromFile(f))
                    builder.setMediaId(code)
                    if (toAdd2 == null) toAdd2 = ArrayList()
                    toAdd2.add(builder.build())
                }
            }
        }
    }

    // Stored before playback, so the next call skips these triggers even if starting a player
    // fails below.
    BasePlayerListener.listeners = triggers

    if (!toAdd.isNullOrEmpty()) {
        var fallback = false
        var err: Throwable? = null

        // New queue items are appended and prepared, but stay paused while the priority player
        // runs.
        if (!toAdd2.isNullOrEmpty()) {
            try {
                var pl2Manual = controller.queuePlayer
                if (pl2Manual == null) {
                    pl2Manual = ExoPlayer.Builder(service, app.ui4.MediaSourceHolder.factory.value).build()
                    pl2Manual.addListener(controller)
                    controller.queuePlayer = pl2Manual
                }
                pl2Manual.addMediaItems(toAdd2)
                pl2Manual.prepare()
                if (pl2Manual.isPlaying) {
                    pl2Manual.pause()
                }
                fallback = true
            } catch (t: Throwable) {
                err = t
            }
        }

        // When there are no new queue items, a queue that is already playing is paused instead.
        if (!fallback && err == null) {
            try {
                val pl2Rem = controller.queuePlayer
                if (pl2Rem?.isPlaying == true) {
                    pl2Rem.pause()
                }
            } catch (t: Throwable) {
                err = t
            }
        }

        if (err == null) {
            try {
                var pl1 = controller.priorityPlayer
                if (pl1 == null) {
                    pl1 = ExoPlayer.Builder(service, app.ui4.MediaSourceHolder.factory.value).build()
                    pl1.addListener(controller.priorityListener)
                    controller.priorityPlayer = pl1
                }
                pl1.addMediaItems(toAdd)
                pl1.prepare()
                // A priority player that is already playing simply continues into the appended
                // items.
                if (!pl1.isPlaying) pl1.playWhenReady = true
                return
            } catch (t: Throwable) {
                err = t
            }
        }

        // Reached only with a stored error, since the success path returns above.
        app.AppUtils.logError(err!!)
        controller.reset()
    } else if (!toAdd2.isNullOrEmpty()) {
        try {
            var manual = controller.queuePlayer
            if (manual == null) {
                manual = ExoPlayer.Builder(service, app.ui4.MediaSourceHolder.factory.value).build()
                manual.addListener(controller)
                controller.queuePlayer = manual
            }

            val pl1 = controller.priorityPlayer
            // If either player is playing, the items are appended to wait their turn. Otherwise
            // they replace the queue and playback starts.
            if (manual.isPlaying || pl1?.isPlaying == true) {
                manual.addMediaItems(toAdd2)
                manual.prepare()
            } else {
                manual.setMediaItems(toAdd2)
                manual.prepare()
                manual.playWhenReady = true
            }
        } catch (err: Throwable) {
            app.AppUtils.logError(err)
            controller.reset()
        }
    }
}

// A sound trigger (OrderInfo.sounds): tag is its id, ids the codes of its sounds (or "CANCEL").
private val IdList.id get() = tag
private val IdList.codes get() = ids

// The controller's queue player (player), its priority player (backupPlayer) with the listener that
// hands back to the queue when that stops (watchdog), and reset, which releases both players.
private var BasePlayerListener.queuePlayer
    get() = player
    set(value) { player = value }
private var BasePlayerListener.priorityPlayer
    get() = backupPlayer
    set(value) { backupPlayer = value }
private val BasePlayerListener.priorityListener get() = watchdog
private fun BasePlayerListener.reset() = release()

/** Starts playlistSync for the sound triggers of a status (OrderInfo.sounds) on the main thread. */
fun startPlaylistSync(service: DriverService, controller: BasePlayerListener, triggers: Array<IdList?>) {
    // playlistSync builds and drives ExoPlayer instances, which must be used on the thread they
    // were built on, so it runs on the main dispatcher.
    kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) { playlistSync(service, controller, triggers) }
}
