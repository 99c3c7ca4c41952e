/*
 * Configures the shared update service base for this app. It supplies fixed labels, icon,
 * notification color, timing and size values, and query parameter prefixes. It decides whether
 * automatic updating is allowed from a preferences provider reply and the app's own package name,
 * and it judges whether a downloaded update event is newer or names another package. Two static
 * fields cache the provider request bundle and the package check for the life of the process, so
 * both are built at most once.
 */
package app;

import android.content.res.Resources;
import android.os.Bundle;

import app.search.PrefsHelper;

import app.update.DownloadEvent;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StringIds;

import app.sound.DeviceConstants;

import update.BaseUpdateService;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateService extends BaseUpdateService {

    /**
     * Result of comparing this app's package name with the fixed package name checked in
     * isAutoUpdateEnabled; null until the first check, then reused.
     */
    public static Boolean cachedIsInstalled;
    /**
     * Request bundle for the preferences provider, built on the first isAutoUpdateEnabled call and
     * sent again on every later call.
     */
    public static Bundle updateOptions;

    /**
     * This override and the other empty ones in this class do nothing here.
     */
    @Override
    public final void setOsApiPrefix() {}

    @Override
    public final void setOsVersionPrefix() {}

    @Override
    public final void getHashAlgorithm() {}

    @Override
    public final int getSecondaryActionLabel() {
        return StringIds.UpdatePreferenceManual;
    }

    @Override
    public final int getPrimaryActionLabel() {
        return StringIds.DoDownload;
    }

    @Override
    public final int getNotificationIdOffset() {
        // Offset value handed to the base class as given.
        return 268435456;
    }

    @Override
    public final int getSmallIconRes() {
        return DrawableRes.statusbar_update;
    }

    @Override
    public final int getAppNameRes() {
        return StringIds.app_name;
    }

    @Override
    public final long getRetryDelay() {
        return 14400000L;
    }

    @Override
    public final void setPackageExtension() {}

    @Override
    public final void setPackageInfoPath() {}

    @Override
    public final String getPackageParamPrefix() {
        return "&override=";
    }

    @Override
    public final String getVersionCodeParam() {
        return "&override_vcode=";
    }

    @Override
    public final String getVersionNameParam() {
        return "&override_vname=";
    }

    @Override
    public final void onCheckStart() {}

    @Override
    public final void setPackageInfoPrefix() {}

    @Override
    public final boolean isAutoUpdateEnabled() {
        // The bundle carries update_only_manual with false as its default, so a provider reply
        // without that key is read as false.
        Bundle bundle = updateOptions;
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putBoolean("update_only_manual", false);
            updateOptions = bundle;
        }
        Bundle result = PrefsHelper.callPrefsProvider(this, bundle);
        // A true manual-only preference turns automatic updates off before any package check runs.
        if (result.getBoolean("update_only_manual", false)) {
            return false;
        }
        Boolean cached = cachedIsInstalled;
        boolean installed;
        // The package comparison runs once per process; later calls read the cached Boolean.
        if (cached != null) {
            installed = cached;
        } else {
            installed = Intrinsics.areEqual("com.example.driver", getPackageName());
            cachedIsInstalled = installed;
        }
        // Running as the fixed package, auto-update is allowed only when targetPackage is null or
        // empty. Under any other package it is allowed only when targetPackage equals that fixed
        // name. For example, a different own package with an empty targetPackage gives false.
        return installed ? targetPackage == null || targetPackage.length() == 0 : Intrinsics.areEqual("com.example.driver", targetPackage);
    }

    @Override
    public final void setVersionCodePrefix() {}

    @Override
    public final void setVersionNamePrefix() {}

    @Override
    public final void configureDefaults() {}

    @Override
    public final void onDownloadStart() {}

    @Override
    public final void onDownloadCancel() {}

    @Override
    public final void onDownloadFinish() {}

    @Override
    public final void configureRequest() {}

    @Override
    public final void logError(Throwable e) {
        // Errors reported by the base service go to the app's shared exception recorder.
        AppUtils.recordException(e);
    }

    @Override
    public final long getCheckInterval() {
        return 43200000L;
    }

    @Override
    public final void onSignatureMismatch() {}

    @Override
    public final long getChunkSize() {
        return 512000L;
    }

    @Override
    public final String getFileProviderAuthority() {
        // The authority string comes from AppUtils, with this service as the context.
        return AppUtils.getFileProviderAuthority(this);
    }

    @Override
    public final boolean isUpdateAvailable(DownloadEvent event) {
        // An event that fails isValid never counts as an update.
        if (event.isValid()) {
            String newPackage = event.packageName;
            // Either a non-empty package name different from this app's own, or a higher version
            // code, counts as an update. For example, the same package with versionCode 12 against
            // currentVersionCode 11 gives true, and 11 against 11 gives false.
            return (newPackage != null && newPackage.length() != 0 && !Intrinsics.areEqual(newPackage, getPackageName())) || event.versionCode > currentVersionCode;
        }
        return false;
    }

    @Override
    public final int getNotificationColor() {
        int cached = AppUtils.notificationColor;
        // Zero marks the color as not loaded yet, so a resolved color of 0 would be looked up
        // again on each call.
        if (cached == 0) {
            Resources res = getResources();
            // When DeviceConstants.ALWAYS_ON_B is set, the theme-aware getColor overload is used;
            // otherwise the single-argument one is used.
            AppUtils.notificationColor = cached = DeviceConstants.ALWAYS_ON_B ?
                    res.getColor(ColorRes.notification_play_store, getTheme()) :
                    res.getColor(ColorRes.notification_play_store);
        }
        return cached;
    }
}
