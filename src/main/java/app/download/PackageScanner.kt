/*
 * Walks every installed package, builds an AppVersionInfo entry for each one it keeps, and flags
 * packages tied to the mock location permission or to the DeviceConstants package lists. scan runs
 * once per request. It stops early when request.primary equals LocationCache.lastProvider;
 * otherwise it collects results and PackageWarning entries in one pass over the package list. A
 * non-empty result list goes to PhoneUpdateCoroutine on the main thread. In every other case, the
 * short status string set along the way is handed to SendReturnCoroutine from the finally block,
 * also on the main thread.
 */
package app.download

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.AppUtils
import app.model.AppVersionInfo
import app.model.PackageWarning
import app.sound.DeviceConstants
import app.ui.DownloadTaskHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import service.DriverService
import java.util.regex.Matcher

/**
 * Takes the tag from request.primary and the whitelist from request.secondary; driver supplies the
 * PackageManager and receives the outcome.
 */
internal class PackageScanner(
    private val request: DownloadTaskHandler,
    private val driver: DriverService
) {

    suspend fun scan() {
        // The tag is compared with LocationCache.lastProvider and passed on to the follow-up
        // coroutines.
        val tag = request.primary as String?
        var warnings: ArrayList<PackageWarning>? = null

        // Same tag as last time: only the pending flag is cleared, and since this return sits
        // outside the try, no status is reported.
        if (tag == LocationCache.lastProvider) {
            driver.pendingScan = false
            return
        }

        var appPerm: String? = null
        var builtinApps: Array<String>? = null
        var builtinPerms: Array<String>? = null
        var spoofMatcher: Matcher? = null
        var whiteList: Array<String>? = null

        // The detection inputs are set only here, so when ALWAYS_ON_A is false the check at the
        // top of the loop fails for every package and warnings stays null.
        if (DeviceConstants.ALWAYS_ON_A) {
            appPerm = "android.permission.ACCESS_MOCK_LOCATION"
            builtinApps = DeviceConstants.MOCK_GPS_PACKAGES
            builtinPerms = DeviceConstants.XPOSED_PACKAGES
            // Created once against an empty string and reset to each package name, so one Matcher
            // serves the whole loop.
            spoofMatcher = DeviceConstants.MOCK_NAME_PATTERN.matcher("")
            warnings = ArrayList()
            whiteList = request.secondary as Array<String>?
        }

        // Status reported when the scan ends; null when there is nothing to report
        var status: String? = null
        // A return inside the try still runs the finally block, so the status set just before it
        // gets reported.
        try {
            val pm = driver.packageManager
            if (pm == null) {
                status = "pm"
                return
            }

            val packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)
            if (packages.isEmpty()) {
                status = "infos"
                return
            }

            val results = ArrayList<AppVersionInfo>()
            val allPkgMatcher = LocationCache.SPOOF_PATTERN.matcher("")

            for (info in packages) {
                if (info == null) continue
                val packageName = info.packageName
                if (packageName == null || packageName.isEmpty()) continue

                var typeFlags = 0
                var usesPerm = 0

                if (appPerm != null && builtinPerms != null && spoofMatcher != null && builtinApps != null) {
                    // A whitelisted package keeps usesPerm and typeFlags at zero, so it can never
                    // reach the warnings list.
                    val isTrusted = whiteList != null && whiteList.indexOf(packageName) >= 0
                    if (!isTrusted) {
                        // Being in builtinPerms flags the package outright, without looking at its
                        // requested permissions.
                        if (builtinPerms.indexOf(packageName) >= 0) {
                            typeFlags = 1
                            usesPerm = 1
                        } else {
                            val permissions = info.requestedPermissions
                            if (permissions != null) {
                                for (p in permissions) {
                                    if (appPerm == p) {
                                        usesPerm = 1
                                        break
                                    }
                                }
                            }
                            // Requesting appPerm alone is not enough here: the name must also be
                            // in builtinApps or match the pattern; a package that requests appPerm
                            // but matches neither stays unflagged at this point.
                            if (usesPerm != 0 && (
                                    builtinApps.indexOf(packageName) >= 0 ||
                                        spoofMatcher.reset(packageName).find()
                                    )
                            ) {
                                typeFlags = 1
                            }
                        }
                    }
                }

                val version = AppVersionInfo()
                var appLabel: CharSequence? = null
                var enabled = true
                var isPreinstalled = false

                val appInfo = info.applicationInfo
                if (appInfo != null) {
                    enabled = appInfo.enabled
                    // A label that fails to load is treated as absent instead of ending the scan.
                    appLabel = try {
                        appInfo.loadLabel(pm)
                    } catch (e: Throwable) {
                        null
                    }

                    var isUpdated = 0
                    // Starts as preinstalled. An updated system app keeps that value, while a
                    // package with neither flag is marked user-installed and, if it uses the
                    // permission, flagged whatever its name.
                    isPreinstalled = true
                    if ((appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        isUpdated = 1
                    } else if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                        isPreinstalled = false
                        if (usesPerm != 0) {
                            typeFlags = 1
                        }
                    }

                    // Never updated system apps are left out unless they request the permission or match the pattern
                    var isPlainSystemApp = false
                    if (isPreinstalled && isUpdated == 0 && usesPerm == 0 &&
                        !allPkgMatcher.reset(packageName).find() &&
                        (appLabel == null || !allPkgMatcher.reset(appLabel).find())
                    ) {
                        isPlainSystemApp = true
                    }

                    if (isPlainSystemApp) {
                        // A skipped package gets neither a result entry nor a warning.
                        continue
                    }

                    if (appLabel != null) {
                        version.name = appLabel.toString()
                    }
                }

                version.packageName = info.packageName
                // The flag picks which getter supplies the version code; the int value is widened
                // to Long.
                val versionCode = if (DeviceConstants.hasLongVersionCode) {
                    info.longVersionCode
                } else {
                    info.versionCode.toLong()
                }
                version.versionCode = versionCode
                version.version = info.versionName

                // Example: a user-installed app requesting the permission has usesPerm 1 and
                // typeFlags 1, so its type is 2; a flagged system app gets 3; an unflagged one
                // gets 1.
                val type = if (isPreinstalled) {
                    if (typeFlags != 0) 3 else 1
                } else if (usesPerm != 0) {
                    2
                } else {
                    0
                }

                // Type 0 is never written, so the field keeps its AppVersionInfo default.
                if (type != 0) {
                    version.type = type
                }

                results.add(version)
                // typeFlags can only be non-zero after the detection block ran, which is also
                // where warnings was created.
                if (typeFlags != 0) {
                    warnings!!.add(
                        PackageWarning(
                            packageName,
                            appLabel,
                            enabled,
                            isPreinstalled
                        )
                    )
                }
            }

            // No kept packages: status empty is reported, and when detection ran, RefreshCoroutine
            // also receives the warning list.
            if (results.isEmpty()) {
                status = "empty"
                val uninstallList = warnings
                if (uninstallList != null) {
                    withContext(Dispatchers.Main) {
                        RefreshCoroutine(driver, uninstallList)
                    }
                }
            } else {
                // Status stays null on this path, so the finally block sends nothing and
                // PhoneUpdateCoroutine alone gets the results.
                withContext(Dispatchers.Main) {
                    PhoneUpdateCoroutine(tag, driver, request, results, warnings)
                }
            }
        } catch (t: Throwable) {
            // Any failure, including one thrown from the coroutine calls above, is recorded and
            // reported as err.
            AppUtils.recordException(t)
            status = "err"
        } finally {
            // Copied to a val so that the lambda captures a stable non-null value.
            val reported = status
            if (reported != null) {
                withContext(Dispatchers.Main) {
                    SendReturnCoroutine(driver, tag, reported, warnings, driver)
                }
            }
        }
    }
}
