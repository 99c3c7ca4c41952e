package app.download

import app.model.AppVersionInfo
import app.model.PackageWarning
import service.DriverService

/*
 * How a PackageScanner run ends, on the main thread: the service keeps what was found, and the
 * bound screens are refreshed.
 */

/** No app was found to list; only the flagged packages are kept. */
internal fun RefreshCoroutine(driver: DriverService, warnings: ArrayList<PackageWarning>) {
    driver.packageWarnings = warnings
    driver.refreshUi()
}

/**
 * The scan for tag (request.primary) found apps: they and the flagged packages are kept, and the
 * same tag is not scanned again.
 */
internal fun PhoneUpdateCoroutine(tag: String?, driver: DriverService, request: Any?, results: ArrayList<AppVersionInfo>, warnings: ArrayList<PackageWarning>?) {
    LocationCache.lastProvider = tag
    driver.pendingScan = false
    driver.installedApps = results
    driver.packageWarnings = warnings
    driver.refreshUi()
}

/**
 * The scan for tag ended with status ("pm", "infos", "empty" or "err"): it is reported, and a later
 * scan may run again.
 */
internal fun SendReturnCoroutine(driver: DriverService, tag: String?, status: String, warnings: ArrayList<PackageWarning>?, holder: DriverService) {
    driver.pendingScan = false
    if (warnings != null) driver.packageWarnings = warnings
    holder.reportError(0, "scan " + tag + ": " + status)
}
