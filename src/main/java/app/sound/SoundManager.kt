/*
 * Runs event sounds through two SoundPools: a secondary one on the alarm stream and a primary one
 * on the stream taken from App.alertStream. The constructor builds both pools, bumps the matching
 * generation counter in the companion and starts background loading, so later-created pools make
 * older loading tasks stop storing results. playEvent turns an event number into a slot index
 * through eventIds, picks a pool and its load-id and sound-id arrays, then either schedules a
 * repeating SoundRepeatTask or launches a one-shot play coroutine. The slot arrays, pendingTasks
 * and savedVolume are shared by these paths and are mostly touched under the instance monitor;
 * reset, cancelEvent and finalize undo what playback set up.
 */
package app.sound

import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import app.App
import app.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.resources.RawIds
import app.resources.StringIds
import app.ui4.ToastHelper
import util.Feedback
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class SoundManager(@JvmField val context: Context, initialEvent: Int) {
	@JvmField var pendingSound: String? = null
	@JvmField var playingUri: Uri? = null
	@JvmField var selectedUri: Uri? = null
	@Volatile @JvmField var ducking = false
	/**
	 * -1 means no alarm volume is saved; playEvent stores the old value here before raising the
	 * alarm stream, and restoreVolume puts it back.
	 */
	var savedVolume = -1
	/**
	 * Repeating timer tasks keyed by event number, so one event has at most one scheduled task.
	 */
	val pendingTasks = SparseArray<TimerTask>(0)
	@JvmField val mainScope = CoroutineScope(Dispatchers.Default)
	val ioScope = CoroutineScope(Dispatchers.IO.limitedParallelism(2))
	val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
	@JvmField val slowThrottle = Feedback(context, 400L)
	val fastThrottle = Feedback(context, 150L)
	/**
	 * Maps a raw resource id to its load id in that pool, so each resource is loaded once per pool
	 * even when several slots share it.
	 */
	@JvmField val primaryStreams = SparseIntArray(14)
	val secondaryStreams = SparseIntArray(13)
	/**
	 * One slot per eventIds entry (13), plus a last slot at index 13 that playEvent treats as a
	 * custom sound for event 14 and clearPending empties.
	 */
	@JvmField val primaryLoadIds = IntArray(14)
	val primarySoundIds = IntArray(14)
	val secondaryLoadIds = IntArray(13)
	val secondarySoundIds = IntArray(13)
	@JvmField var lastEvent = 0
	var secondaryPool: SoundPool? = null
	@JvmField var secondaryReady = false
	val streamType: Int
	var primaryPool: SoundPool? = null
	@JvmField var primaryReady = false

	init {
		reset()
		// reset() zeroes lastEvent, so the initial event has to be set after it.
		lastEvent = initialEvent
		try {
			val pool = createSoundPool(AudioManager.STREAM_ALARM, true)
			secondaryPool = pool
			// AwaitSoundTask stores a load id only while its kind still equals
			// secondaryGeneration, so a newer alarm pool makes older loads drop their results.
			val generation = ++secondaryGeneration
			mainScope.launch(Dispatchers.IO) { SoundRetryJob(generation, this@SoundManager, this@SoundManager, pool).run() }
			secondaryReady = true
		} catch (e: Throwable) {
			secondaryPool = null
			ToastHelper.showResource(context, StringIds.AudioSystemError, true)
			AppUtils.logError(e)
		}
		// Any stream value outside these five falls back to STREAM_RING.
		streamType = when (val stream = App.alertStream) {
			AudioManager.STREAM_RING,
			AudioManager.STREAM_NOTIFICATION,
			AudioManager.STREAM_ALARM,
			AudioManager.STREAM_MUSIC,
			AudioManager.STREAM_SYSTEM -> stream
			else -> AudioManager.STREAM_RING
		}
		try {
			val pool = createSoundPool(streamType, false)
			primaryPool = pool
			// Bump the counter before launching so EventSoundsLoadTask can compare it with
			// primaryGeneration and stop loading into a superseded pool.
			val generation = ++primaryGeneration
			mainScope.launch(Dispatchers.IO, block = EventSoundsLoadTask(generation, this@SoundManager, this@SoundManager, pool))
			// Set only when the pool was built; on failure the pool stays null and the flag stays
			// false.
			primaryReady = true
		} catch (e: Throwable) {
			primaryPool = null
			ToastHelper.showResource(context, StringIds.AudioSystemError, true)
			AppUtils.logError(e)
		}
	}

	@Synchronized
	fun clearPending() {
		pendingSound = null
		unloadSounds(primaryPool, primarySoundIds, primaryLoadIds, primarySoundIds.size - 1)
	}

	/**
	 * Does nothing unless playingUri is set. The slot is zeroed in both arrays before the unload
	 * is launched, so a second call finds nothing left to release.
	 */
	fun unloadSounds(pool: SoundPool?, soundIds: IntArray, loadIds: IntArray, index: Int) {
		if (playingUri != null) {
			if (pool != null) {
				val soundId = soundIds[index].also { soundIds[index] = 0 }
				if (soundId != 0) unloadSound(pool, soundId)
				val loadId = loadIds[index].also { loadIds[index] = 0 }
				if (loadId != 0) mainScope.launch(Dispatchers.IO, block = SoundUnloader(pool, loadId, null) as suspend CoroutineScope.() -> Unit)
			}
			playingUri = null
		}
	}

	@Synchronized
	fun reset() {
		lastEvent = 0
		restoreVolume()
		// Walks backwards so each removal cannot shift the entries that are still to be visited.
		var index = pendingTasks.size() - 1
		while (index >= 0) {
			pendingTasks.valueAt(index)?.cancel()
			pendingTasks.remove(pendingTasks.keyAt(index))
			index--
		}
		app.ui4.AppUtils.clearTimers()
		val primaryIds = primarySoundIds
		val pool = primaryPool
		index = 0
		while (index < primaryIds.size) {
			val id = primaryIds[index]
			if (id != 0) {
				primaryIds[index] = 0
				if (pool != null) unloadSound(pool, id)
			}
			index++
		}
		val secondaryIds = secondarySoundIds
		val secondaryPool = secondaryPool
		index = 0
		while (index < secondaryIds.size) {
			val id = secondaryIds[index]
			if (id != 0) {
				secondaryIds[index] = 0
				if (secondaryPool != null) unloadSound(secondaryPool, id)
			}
			index++
		}
	}

	fun stopSoundEvent(event: Int) {
		val index = eventIds.indexOf(event)
		if (event == lastEvent) {
			lastEvent = 0
		}
		synchronized(this@SoundManager) {
			// Event 1 passes -1, so only its timer is cancelled and its loaded sounds stay. An
			// unknown event gives index -1 from indexOf and behaves the same.
			cancelEvent(event, if (event == 1) -1 else index)
		}
	}

	/**
	 * Returns true only when a pending task existed for the event. A non-negative index also
	 * unloads that slot's sound in both pools.
	 */
	fun cancelEvent(event: Int, index: Int): Boolean {
		val tasks = pendingTasks
		restoreVolume()
		if (index >= 0) {
			val primaryPool = primaryPool
			if (primaryPool != null) {
				val soundId = primarySoundIds[index].also { primarySoundIds[index] = 0 }
				if (soundId != 0) unloadSound(primaryPool, soundId)
			}
			val secondaryPool = secondaryPool
			if (secondaryPool != null) {
				val soundId = secondarySoundIds[index].also { secondarySoundIds[index] = 0 }
				if (soundId != 0) unloadSound(secondaryPool, soundId)
			}
		}
		val task = tasks.get(event) ?: return false
		tasks.remove(event)
		task.cancel()
		app.ui4.AppUtils.clearTimers()
		return true
	}

	fun playEvent(event: Int, useDelayed: Boolean) {
		val soundIndex = eventIds.indexOf(event)
		if (soundIndex < 0) {
			Log.e("SoundManager", "unknown sound event: $event")
			return
		}
		synchronized(this@SoundManager) {
			// && binds tighter than ||, so this branch runs when useDelayed is true or when
			// neither pool is ready.
			if (useDelayed || !primaryReady && !secondaryReady) {
				if (ducking) {
					return
				}
				// Passing -1 cancels any running timer for the event without unloading its sounds;
				// the result tells whether one was running.
				val alreadyPlaying = cancelEvent(event, -1)
				val holder = Ref.ObjectRef<IntArray>()
				var pool: SoundPool?
				var loadIds: IntArray
				val index: Int
				val feedback: Boolean
				when (event) {
					2, 5, 6, 12, 13 -> {
						feedback = App.feedbackEnabled
						pool = secondaryPool
						var soundIds: IntArray
						try {
							if (pool == null) {
								pool = primaryPool
								loadIds = primaryLoadIds
								soundIds = primarySoundIds
							} else {
								val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
								val stream = streamType
								var useConfigured = false
								if (manager.isVolumeFixed || manager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
									// The configured stream is loud enough on its own
									if (!manager.isStreamMute(stream) &&
										manager.getStreamVolume(stream) * 100 / Math.max(1, manager.getStreamMaxVolume(stream)) >= 50
									) {
										useConfigured = true
									}
								}
								if (useConfigured) {
									pool = primaryPool
									loadIds = primaryLoadIds
									soundIds = primarySoundIds
								} else {
									val canManageDnd = notificationManager.isNotificationPolicyAccessGranted
									// Without policy access, or when Do Not Disturb is not set to
									// allow nothing, the alarm pool is used; with access and a
									// filter of NONE the primary pool is used.
									if (!canManageDnd || notificationManager.currentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_NONE) {
										if (canManageDnd && manager.isStreamMute(AudioManager.STREAM_ALARM)) {
											try {
												manager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_UNMUTE, 0)
											} catch (e: Throwable) {
												AppUtils.logError(e)
											}
										}
										loadIds = secondaryLoadIds
										soundIds = secondarySoundIds
										// Raise the alarm stream to half volume; restoreVolume() undoes it
										val volume = manager.getStreamVolume(AudioManager.STREAM_ALARM)
										// Integer math: a maximum of 7 gives a target of 3, so a
										// current volume of 2 is saved and raised to 3.
										val target = manager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * 50 / 100
										if (volume < target) {
											savedVolume = Math.max(volume, 0)
											manager.setStreamVolume(AudioManager.STREAM_ALARM, target, 0)
										}
									} else {
										pool = primaryPool
										loadIds = primaryLoadIds
										soundIds = primarySoundIds
									}
								}
							}
						} catch (e: Throwable) {
							// Any failure while querying audio state falls back to the primary
							// pool and arrays.
							pool = primaryPool
							loadIds = primaryLoadIds
							soundIds = primarySoundIds
							AppUtils.logError(e)
						}
						// The holder passes the chosen sound-id array to the play task.
						holder.element = soundIds
						index = soundIndex
					}
					14 -> {
						pool = primaryPool
						loadIds = primaryLoadIds
						holder.element = primarySoundIds
						// The last slot holds a custom sound when one is loaded
						index = if (loadIds[loadIds.size - 1] == 0) soundIndex else loadIds.size - 1
						feedback = false
					}
					else -> {
						pool = primaryPool
						loadIds = primaryLoadIds
						holder.element = primarySoundIds
						feedback = App.feedbackEnabled
						index = soundIndex
					}
				}
				if (pool == null) {
					Log.e("SoundManager", "sound pool is null (event $event)")
				} else if (useDelayed) {
					val throttle = slowThrottle
					// A timer that was already running is replaced by one that fires after 1 ms
					// and then every 5 s.
					if (alreadyPlaying) {
						val task = SoundRepeatTask(loadIds, index, this@SoundManager, pool, holder, throttle, feedback, 0)
						pendingTasks.put(event, task)
						app.ui4.AppUtils.scheduleTimer(task, 1L, 5000L)
					} else {
						val task = SoundRepeatTask(loadIds, index, this@SoundManager, pool, holder, throttle, feedback, 1)
						pendingTasks.put(event, task)
						app.ui4.AppUtils.scheduleTimer(task, 10000L, 5000L)
						// The first play runs at once; the timer repeats it from 10 s on.
						mainScope.launch(Dispatchers.IO) { task.run() }
					}
				} else {
					// Event 7 uses the 150 ms throttle; every other event uses slowThrottle.
					val throttle = if (event == 7) fastThrottle else slowThrottle
					mainScope.launch(Dispatchers.IO, block = SoundPlayContinuation(loadIds, index, this@SoundManager, pool, holder, throttle, feedback, null) as suspend CoroutineScope.() -> Unit)
				}
				return
			}
			// Reached only when useDelayed is false and at least one pool is ready; the event is
			// recorded and nothing is started here.
			lastEvent = event
		}
	}

	/**
	 * Clears the pool fields before launching the release jobs, so nothing in this object keeps
	 * using a pool that is being released.
	 */
	protected fun finalize() {
		synchronized(this@SoundManager) {
			reset()
			var pool = primaryPool
			if (pool != null) {
				primaryPool = null
				mainScope.launch(Dispatchers.IO, block = SoundPoolReleaseJob(pool, null) as suspend CoroutineScope.() -> Unit)
			}
			pool = secondaryPool
			if (pool != null) {
				secondaryPool = null
				mainScope.launch(Dispatchers.IO, block = SoundPoolReleaseJob(pool, null) as suspend CoroutineScope.() -> Unit)
			}
		}
	}

	/**
	 * The stream slot is zeroed first. Feedback is triggered only for the secondary pool. While
	 * ducking, a volume of 0.5 becomes 0.2. A play is launched only while fewer than two streams
	 * are counted as active.
	 */
	fun playSound(soundPool: SoundPool, soundId: Int, streamIds: IntArray, index: Int, invertIds: Feedback, volume: Float, isSecondary: Boolean) {
		streamIds[index] = 0
		if (isSecondary) invertIds.trigger()
		try {
			val scaledVolume = if (ducking) 0.4f * volume else volume
			if (activeStreams.get() < 2) GlobalScope.launch(
				Dispatchers.IO,
				block = { SoundDelayJob(this@SoundManager, soundPool, soundId, scaledVolume, streamIds, index).run() }
			)
		} catch (e: Throwable) {
			AppUtils.logError(e)
		}
	}

	fun restoreVolume() {
		val volume = savedVolume
		if (volume >= 0) {
			try {
				(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(
					AudioManager.STREAM_ALARM, volume, 0
				)
			} catch (t: Throwable) {
				AppUtils.logError(t)
			}
			// Reset to -1 even when setStreamVolume throws, so a failed restore is not retried.
			savedVolume = -1
		}
	}

	fun setDucking(enable: Boolean) {
		if (enable) {
			// Puts any raised alarm volume back before ducking starts.
			restoreVolume()
		}
		ducking = enable
		// The slow throttle shortens from 400 ms to 150 ms while ducking.
		slowThrottle.interval = if (enable) 150L else 400L
	}

	/** Checks the configured speed-limit sound again and loads it in place of the bundled one. */
	fun update() {
		mainScope.launch(Dispatchers.Main) { SpeedLimitSoundUpdater(this@SoundManager, context)() }
	}

	fun unloadSound(pool: SoundPool, soundId: Int) {
		// The stop and unload happen on an IO coroutine, so the slot is free before the pool has
		// finished.
		mainScope.launch(Dispatchers.IO, block = SoundPoolStopJob(pool, soundId, null) as suspend CoroutineScope.() -> Unit)
	}

	companion object {
		var effectAttributes: AudioAttributes? = null
		var streamAttributes: AudioAttributes? = null
		private var streamAttributesType = -1
		var lastSound: String? = null
		/**
		 * An event's position in this array is its slot index; numbers not listed, such as 10, are
		 * rejected by playEvent.
		 */
		@JvmField val eventIds = intArrayOf(1, 2, 4, 3, 5, 6, 7, 8, 9, 11, 12, 13, 14)
		@JvmField val volumeScales: FloatArray = floatArrayOf(0.25f, 0.5f)
		/**
		 * Both counters start at 1 and are incremented once for each pool created.
		 */
		@JvmField var primaryGeneration = 1
		@JvmField var secondaryGeneration = 1
		@JvmField val activeStreams = AtomicInteger(0)

		/**
		 * Several events share one resource; any unlisted event maps to 0.
		 */
		@JvmStatic fun eventMessageId(event: Int): Int {
			return when (event) {
				1, 6, 12, 13 -> RawIds.new_message_
				2, 5, 11 -> RawIds.assigned_order_mono_single
				3 -> RawIds.client_late_mono_
				4 -> RawIds.new_order_mono
				7 -> RawIds.incoming_message_mono
				8 -> RawIds.incoming_message_mono_loud
				9 -> RawIds.next_order_mono_single_
				14 -> RawIds.speed_off_limit_2022_v3
				else -> 0
			}
		}

		fun createSoundPool(streamType: Int, secondary: Boolean): SoundPool {
			val maxStreams = 3
			val builder = SoundPool.Builder()
				.setMaxStreams(maxStreams)
			// Attributes are built once per pool kind and reused
			val attrs = (if (secondary) effectAttributes else streamAttributes?.takeIf { streamAttributesType == streamType }) ?: run {
				AudioAttributes.Builder().apply {
					setLegacyStreamType(streamType)
					if (secondary) {
						// Bypass interruption policy and mute (system flags)
						setFlags(192)
					}
				}.build().also { built ->
					if (secondary) effectAttributes = built else { streamAttributes = built; streamAttributesType = streamType }
				}
			}
			return builder.setAudioAttributes(attrs).build()
		}
	}
}
