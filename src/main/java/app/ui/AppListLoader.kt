/*
 * Builds two lists of apps whose exported activities resolve BaseActivity.handlerIntent and passes
 * both to the activity's showAppLists on the main thread. The first entry of the first query is
 * taken as the default handler and goes first in the full list, and first in the shorter list when
 * it passes the same filter. The second query then adds every other exported package. A package
 * enters the shorter list only when its name does not contain "gallery" and
 * PackageInspector.lacksCameraAccess returns false.
 */
package app.ui

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.util.Base64
import activities.BaseActivity
import app.AppUtils
import app.sound.AppInfo
import app.sound.DeviceConstants
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Collects the exported activities that handle [BaseActivity.handlerIntent], the default handler first,
 * and hands the full list and the filtered list to [activity] on the main thread. */
suspend fun loadAppList(activity: BaseCaptureActivity, request: PackageInspector) {
    val pm = activity.getPackageManager()
    var bestInfo: ArrayList<AppInfo?>? = null
    var fallbackInfo: ArrayList<AppInfo?>? = null
    val nameField = request.name
    // Packages for which PackageInspector.verifySha1 returns true against this decoded value are
    // left out; a missing name or a failed decode turns that check off.
    val sha1Decoded: ByteArray? = if (!nameField.isNullOrEmpty()) {
        try {
            Base64.decode(nameField, 9)
        } catch (t: Throwable) {
            AppUtils.recordException(t)
            null
        }
    } else {
        null
    }
    try {
        var totalCount = 0
        var fallbackCount = 0
        val bestPackages = ArrayList<ActivityInfo>()
        val fallbackPackages = ArrayList<ActivityInfo>()
        ArrayList<ActivityInfo>()
        val browserIntent = BaseActivity.handlerIntent
        val resolveInfos = pm.queryIntentActivities(browserIntent, 0x10000)
            .takeIf { it.isNotEmpty() }
        // Remembered so the loop below skips the default handler's package instead of adding it
        // twice.
        var systemDefaultPackage: String? = null
        // Only the first entry counts as the default, and only when its activity is exported; an
        // empty result leaves no default.
        val defaultActivityInfo = resolveInfos?.get(0)?.activityInfo?.takeIf { it.exported }
        if (defaultActivityInfo != null) {
            val packageName = defaultActivityInfo.packageName?.takeIf { it.isNotEmpty() }
            if (packageName != null && (sha1Decoded == null || !PackageInspector.verifySha1(request, sha1Decoded, packageName))) {
                // The matcher is cached on BaseCaptureActivity and reset for each package, so the
                // pattern is compiled only once.
                val matcher = BaseCaptureActivity.galleryMatcher?.reset(packageName)
                    ?: Pattern.compile("gallery", 2).matcher(packageName).also { BaseCaptureActivity.galleryMatcher = it }
                if (!matcher.find() && !PackageInspector.lacksCameraAccess(request, pm, packageName)) {
                    fallbackPackages.add(defaultActivityInfo)
                    fallbackCount = 1
                }
                bestPackages.add(defaultActivityInfo)
                totalCount = 1
                systemDefaultPackage = packageName
            }
        }
        var queryFlags = 0
        if (DeviceConstants.ALWAYS_ON_B) {
            queryFlags = PackageManager.MATCH_ALL
        }
        val resolvedAll = pm.queryIntentActivities(browserIntent, queryFlags)
        val count = resolvedAll.size
        // When the second query finds nothing, both lists become AppInfo.EMPTY_LIST, dropping a
        // default handler found by the first query.
        if (count > 0) {
            for (position in 0 until count) {
                val entryActivityInfo = resolvedAll[position]?.activityInfo?.takeIf { it.exported } ?: continue
                // the default handler has already been added above
                val packageName = entryActivityInfo.packageName
                    ?.takeIf { it.isNotEmpty() && it != systemDefaultPackage } ?: continue
                if (sha1Decoded != null && PackageInspector.verifySha1(request, sha1Decoded, packageName)) {
                    continue
                }
                val matcher = BaseCaptureActivity.galleryMatcher?.reset(packageName)
                    ?: Pattern.compile("gallery", 2).matcher(packageName).also { BaseCaptureActivity.galleryMatcher = it }
                if (!matcher.find() && !PackageInspector.lacksCameraAccess(request, pm, packageName)) {
                    fallbackPackages.add(entryActivityInfo)
                    fallbackCount++
                }
                bestPackages.add(entryActivityInfo)
                totalCount++
            }
            // Each counter matches the size of its ActivityInfo list, e.g. a default plus two
            // other packages, one of them a gallery app, gives 3 and 2.
            bestInfo = PackageInspector.buildBrowserInfos(request, pm, totalCount, bestPackages).toCollection(ArrayList())
            fallbackInfo = PackageInspector.buildBrowserInfos(request, pm, fallbackCount, fallbackPackages).toCollection(ArrayList())
        } else {
            bestInfo = AppInfo.EMPTY_LIST
            fallbackInfo = AppInfo.EMPTY_LIST
        }
    } catch (t: Throwable) {
        // A failure yields null for both lists, which showAppLists receives as-is, unlike the
        // empty lists of an empty query.
        AppUtils.recordException(t)
        bestInfo = null
        fallbackInfo = null
    }
    // The lists are built on the calling dispatcher; only showAppLists runs on Main.
    withContext(Dispatchers.Main) {
        activity.showAppLists(bestInfo, fallbackInfo)
    }
}
