/*
 * Waits three seconds, then calls the service's refresh with false.
 */
package app.download

import kotlinx.coroutines.delay
import service.DriverService

internal suspend fun delayedStart(service:DriverService) {
    delay(3000L)
    service.refresh(false)
}
