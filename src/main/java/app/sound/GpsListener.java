/*
 * Receives Android location updates and routes them by mode. Mode 0 forwards fixes to
 * AppUtils.onLocationChanged and tracks whether the network provider is on through
 * App.viewportWidth. Any other mode sends fixes through handleGpsFix, which filters gps fixes
 * against AppUtils' cached location and an accuracy radius, then writes an accepted fix into
 * shared App fields. The single-fix callback acts only when DeviceConstants.BEFORE_S is set. The
 * batched callback acts on the last fix of a non-empty list.
 */
package app.sound;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

import app.App;
import app.AppUtils;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class GpsListener implements LocationListener {
    /**
     * Chooses the routing in every callback: 0 for the forwarding path, any other value for the
     * gps path; it is fixed at construction.
     */
    public final int mode;

    public GpsListener(int mode) {
        this.mode = mode;
    }

    /**
     * In debug mode every fix is dropped. Non-gps fixes are forwarded unfiltered. Gps fixes are
     * used only while gpsRequestTime is negative.
     */
    public static void handleGpsFix(Location location) {
        if (App.debugMode) {
            return;
        }
        if (Intrinsics.areEqual("gps", location.getProvider())) {
            if (AppUtils.gpsRequestTime < 0) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The cached location returned here, null or not, decides which of the two
                // acceptance tests below the fix must pass.
                Location cachedLocation = AppUtils.expireCachedLocation(elapsedRealtime);
                long applyTimeOffset = AppUtils.applyTimeOffset(elapsedRealtime);
                boolean isAccurateLocation = AppUtils.isAccurateLocation(location, applyTimeOffset, true);
                // With no cached location, a fix that reports accuracy passes only if
                // App.gpsMaxRadius is positive and the accuracy, truncated to int, is within it.
                // For example, radius 50 accepts 50.7 (truncated to 50) and rejects 51.2. A fix
                // with no accuracy passes.
                if (cachedLocation == null) {
                    if (location.hasAccuracy()) {
                        int maxRadius = App.gpsMaxRadius;
                        if (maxRadius <= 0 || ((int) location.getAccuracy()) > maxRadius) {
                            return;
                        }
                    }
                } else if (!isAccurateLocation) {
                    // With a cached location, only a fix that isAccurateLocation approves is kept.
                    return;
                }
                // pinned takes the accuracy result on both paths, so a fix accepted by the radius
                // rule can still leave pinned false.
                App.pinned = isAccurateLocation;
                App.groupFlag = false;
                AppUtils.updateLocation(location, elapsedRealtime);
                // lastPhoneTime comes from the same elapsedRealtime sample passed to
                // updateLocation, keeping the two consistent; the offset-adjusted value is divided
                // by 1000.
                App.lastLocation = AppUtils.extrapolateLocation(location);
                App.lastPhoneTime = applyTimeOffset / 1000;
            }
        } else {
            AppUtils.onLocationChanged(location);
        }
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        switch (this.mode) {
            case 0:
                // When BEFORE_S is false this overload ignores the fix in both modes; only the
                // list overload below handles it then.
                if (DeviceConstants.BEFORE_S) {
                    AppUtils.onLocationChanged(location);
                    return;
                }
                return;
            default:
                if (DeviceConstants.BEFORE_S) {
                    handleGpsFix(location);
                    return;
                }
                return;
        }
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(List list) {
        switch (this.mode) {
            case 0:
                // Only the last entry of a batch is used; an empty list does nothing.
                int size = list.size();
                if (size > 0) {
                    AppUtils.onLocationChanged((Location) list.get(size - 1));
                    return;
                }
                return;
            default:
                int count = list.size();
                if (count > 0) {
                    handleGpsFix((Location) list.get(count - 1));
                    return;
                }
                return;
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String provider) {
        switch (this.mode) {
            case 0:
                // Disabling the network provider sets viewportWidth to 0, and enabling it sets 1.
                // Other providers, and any non-zero mode, leave it unchanged.
                if (Intrinsics.areEqual("network", provider)) {
                    App.viewportWidth = 0;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String provider) {
        switch (this.mode) {
            case 0:
                if (Intrinsics.areEqual("network", provider)) {
                    App.viewportWidth = 1;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Status changes trigger no action.
     */
    @Override // android.location.LocationListener
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
