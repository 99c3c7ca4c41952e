/*
 * Calls refresh(true) on the service, then DriverService.initialize with it.
 */
package app.download

import service.DriverService

internal suspend fun startupTask(service:DriverService) {
    service.refresh(true)
    DriverService.initialize(service)
}
