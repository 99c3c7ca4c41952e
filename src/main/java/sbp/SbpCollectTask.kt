/*
 * Collects the shared flow through an SbpStatusCollector built from config and cache. Since a
 * shared flow never completes, run suspends until its coroutine is cancelled.
 */
package sbp

import app.search.ObjectRequestPair
import kotlinx.coroutines.flow.MutableSharedFlow

class SbpCollectTask(
    private val flow: MutableSharedFlow<ObjectRequestPair>,
    private val config: SbpRepository,
    private val cache: SbpViewModel,
) {

    suspend fun run() {
        flow.collect(
            SbpStatusCollector(config, cache)
        )
    }
}
