/*
 * Launches each numbered AwaitSoundTask attempt on IO and waits for it before starting the next
 * one, then resets flags on the main thread.
 */
package app.sound

import android.media.SoundPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Runs up to 13 attempts on the IO dispatcher while [kind] is still the current generation,
 * then finishes on the main thread.
 */
internal class SoundRetryJob(
    private val kind: Int,
    private val primary: SoundManager,
    private val fallback: SoundManager,
    private val soundPool: SoundPool
) {
    suspend fun run() {
        val count = 13
        for (index in 0 until count) {
            // A generation change ends the loop and also skips the reset below.
            if (kind != SoundManager.secondaryGeneration) return
            // The attempt belongs to mainScope, so the five-second timeout below only stops the
            // waiting, and the attempt may keep running alongside the next one.
            val job = primary.mainScope.launch(Dispatchers.IO) {
                AwaitSoundTask(index, kind, soundPool, primary, fallback).run()
            }
            try {
                withTimeout(5000L) {
                    job.join()
                }
            } catch (e: TimeoutCancellationException) {
            }
        }
        delay(500L)
        withContext(Dispatchers.Main, ResetFlagsJob(kind, primary, null) as suspend CoroutineScope.() -> Unit)
    }
}
