/*
 * Runs DriverService.reloadState for the given service.
 */
package app.download

import service.DriverService

class ReloadStateJob(private val service: DriverService) {
    suspend fun run() {
        DriverService.reloadState(service)
    }
}
