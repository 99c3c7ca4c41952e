package activities;

import app.resources.StringIds;
import helpers.Counters;

/**
 * State the login screens keep for the whole process.
 */
public final class ActivityState {
    /** elapsedRealtime at which the next update check is due. */
    public static long nextUpdateCheck;
    /** Set while the camera was asked for and a pending install has to wait. */
    public static boolean cameraRequested;
    /** The one Counters instance the manager badge updates hand back. */
    public static final Counters managerCounters = new Counters();

    private ActivityState() {
    }

    /**
     * The update sources to offer, as string ids: each available store, then our own server,
     * which is always offered.
     */
    public static int[] buildStoreSourceIds(boolean googlePlay, boolean huaweiAppGallery, boolean xiaomiGetApps) {
        int[] ids = new int[(googlePlay ? 1 : 0) + (huaweiAppGallery ? 1 : 0) + (xiaomiGetApps ? 1 : 0) + 1];
        int n = 0;
        if (googlePlay) ids[n++] = StringIds.ViaGooglePlayStore;
        if (huaweiAppGallery) ids[n++] = StringIds.ViaHuaweiAppGallery;
        if (xiaomiGetApps) ids[n++] = StringIds.ViaGetApps;
        ids[n] = StringIds.FromOurServer;
        return ids;
    }
}
