/*
 * Runs as an Android service that asks a remote script for the latest package details, downloads
 * the package into an update directory, checks it against a hex digest and starts the system
 * installer. Clients drive it through message codes handled in handleMessage. NotificationReceiver
 * maps taps on its notifications to the same operations through the static serviceRef. Update
 * details travel as DownloadEvent objects and persist in the "application updater" preferences, so
 * a later checkUpdate can pick up what writeUpdateInfo stored. Downloads run on their own threads,
 * coordinated through the cancelled and stopRequested flags, the timer guarded by timerLock and
 * the "pause" preference guarded by stateLock. onCreate must finish without error, since
 * initFailed makes the entry points bail out.
 */
package update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import app.UpdateService;

import app.ui4.StringHolder;

import app.download2.DownloadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import app.resources.StringIds;

import tasks.UpdateStarter;

import app.ui.DeferredAction2;

import app.update.UpdateDownloadTask;
import app.update.DownloadEvent;
import app.update.DownloadRunnable;
import app.update.UpdateCheckTask;
import app.update.IoUtils;
import app.update.UpdateRunnable;
import app.update.UpdateTimerTask;

import app.ui4.AppUtils;

/**
 * Base service that checks for application updates, downloads them and offers to install them.
 */
public abstract class BaseUpdateService extends GenericServer {
    /**
     * Values of the "command" extra put on notification intents, and the values
     * NotificationReceiver switches on; any action other than CMD_NONE makes the notification
     * auto-cancel when tapped.
     */
    private static final short CMD_NONE = 0;
    private static final short CMD_CHECK = 1;
    private static final short CMD_CANCEL = 2;
    private static final short CMD_PAUSE = 3;
    private static final short CMD_REINSTALL = 4;
    /**
     * Tri-state values cached in appGalleryStatus and playStoreStatus: zero means not probed yet,
     * and only a positive value counts as available.
     */
    private static final int APP_GALLERY_AVAILABLE = 1;
    private static final int APP_GALLERY_UNAVAILABLE = -1;
    private static final int APP_GALLERY_UNKNOWN = 0;
    private static final int PLAY_STORE_AVAILABLE = 1;
    private static final int PLAY_STORE_UNAVAILABLE = -1;
    private static final int PLAY_STORE_UNKNOWN = 0;

    public static String processName;
    /**
     * Lets NotificationReceiver reach the live service; onCreate sets it, and onDestroy clears it
     * only when it still points to that instance or to nothing.
     */
    public static WeakReference<BaseUpdateService> serviceRef;
    /**
     * Resolved once per process by getUpdateDir and reused afterwards.
     */
    public static volatile File cachedUpdateDir;
    /**
     * Store intents built lazily by their getters and shared by all instances.
     */
    public static Intent playStoreIntent;
    public static Intent appGalleryIntent;
    /**
     * Guards notificationId inside cancelPendingNotification.
     */
    public static final Object notificationLock = new Object();
    /**
     * Keys removed by clearPreferences.
     */
    public static final String[] preferenceKeys = {"actual version code", "actual version name", "actual min sdk version",
            "actual target sdk version", "actual checksum", "actual signatures checksums", "actual file path",
            "actual file size", "actual last modified", "actual whats new"};
    /**
     * On API 28 and later this requests signing certificates, which signatureChecksums reads
     * through signingInfo; earlier releases fill the signatures array instead.
     */
    public static final int SIGNATURE_FLAGS = IoUtils.IS_API_28_OR_LATER ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;

    /**
     * Cached results of isPlayStoreAvailable and isAppGalleryAvailable, holding the PLAY_STORE_
     * and APP_GALLERY_ values.
     */
    public int playStoreStatus;
    public int appGalleryStatus;
    /**
     * Script path plus query, built in onCreate; loadRemoteInfo puts updateUrl in front of it.
     */
    public String packageInfoUrl;
    public String packageExtension;
    /**
     * Length in hex characters of the configured digest, twice its byte length, so 40 for SHA-1;
     * verifyChecksum rejects expected checksums of any other length.
     */
    public int checksumLength;
    public ConnectivityManager connectivityManager;
    public NotificationManager notificationManager;
    /**
     * Set once the first checkUpdate has been triggered, so that onStartCommand, startIfNeeded and
     * message code 101 don't repeat it.
     */
    public boolean checkStarted;
    public String hashAlgo;
    public Uri playStoreUri;
    public Uri appGalleryUri;
    public String fileProviderAuthority;
    /**
     * Package this service checks for; null means this application itself.
     */
    public volatile String targetPackage;
    /**
     * Holds -1 when onCreate could not read the installed version, and checkUpdate then stops
     * early.
     */
    public long currentVersionCode;
    /**
     * Set when onCreate throws; handleMessage then ignores messages, and onStartCommand and
     * startIfNeeded stop the service.
     */
    public boolean initFailed;
    /**
     * Query prefixes for another package's name and versions; all three are null when
     * getPackageParamPrefix returns an empty value.
     */
    public volatile String packageNameParam;
    public volatile String versionNameParam;
    public volatile String versionCodeParam;
    public Thread checkerThread;
    /**
     * Flipped by toggleDownloadProgress; while it is set, handleAvailableUpdate starts the
     * downloader straight away.
     */
    public boolean paused;
    public boolean downloading;
    public String updateUrl;
    public Thread downloaderThread;
    public Timer updateTimer;
    public UpdateTimerTask updateTask;
    public String packageInfoParams;
    /**
     * Guards updateTimer and updateTask, which scheduleCheck replaces and stopAll discards.
     */
    public final Object timerLock = new Object();
    public final UpdateCheckTask checkTask = new UpdateCheckTask(this);
    public final UpdateDownloadTask downloadTask = new UpdateDownloadTask(this);
    /**
     * Serialises pauseDownload and startDownload around the "pause" preference.
     */
    public final Object stateLock = new Object();
    /**
     * Both values are filled by calling overridable methods during construction, before any
     * subclass constructor body has run.
     */
    public final long updateInterval = getCheckInterval();
    public final long retryInterval = getRetryDelay();
    public final int timeout;
    public final int notificationBase;
    /**
     * Partial files of at most this many bytes are never reused by resumeDownload.
     */
    public final long minFileSize;
    /**
     * Bound to the main looper, so the posted runnables and the notification posting run on the UI
     * thread.
     */
    public final Handler handler;
    public final UpdateRunnable retryRunnable;
    public final UpdateRunnable checkRunnable;
    /**
     * Scratch builder reused by onCreate to assemble the query and the store URIs.
     */
    public final StringBuilder queryBuilder;
    public final UpdateRunnable unbindRunnable;
    /**
     * Holds the "<package>-" prefix set in onCreate; getFileName appends to it and then trims it
     * back.
     */
    public final StringBuilder versionBuilder;
    public final StringBuilder nameBuilder;
    /**
     * ID, relative to notificationBase, of the notification tracked by cancelPendingNotification;
     * -1 means none.
     */
    public int notificationId;

    public BaseUpdateService() {
        this.timeout = 30000;
        this.notificationBase = this.getNotificationIdOffset();
        this.minFileSize = 50000L;
        this.handler = new Handler(Looper.getMainLooper());
        this.retryRunnable = new UpdateRunnable(this, 0);
        this.checkRunnable = new UpdateRunnable(this, 1);
        this.queryBuilder = new StringBuilder();
        this.unbindRunnable = new UpdateRunnable(this, 2);
        this.versionBuilder = new StringBuilder();
        this.nameBuilder = new StringBuilder();
        this.notificationId = -1;
        // onUnbind returns this value, so onRebind is requested only when periodic checks are
        // enabled.
        this.rebindOnUnbind = this.getCheckInterval() > 0L;
    }

    /**
     * Writes every field of the event in one commit. Empty strings and a non-positive target SDK
     * are removed rather than stored, so readUpdateInfo returns null or 0 for them.
     */
    public static void writeUpdateInfo(final @NonNull SharedPreferences prefs, final @NonNull DownloadEvent s) {
        final SharedPreferences.Editor editor = prefs.edit();
        final String packageName = s.packageName;
        if (TextUtils.isEmpty(packageName)) { editor.remove("actual package name"); } else { editor.putString("actual package name", packageName); }
        editor.putLong("actual version code", s.versionCode);
        final String versionName = s.versionName;
        if (TextUtils.isEmpty(versionName)) { editor.remove("actual version name"); } else { editor.putString("actual version name", versionName); }
        editor.putInt("actual min sdk version", s.minSdkVersion);
        final int targetSdkVersion = s.targetSdkVersion;
        if (targetSdkVersion > 0) { editor.putInt("actual target sdk version", targetSdkVersion); } else { editor.remove("actual target sdk version"); }
        editor.putString("actual checksum", s.checksum);
        editor.putString("actual signatures checksums", s.signaturesChecksums);
        editor.putString("actual file path", s.filePath);
        editor.putLong("actual file size", s.fileSize);
        final String lastModified = s.lastModified;
        if (TextUtils.isEmpty(lastModified)) { editor.remove("actual last modified"); } else { editor.putString("actual last modified", lastModified); }
        final String whatsNew = s.whatsNew;
        if (TextUtils.isEmpty(whatsNew)) { editor.remove("actual whats new"); } else { editor.putString("actual whats new", whatsNew); }
        // commit writes synchronously, so a following readUpdateInfo sees the new values.
        editor.commit();
    }

    /**
     * Rebuilds the event from the same keys writeUpdateInfo uses; absent keys give null strings
     * and zero numbers.
     */
    @NonNull
    public static DownloadEvent readUpdateInfo(final @NonNull SharedPreferences prefs) {
        long versionCode;
        try {
            versionCode = prefs.getLong("actual version code", 0L);
        } catch (final ClassCastException old) {
            // older versions stored the version code as an int
            versionCode = prefs.getInt("actual version code", 0);
        }
        return new DownloadEvent(
                prefs.getString("actual package name", null),
                versionCode,
                prefs.getString("actual version name", null),
                prefs.getInt("actual min sdk version", 0),
                prefs.getInt("actual target sdk version", 0),
                prefs.getString("actual checksum", null),
                prefs.getString("actual signatures checksums", null),
                prefs.getString("actual file path", null),
                prefs.getLong("actual file size", 0L),
                prefs.getString("actual last modified", null),
                prefs.getString("actual whats new", null)
        );
    }

    /**
     * Computes hexadecimal message digests of this application's signatures, separated by commas.
     *
     * @return message digests of this application's certificate(s)
     */
    @Nullable
    public final String currentSignatures() {
        // A null package manager gives null, and so does any error while reading the package,
        // which is logged.
        final PackageManager mgr = this.getPackageManager();
        if (mgr != null) {
            try {
                return this.signatureChecksums(mgr.getPackageInfo(this.getPackageName(), BaseUpdateService.SIGNATURE_FLAGS));
            } catch (final Throwable t) {
                this.logError(t);
                return null;
            }
        }
        return null;
    }

    /**
     * Hashes each non-null signature with hashAlgo and joins the hex digests with commas, one
     * digest per signer; no usable signature gives null.
     */
    @SuppressWarnings("deprecation")
    @Nullable
    public final String signatureChecksums(final @Nullable PackageInfo pi) {
        if (pi != null) {
            final Signature[] signatures;
            if (IoUtils.IS_API_28_OR_LATER) {
                final SigningInfo signingInfo = pi.signingInfo;
                signatures = (signingInfo == null) ? null : signingInfo.getApkContentsSigners();
            } else { signatures = pi.signatures; }
            if ((signatures != null) && (signatures.length > 0)) {
                // The capacity is only a starting size; the commas make the final string slightly
                // longer.
                final StringBuilder checksums = new StringBuilder(signatures.length * this.checksumLength);
                boolean first = true;
                MessageDigest hash;
                for (final Signature s : signatures) {
                    if (s != null) {
                        // The comma goes in front of every digest but the first.
                        if (first) { first = false; }
                        else { checksums.append(','); }
                        try { hash = MessageDigest.getInstance(this.hashAlgo); } catch (final NoSuchAlgorithmException e) {
                            this.logError(e);
                            hash = null;
                        }
                        hash.reset();
                        checksums.append(IoUtils.toHexString(hash.digest(s.toByteArray())));
                    }
                }
                return (checksums.length() == 0) ? null : checksums.toString();
            }
        }
        return null;
    }

    /**
     * Called while the service is being created.
     */
    public abstract void getHashAlgorithm();

    /**
     * Removes from the notification area all notifications posted by this service.
     */
    public final void cancelNotifications() {
        // Clears the nine IDs from notificationBase up to notificationBase + 8, retrying each
        // cancel once if it throws.
        final int base = this.notificationBase;
        int id;
        for (id = base + 8; id >= base; id--) {
            // A negative offset can bring -1 into the range: an offset of -5 covers -5 to 3, and
            // that ID is skipped.
            if (id == -1) { continue; }
            final NotificationManager manager = this.notificationManager;
            try {
                manager.cancel(id);
            } catch (final Throwable t) { try {
                manager.cancel(id);
            } catch (final Throwable ignored) {}  }
        }
    }

    /**
     * Cancels the pending notification, unless it has the given ID, and forgets it.
     *
     * @param skip ID of the notification, which is kept
     */
    public final void cancelPendingNotification(final int skip) {
        synchronized (BaseUpdateService.notificationLock) {
            // notificationId is relative to notificationBase, so skip is compared with it before
            // the offset is added.
            final int pending = this.notificationId;
            if (pending != -1) {
                if (skip != pending) {
                    final NotificationManager manager = this.notificationManager;
                    final int id = pending + this.notificationBase;
                    try {
                        manager.cancel(id);
                    } catch (final Throwable t) { try {
                        manager.cancel(id);
                    } catch (final Throwable ignored) {}  }
                }
                // The ID is forgotten even when that notification is kept, so a later call won't
                // cancel it.
                this.notificationId = -1;
            }
        }
    }

    /**
     * Reports a downgrade only when both version codes are known: installed 10 and offered 9 gives
     * true, while a zero on either side gives false.
     */
    public final boolean isDowngrade(final @NonNull DownloadEvent s) {
        final long currentVersionCode = this.currentVersionCode;
        if ((currentVersionCode != 0L) && (s.versionCode != 0L) && (s.versionCode < currentVersionCode)) { return true; }
        return false;
    }

    /**
     * Checks if the device is currently connected to a network.
     */
    public final boolean isNetworkAvailable() {
        // From API 23 any active network counts; earlier releases also require isConnected. Errors
        // are logged and read as offline.
        final ConnectivityManager mgr = this.connectivityManager;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { return (mgr.getActiveNetwork() != null); }
            @SuppressWarnings("deprecation") final NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
            return ((activeNetwork != null) && activeNetwork.isConnected());
        } catch (final Throwable t) {
            this.logError(t);
            return false;
        }
    }

    /**
     * Label of the notification action, shown when an application store is available.
     */
    public abstract int getPrimaryActionLabel();

    /**
     * Label of the notification action, shown when no application store is available.
     */
    public abstract int getSecondaryActionLabel();

    /**
     * Returns the value, added to the IDs of the posted notifications.
     */
    public int getNotificationIdOffset() {
        return 0;
    }

    /**
     * Returns the resource ID of the notification's small icon.
     */
    public abstract int getSmallIconRes();

    /**
     * Returns the resource ID of the notification's title.
     */
    public abstract int getAppNameRes();

    /**
     * Returns the delay before the next try, in milliseconds.
     */
    public long getRetryDelay() {
        return 1800000L;
    }

    /**
     * Runs on bind and rebind. It drops a pending delayed unbind, so a quick rebind keeps the
     * service, and it starts the first check except in UpdateService.
     */
    public final void startIfNeeded() {
        this.handler.removeCallbacks(this.unbindRunnable);
        if (this.initFailed) {
            this.stopSelf();
            return;
        }
        if (!this.checkStarted && !(this instanceof UpdateService)) {
            this.checkStarted = true;
            this.checkUpdate();
        }
    }

    /**
     * Called while the service is being created.
     */
    public abstract void setOsApiPrefix();

    /**
     * Called while the service is being created.
     */
    public abstract void setOsVersionPrefix();

    /**
     * Query parameter prefix for the tracked package name; null disables the package parameters.
     */
    public String getPackageParamPrefix() {
        return null;
    }

    /**
     * Query parameter prefix for the version name of the tracked package.
     */
    public String getVersionNameParam() {
        return null;
    }

    /**
     * Query parameter prefix for the version code of the tracked package.
     */
    public String getVersionCodeParam() {
        return null;
    }

    /**
     * Called while the service is being created.
     */
    public abstract void setPackageInfoPath();

    /**
     * Called while the service is being created.
     */
    public abstract void setPackageInfoPrefix();

    /**
     * Called while the service is being created.
     */
    public abstract void setPackageExtension();

    public final void pauseDownload() {
        // Does nothing without an active download or when already paused. Otherwise the flag is
        // committed before the download is cancelled and the paused notice is shown.
        synchronized (this.stateLock) {
            final SharedPreferences prefs = this.getPrefs();
            final DownloadEvent currentInfo = this.downloadTask.currentPackage;
            if ((currentInfo == null) || prefs.getBoolean("pause", false)) { return; }
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pause", true);
            editor.commit();
            this.cancelDownload();
            this.showPaused(currentInfo);
        }
    }

    public final boolean isPlayStoreAvailable() {
        // Probes once and caches the answer. A resolving activity counts when its info is absent,
        // or when both the activity and its application are enabled; errors leave the store
        // unavailable.
        int effectivity = this.playStoreStatus;
        if (effectivity == PLAY_STORE_UNKNOWN) {
            effectivity = PLAY_STORE_UNAVAILABLE;
            try {
                final PackageManager mgr = this.getPackageManager();
                if (mgr != null) {
                    final ResolveInfo resolveInfo = mgr.resolveActivity(this.getPlayStoreIntent(), 0);
                    if ((resolveInfo != null) && ((resolveInfo.activityInfo == null) || (resolveInfo.activityInfo.enabled && ((resolveInfo.activityInfo.applicationInfo == null) || resolveInfo.activityInfo.applicationInfo.enabled)))) {
                        effectivity = PLAY_STORE_AVAILABLE;
                    }
                }
            } catch (final Throwable t) { this.logError(t); }
            this.playStoreStatus = effectivity;
        }
        return (effectivity > 0);
    }

    public final void showChecksumError(final @NonNull DownloadEvent s, final @Nullable String fileChecksum) {
        // Broadcasts code 201 with the event and the computed checksum; for self-updates the
        // notification carries CMD_CHECK, so a tap schedules a new check.
        final Bundle b = new Bundle(2);
        b.putParcelable("actualVersion", s);
        b.putString("fileChecksum", fileChecksum);
        if (this.isSelfUpdate()) {
            this.showNotification(this.getString(StringIds.UpdateServerDownloadedFileIsCorrupt), 0, 1, false);
        }
        this.broadcast(201, b);
    }

    public final void toggleDownloadProgress(final @NonNull DownloadEvent s, final long downloadedSize) {
        // Alternates on each call. The first call sets paused and schedules a check 1 ms later.
        // The next call clears paused, broadcasts 204 with the downloaded size and, for
        // self-updates, calls onDownloadCancel.
        if (this.paused) {
            this.paused = false;
            final Bundle b = new Bundle(2);
            b.putParcelable("actualVersion", s);
            b.putLong("dowloadedSize", downloadedSize);
            if (this.isSelfUpdate()) { this.onDownloadCancel(); }
            this.broadcast(204, b);
        } else {
            this.paused = true;
            this.scheduleCheck(1L);
        }
    }

    public final void showInsufficientSpace(final @NonNull DownloadEvent s, final long availableSpace, final long requiredSpace) {
        // Broadcasts 206 with both sizes; the notification carries CMD_NONE, so tapping it doesn't
        // dismiss it.
        final Bundle b = new Bundle(3);
        b.putParcelable("actualVersion", s);
        b.putLong("availableSpace", availableSpace);
        b.putLong("requiredSpace", requiredSpace);
        if (this.isSelfUpdate()) {
            this.showNotification(this.getLocalizedString(this.isDowngrade(s) ? StringIds.UpdateServerInsufficientSpaceDowngradeFmt : StringIds.UpdateServerInsufficientSpaceFmt), 5, 0, false);
        }
        this.broadcast(206, b);
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (this.initFailed) { return; }
        switch (msg.what) {
            case 101: {
                final Bundle b = msg.peekData();
                String target;
                // A missing or empty package name, or this application's own name, means updating
                // this application and is stored as null.
                if ((b == null) || TextUtils.isEmpty(target = b.getString("package_name", null)) || target.equals(this.getPackageName())) { target = null; }
                this.targetPackage = target;
                String updateUrl;
                // Without an explicit URL, configureDefaults runs and the first configured update
                // URL is used.
                if ((b == null) || TextUtils.isEmpty(updateUrl = b.getString("update_url", null))) {
                    this.configureDefaults();
                    updateUrl = app.resources.ServerConfig.updateUrls[0];
                }
                // A new source stops the running check and download and clears the notifications,
                // so no result from the old source is kept.
                if (!this.updateUrl.equals(updateUrl)) {
                    this.updateUrl = updateUrl;
                    final UpdateCheckTask state = this.checkTask;
                    synchronized (state) {
                        final Thread thread = this.checkerThread;
                        if (thread != null) {
                            state.stopRequested = true;
                            thread.interrupt();
                        }
                    }
                    this.cancelDownload();
                    this.cancelNotifications();
                    new UpdateStarter(this).start();
                    this.scheduleCheck(1000L);
                }
                // scheduleCheck replaces any pending task, so after a source change this 1 ms
                // check supersedes the 1000 ms one.
                this.scheduleCheck(1L);
                if (!this.checkStarted) {
                    this.checkStarted = true;
                    this.checkUpdate();
                }
                break;
            }
            case 102:
                this.startDownload();
                break;
            case 103:
                this.pauseDownload();
                break;
            case 104: {
                this.stopAll();
                // Replies with the same what and args to the client stored at index arg2.
                GenericServer.send((Messenger) this.clients.get(msg.arg2), msg.what, msg.arg1, msg.arg2, null);
                break;
            }
            case 105:
                this.installUpdate();
                break;
            case 106: {
                // Same restart as a source change under code 101, but updateUrl stays as it is.
                final UpdateCheckTask state = this.checkTask;
                synchronized (state) {
                    final Thread thread = this.checkerThread;
                    if (thread != null) {
                        state.stopRequested = true;
                        thread.interrupt();
                    }
                }
                this.cancelDownload();
                this.cancelNotifications();
                new UpdateStarter(this).start();
                this.scheduleCheck(1000L);
                break;
            }
            default:
                break;
        }
    }

    public final void showPaused(final @NonNull DownloadEvent s) {
        // Broadcasts 203; the ongoing notification carries CMD_CANCEL, whose button resumes the
        // download.
        final Bundle b = new Bundle(1);
        b.putParcelable("actualVersion", s);
        if (this.isSelfUpdate()) {
            this.showNotification(this.getLocalizedString(this.isDowngrade(s) ? StringIds.UpdateServerPausedDowngradeFmt : StringIds.UpdateServerPausedFmt), 2, 2, true);
        }
        this.broadcast(203, b);
    }

    public final void showReadyToInstall(final @NonNull DownloadEvent s) {
        // Broadcasts 209; the ongoing notification carries CMD_REINSTALL, which opens the
        // installer.
        final Bundle b = new Bundle(1);
        b.putParcelable("actualVersion", s);
        if (this.isSelfUpdate()) {
            this.showNotification(this.getLocalizedString(this.isDowngrade(s) ? StringIds.UpdateServerDowngradeIsReadyFmt : StringIds.UpdateServerUpdateIsReadyFmt), 8, 4, true);
        }
        this.broadcast(209, b);
    }

    public final void finishCheck(final @Nullable DownloadEvent s) {
        // Broadcasts 200 even with a null event. A null event stops an UpdateService, while a
        // found one starts UpdateStarter.
        final Bundle b = new Bundle(1);
        b.putParcelable("actualVersion", s);
        this.broadcast(200, b);
        if (s == null) {
            if (this instanceof UpdateService) {
                this.stopSelf();
            }
        } else {
            new UpdateStarter(this).start();
        }
    }

    /**
     * Overridable; isSelfUpdate tests the same condition but is final.
     */
    public boolean isTargetingSelf() {
        return this.targetPackage == null;
    }

    /** Whether updates may go ahead without the user; by default when this app is the target. */
    public boolean isAutoUpdateEnabled() {
        return this.isTargetingSelf();
    }

    /** Extra set-up of the package-info request; none by default. */
    public void configureRequest() {
    }

    /** Whether the event is an update for this service; by default a valid event of this package. */
    public boolean isUpdateAvailable(final @NonNull DownloadEvent s) {
        return this.isSamePackage(s);
    }

    /**
     * Called while checking a partially downloaded file.
     */
    public abstract void onDownloadStart();

    public abstract void onDownloadCancel();

    /**
     * Called while checking a partially downloaded file.
     */
    public abstract void onDownloadFinish();

    public final boolean isSelfUpdate() {
        return this.targetPackage == null;
    }

    /**
     * Requests the given URI on a separate thread and waits for the response.
     */
    @Nullable
    public final byte[] fetchRange(final long offset, final long length, String uri, final @Nullable String redirects) {
        try {
            // Adds _offset and _length parameters unless both are zero, joining with '&' when the
            // URI already has a query: "a?x=1" with 100 and 50 becomes
            // "a?x=1&_offset=100&_length=50". The request runs on its own thread while the caller
            // blocks in join.
            if ((offset > 0L) || (length != 0L)) {
                final StringBuilder b = new StringBuilder();
                b.setLength(0);
                uri = b.append(uri).append((uri.indexOf('?') >= 0) ? '&' : '?').append("_offset=").append(offset)
                        .append("&_length=").append(length).toString();
            }
            final URL url = new URL(uri);
            final DownloadRunnable request = new DownloadRunnable(this, url, offset, length, redirects);
            final Thread t = new Thread(request, "update-requester");
            t.start();
            try {
                t.join();
            } catch (final InterruptedException e) {
                request.interrupted = true;
                t.interrupt();
            }
            final byte[] result;
            synchronized (request) { result = request.result; }
            return result;
        } catch (final MalformedURLException e) {
            // A malformed URI is logged and gives null.
            this.logError(e);
            return null;
        }
    }

    public abstract void onCheckStart();

    public final void startDownload() {
        // Clears the "pause" flag before starting; each call starts a new thread that runs the
        // same downloadTask object.
        synchronized (this.stateLock) {
            final SharedPreferences prefs = this.getPrefs();
            if (prefs.getBoolean("pause", false)) {
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("pause", false);
                editor.commit();
            }
            new Thread(this.downloadTask, "update-downloader").start();
        }
    }

    public final boolean isAppGalleryAvailable() {
        int effectivity = this.appGalleryStatus;
        // Probed only when the manufacturer string matches the tested literal; on any other device
        // the store is cached as unavailable without asking the package manager.
        if (effectivity == APP_GALLERY_UNKNOWN) {
            effectivity = APP_GALLERY_UNAVAILABLE;
            if ("HUAWEI".equals(Build.MANUFACTURER)) {
                try {
                    final PackageManager mgr = this.getPackageManager();
                    if (mgr != null) {
                        final ResolveInfo resolveInfo = mgr.resolveActivity(this.getAppGalleryIntent(), 0);
                        if ((resolveInfo != null) && ((resolveInfo.activityInfo == null) || (resolveInfo.activityInfo.enabled && ((resolveInfo.activityInfo.applicationInfo == null) || resolveInfo.activityInfo.applicationInfo.enabled)))) {
                            effectivity = APP_GALLERY_AVAILABLE;
                        }
                    }
                } catch (final Throwable t) { this.logError(t); }
            }
            this.appGalleryStatus = effectivity;
        }
        return (effectivity > 0);
    }

    /**
     * Called when the signatures of the update don't match the installed ones.
     */
    public abstract void onSignatureMismatch();

    public final void scheduleCheck(final long delay) {
        // Cancels the pending task before scheduling a new one, so only the latest delay counts,
        // and stores the due time under "scheduled update". A new daemon timer is made when
        // stopAll has discarded the old one.
        synchronized (this.timerLock) {
            final TimerTask task = this.updateTask;
            if (task != null) {
                task.cancel();
            }
            Timer timer = this.updateTimer;
            if (timer == null) {
                timer = new Timer(true);
                this.updateTimer = timer;
            } else {
                // purge drops cancelled tasks from the existing timer's queue.
                timer.purge();
            }
            final SharedPreferences.Editor editor = this.getPrefs().edit();
            editor.putLong("scheduled update", System.currentTimeMillis() + delay);
            editor.commit();
            timer.schedule(this.updateTask = new UpdateTimerTask(this), delay);
        }
    }

    public final void cancelDownload() {
        // Only flags and interrupts a thread recorded in downloaderThread; with none, nothing
        // changes.
        final UpdateDownloadTask state = this.downloadTask;
        synchronized (state) {
            final Thread thread = this.downloaderThread;
            if (thread != null) {
                state.cancelled = true;
                thread.interrupt();
            }
        }
    }

    @SuppressWarnings("deprecation")
    public final void showNotification(final @NonNull String message, final int id, final int action, final boolean ongoing) {
        final Resources resources = this.getResources();
        final Intent intent = new Intent(this, NotificationReceiver.class);
        intent.setPackage(this.getPackageName());
        intent.putExtra("command", action);
        final int flags = IoUtils.PENDING_INTENT_FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        // Request codes 1 to 4 keep the four pending intents apart, since intents that differ only
        // in extras would otherwise match and be overwritten under FLAG_UPDATE_CURRENT.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, flags);
        final String appName = resources.getString(this.getAppNameRes());
        Notification notification;
        try {
            final Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 notifications need a channel; both builders use the "update2"
                // channel ID.
                builder = new Notification.Builder(this, "update2");
            } else { builder = new Notification.Builder(this); }
            builder.setAutoCancel(action != CMD_NONE);
            builder.setContentTitle(appName);
            builder.setContentText(message);
            builder.setContentIntent(pendingIntent);
            builder.setOngoing(ongoing);
            builder.setSmallIcon(this.getSmallIconRes());
            builder.setDefaults(0);
            builder.setTicker(message);
            builder.setColor(this.getNotificationColor());
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            // For CMD_CANCEL the button sends type 1, which the receiver turns into a download. A
            // self-update also gets a button for each store that resolves.
            if (action == CMD_CANCEL) {
                final Intent typedIntent = new Intent(intent);
                typedIntent.putExtra("type", 1);
                final int label;
                // The primary label is used when at least one store button was added. The
                // secondary one is used when none was added or when another package is targeted.
                if (this.targetPackage == null) {
                    final boolean noStore;
                    if (this.isPlayStoreAvailable()) {
                        IoUtils.addNotificationAction(builder, resources.getString(StringIds.UpdateServerActionPlayStore),
                                PendingIntent.getActivity(this, 3, this.getPlayStoreIntent(), flags), 0);
                        noStore = false;
                    } else { noStore = true; }
                    if (this.isAppGalleryAvailable()) {
                        IoUtils.addNotificationAction(builder, resources.getString(StringIds.UpdateServerActionAppGallery),
                                PendingIntent.getActivity(this, 4, this.getAppGalleryIntent(), flags), 0);
                        label = this.getPrimaryActionLabel();
                    } else if (noStore) {
                        label = this.getSecondaryActionLabel();
                    } else { label = this.getPrimaryActionLabel(); }
                } else { label = this.getSecondaryActionLabel(); }
                IoUtils.addNotificationAction(builder, resources.getString(label), PendingIntent.getBroadcast(this, 2, typedIntent, flags), 0);
            }
            // Style errors are logged, and the notification is built without the expanded text.
            try {
                final Notification.BigTextStyle style = new Notification.BigTextStyle();
                style.setBigContentTitle(appName);
                style.bigText(message);
                builder.setStyle(style);
            } catch (final Throwable t1) { this.logError(t1); }
            notification = builder.build();
        } catch (final Throwable t) {
            this.logError(t);
            notification = null;
        }
        // Reached only when the framework path threw. It repeats the same settings, and if it also
        // fails nothing is posted.
        if (notification == null) {
            final NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this, "update2");
            compatBuilder.setAutoCancel(action != CMD_NONE);
            compatBuilder.setContentTitle(appName);
            compatBuilder.setContentText(message);
            compatBuilder.setContentIntent(pendingIntent);
            compatBuilder.setOngoing(ongoing);
            compatBuilder.setSmallIcon(this.getSmallIconRes());
            compatBuilder.setDefaults(0);
            compatBuilder.setTicker(message);
            compatBuilder.setColor(this.getNotificationColor());
            compatBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            if (action == CMD_CANCEL) {
                final Intent typedIntent = new Intent(intent);
                typedIntent.putExtra("type", 1);
                boolean noStore;
                if (this.targetPackage == null) {
                    if (this.isPlayStoreAvailable()) {
                        compatBuilder.addAction(new NotificationCompat.Action.Builder(0, resources.getString(StringIds.UpdateServerActionPlayStore),
                                PendingIntent.getActivity(this, 3, this.getPlayStoreIntent(), IoUtils.PENDING_INTENT_FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
                        noStore = false;
                    } else { noStore = true; }
                    if (this.isAppGalleryAvailable()) {
                        compatBuilder.addAction(new NotificationCompat.Action.Builder(0, resources.getString(StringIds.UpdateServerActionAppGallery),
                                PendingIntent.getActivity(this, 4, this.getAppGalleryIntent(), IoUtils.PENDING_INTENT_FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
                        noStore = false;
                    }
                } else { noStore = true; }
                compatBuilder.addAction(new NotificationCompat.Action.Builder(0, resources.getString(noStore ? this.getSecondaryActionLabel() : this.getPrimaryActionLabel()),
                        PendingIntent.getBroadcast(this, 2, typedIntent, IoUtils.PENDING_INTENT_FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
            }
            try {
                final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.setBigContentTitle(appName);
                style.bigText(message);
                compatBuilder.setStyle(style);
            } catch (final Throwable t2) { this.logError(t2); }
            try {
                notification = compatBuilder.build();
            } catch (final Throwable t3) {
                this.logError(t3);
                return;
            }
        }
        // The posting itself happens later on the main thread.
        this.handler.post(new DeferredAction2(this, id, notification, 3));
    }

    /**
     * Cancels the running download if it is for another package than the given one.
     *
     * @return false only if the given package is already being downloaded
     */
    public final boolean cancelIfChanged(final @NonNull DownloadEvent s) {
        // cancelDownload locks the same task monitor again while it is held here, which Java's
        // reentrant monitors allow.
        final UpdateDownloadTask state = this.downloadTask;
        synchronized (state) {
            final DownloadEvent current = state.currentPackage;
            if (current != null) {
                if (!current.equals(s)) {
                    this.cancelDownload();
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    public final void checkUpdate() {
        // Re-posts the check runnable 500 ms ahead, so calls in quick succession lead to one run.
        this.cancelNotifications();
        final Handler handler = this.handler;
        final UpdateRunnable runnable = this.checkRunnable;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500L);
        final SharedPreferences prefs = this.getPrefs();
        final DownloadEvent currentInfo = BaseUpdateService.readUpdateInfo(prefs);
        if (this.isSamePackage(currentInfo)) {
            final long currentVersionCode = this.currentVersionCode;
            // -1 marks a version code that onCreate could not read.
            if (currentVersionCode == -1L) {
                DownloadHelper.logWtf(this, "cant not get application's current version");
                return;
            }
            // Stored info whose version equals the installed one means the update is already in
            // place, so it is cleared; needInstall is false for UpdateService, which then skips
            // the available notice.
            if (currentVersionCode == currentInfo.versionCode) { this.clearPreferences(prefs); }
            else { this.handleAvailableUpdate(currentInfo, !(this instanceof UpdateService)); }
        } else { this.clearPreferences(prefs); }
    }

    /**
     * Removes the stored information about the available update.
     */
    public final void clearPreferences(final @NonNull SharedPreferences prefs) {
        // Failures are logged and not rethrown.
        try {
            final SharedPreferences.Editor editor = prefs.edit();
            final String[] preferenceKeys = BaseUpdateService.preferenceKeys;
            for (int i = 0; i < preferenceKeys.length; i++) {
                editor.remove(preferenceKeys[i]);
            }
            editor.commit();
        } catch (final Throwable t) { this.logError(t); }
    }

    public final void handleAvailableUpdate(final @NonNull DownloadEvent s, final boolean needInstall) {
        // The "auto download" setting defaults to on except in UpdateService. With it off and not
        // paused, a complete file whose size and checksum match is offered for install; otherwise
        // the user is told when needInstall is set. With it on, or while paused, the downloader
        // starts at once.
        if (!this.paused && !this.getPrefs().getBoolean("auto download", !(this instanceof UpdateService))) {
            // findUpdateFile also deletes every other entry in the update directory.
            final File updateFile = this.findUpdateFile(this.getUpdateDir(), this.getFileName(s));
            if (updateFile.exists() && (updateFile.length() == s.fileSize)) {
                final String checksum = s.checksum;
                // A null stored checksum skips verification and falls through to the notice.
                if ((checksum != null) && this.verifyChecksum(updateFile, checksum.getBytes(), null)) {
                    this.showReadyToInstall(s);
                    return;
                }
            }
            if (needInstall) {
                final Bundle b = new Bundle(1);
                b.putParcelable("actualVersion", s);
                if (this.isSelfUpdate()) {
                    this.showNotification(this.getLocalizedString(this.isDowngrade(s) ? StringIds.UpdateServerDowngradeIsAvailableFmt : StringIds.UpdateServerUpdateIsAvailableFmt), 7, 2, false);
                }
                this.broadcast(208, b);
            }
        } else {
            new Thread(this.downloadTask, "update-downloader").start();
        }
    }

    @NonNull
    public final synchronized String getFileName(final @NonNull DownloadEvent s) {
        final String packageName = s.packageName;
        final String result;
        if (TextUtils.isEmpty(packageName)) {
            // the builder holds this application's package name followed by '-'
            final StringBuilder b = this.versionBuilder;
            final int length = b.length();
            b.append(s.versionCode);
            b.append(this.packageExtension);
            result = b.toString();
            // Restores the prefix, so the next call starts from "<own package>-" again.
            b.setLength(length);
        } else {
            final StringBuilder b = this.nameBuilder;
            b.setLength(0);
            result = b.append(packageName).append('-').append(s.versionCode).toString();
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public final void installUpdate() {
        final DownloadEvent s = BaseUpdateService.readUpdateInfo(this.getPrefs());
        try {
            if (s.isValid()) {
                final File installPath = this.findUpdateFile(this.getUpdateDir(), this.getFileName(s));
                if (installPath.exists()) {
                    final StringHolder checksumVerified = new StringHolder();
                    final String checksum = s.checksum;
                    if (this.verifyChecksum(installPath, (checksum == null) ? null : checksum.getBytes(), checksumVerified)) {
                        final Intent installIntent;
                        // From API 24 the file is shared through the FileProvider with a read
                        // grant; earlier releases make it world-readable and pass a file URI.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                            installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                            installIntent.setDataAndType(FileProvider.getUriForFile(this, this.fileProviderAuthority, installPath),
                                    "application/vnd.android.package-archive");
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            installPath.setReadable(true, true);
                            installPath.setReadable(true, false);
                            installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.setDataAndType(Uri.fromFile(installPath), "application/vnd.android.package-archive");
                        }
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(installIntent);
                        app.sound.DeviceConstants.updatesWereInstalled = true;
                        return;
                    }
                    this.showChecksumError(s, (String) checksumVerified.value);
                    return;
                }
            }
            this.scheduleCheck(1L);
        } catch (final Throwable t) {
            this.logError(t);
            this.showReadyToInstall(s);
        }
    }

    /**
     * Called while the service is being created.
     */
    public abstract void setVersionCodePrefix();

    /**
     * Stops the running check and download and cancels the scheduled checks.
     */
    public final void stopAll() {
        final UpdateCheckTask state = this.checkTask;
        synchronized (state) {
            final Thread thread = this.checkerThread;
            if (thread != null) {
                state.stopRequested = true;
                thread.interrupt();
            }
        }
        this.cancelDownload();
        this.cancelNotifications();
        // Unlike scheduleCheck, this cancels the timer itself. A cancelled Timer can't take new
        // tasks, so the field is nulled and scheduleCheck later builds a new one.
        synchronized (this.timerLock) {
            final TimerTask task = this.updateTask;
            if (task != null) {
                task.cancel();
                this.updateTask = null;
            }
            final Timer timer = this.updateTimer;
            if (timer != null) {
                timer.cancel();
                timer.purge();
                this.updateTimer = null;
            }
        }
    }

    /**
     * Called while the service is being created.
     */
    public abstract void setVersionNamePrefix();

    public abstract void logError(Throwable t);

    @Override
    public final IBinder onBind(final Intent intent) {
        // Starts the first check if needed and hands clients the messenger's binder.
        this.startIfNeeded();
        return this.messenger.getBinder();
    }

    @Override
    public final void onCreate() {
        // Everything inside the try must succeed, or else initFailed is set and the service stays
        // inert. For package "p", version 5 "1.0" on API 33 release "13", the query is
        // "name=p&vcode=5&vname=1.0&os_api=33&os_version=13", and packageInfoUrl puts
        // "package-info.php?" in front of it.
        synchronized (this) {
            super.onCreate();
            long versionCode;
            try {
                this.configureDefaults();
                IoUtils.checkNotEmpty("https://files.updates.example/update/", "defaultUpdateSource");
                final StringBuilder b = this.queryBuilder;
                this.setPackageInfoPath();
                IoUtils.checkNotEmpty("package-info.php?", "packageInfoPath");
                this.setPackageInfoPrefix();
                IoUtils.checkNotEmpty("name=", "packageInfoPrefix");
                this.setPackageExtension();
                IoUtils.checkNotEmpty(".apk", "packageExtension");
                this.setVersionCodePrefix();
                IoUtils.checkNotEmpty("&vcode=", "versionCodePrefix");
                this.setVersionNamePrefix();
                IoUtils.checkNotEmpty("&vname=", "versionNamePrefix");
                this.setOsApiPrefix();
                IoUtils.checkNotEmpty("&os_api=", "osApiPrefix");
                this.setOsVersionPrefix();
                IoUtils.checkNotEmpty("&os_version=", "osVersionPrefix");
                b.setLength(0);
                b.append("name=");
                final String packageName = this.getPackageName();
                b.append(packageName);
                b.append("&vcode=");
                try {
                    final PackageInfo myInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                    if (IoUtils.IS_API_28_OR_LATER) { versionCode = myInfo.getLongVersionCode(); }
                    else { versionCode = myInfo.versionCode; }
                } catch (final PackageManager.NameNotFoundException e) {
                    this.logError(e);
                    // -1 ends up in currentVersionCode, where checkUpdate treats it as unknown.
                    versionCode = -1L;
                }
                b.append(versionCode);
                b.append("&vname=");
                // A missing version name leaves the vname parameter empty.
                String versionName = "";
                try {
                    final String name = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
                    if (name != null) { versionName = name; }
                } catch (final PackageManager.NameNotFoundException e) {
                    this.logError(e);
                }
                b.append(versionName);
                b.append("&os_api=");
                b.append(Build.VERSION.SDK_INT);
                b.append("&os_version=");
                final String osVersion = Build.VERSION.RELEASE;
                if (!TextUtils.isEmpty(osVersion)) { b.append(osVersion); }
                final String packageInfoParams = b.toString();
                // packageInfoParams was taken first, so inserting now gives the same query with
                // the script path in front.
                b.insert(0, "package-info.php?");
                final String packageInfoUrl = b.toString();
                b.setLength(0);
                b.append("market://details?id=");
                b.append(packageName);
                final String playStoreUri = b.toString();
                b.setLength(0);
                final String appGalleryUri = b.append("appmarket://details?id=").append(packageName).toString();
                this.getHashAlgorithm();
                IoUtils.checkNotEmpty("SHA-1", "hashAlgo");
                this.hashAlgo = "SHA-1";
                MessageDigest hash;
                try {
                    hash = MessageDigest.getInstance("SHA-1");
                } catch (final NoSuchAlgorithmException e) {
                    this.logError(e);
                    hash = null;
                }
                // An unavailable digest aborts initialisation through the catch below.
                if (hash == null) {
                    throw new InvalidParameterException("invalid hash algorithm: SHA-1\"");
                }
                final String fileProviderAuthority = this.getFileProviderAuthority();
                IoUtils.checkNotEmpty("&os_version=", "fileProviderAuthority");
                this.updateUrl = app.resources.ServerConfig.updateUrls[0];
                this.packageExtension = ".apk";
                this.packageInfoParams = packageInfoParams;
                this.packageInfoUrl = packageInfoUrl;
                this.playStoreUri = Uri.parse(playStoreUri);
                this.appGalleryUri = Uri.parse(appGalleryUri);
                // Two hex characters per digest byte.
                this.checksumLength = hash.getDigestLength() << 1;
                final String packageNameParam = this.getPackageParamPrefix();
                // An empty prefix disables the other-package parameters in loadRemoteInfo.
                if (TextUtils.isEmpty(packageNameParam)) {
                    this.packageNameParam = null;
                    this.versionCodeParam = null;
                    this.versionNameParam = null;
                } else {
                    this.packageNameParam = packageNameParam;
                    this.versionCodeParam = this.getVersionCodeParam();
                    this.versionNameParam = this.getVersionNameParam();
                }
                this.fileProviderAuthority = fileProviderAuthority;
                final StringBuilder versionBuilder = this.versionBuilder;
                versionBuilder.setLength(0);
                // getFileName builds this application's own file names from this prefix.
                versionBuilder.append(packageName).append('-');
            } catch (final Throwable t) {
                this.logError(t);
                this.initFailed = true;
                return;
            }
            synchronized (this.timerLock) {
                // Created here so the first scheduleCheck finds a timer; stopAll may discard it
                // later.
                if (this.updateTimer == null) { this.updateTimer = new Timer(true); }
            }
            this.checkStarted = false;
            this.currentVersionCode = versionCode;
            this.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Resolved once per process and kept for later instances.
            if (BaseUpdateService.processName == null) {
                BaseUpdateService.processName = AppUtils.getProcessName();
            }
            BaseUpdateService.serviceRef = new WeakReference<>(this);
        }
    }

    @Override
    public final void onDestroy() {
        // Stops threads, notifications and timers before clearing the static reference; an
        // UpdateService also ends its whole process here.
        super.onDestroy();
        this.stopAll();
        this.checkStarted = false;
        if (this instanceof UpdateService) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        final Reference<BaseUpdateService> ref = BaseUpdateService.serviceRef;
        if (ref != null) {
            final BaseUpdateService service = ref.get();
            // Leaves the reference alone when it already points to another live instance.
            if ((service == null) || (service == this)) {
                BaseUpdateService.serviceRef = null;
            }
        }
    }

    @Override
    public final void onRebind(final Intent intent) {
        this.startIfNeeded();
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (this.initFailed) {
            this.stopSelf();
            return START_NOT_STICKY;
        }
        if (!this.checkStarted && !(this instanceof UpdateService)) {
            this.checkStarted = true;
            this.checkUpdate();
        }
        return START_STICKY;
    }

    @Override
    public final boolean onUnbind(final Intent intent) {
        // For UpdateService without a stored update for this package, the unbind runnable is
        // posted 1 s later; a rebind within that second removes it in startIfNeeded.
        if ((this instanceof UpdateService) && !this.isSamePackage(BaseUpdateService.readUpdateInfo(this.getPrefs()))) {
            final Handler handler = this.handler;
            final UpdateRunnable runnable = this.unbindRunnable;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000L);
        }
        return this.rebindOnUnbind;
    }

    /**
     * Returns the interval between update checks, in milliseconds.
     */
    public long getCheckInterval() {
        return 14400000L;
    }

    /**
     * Requests the remote update script and parses the returned JSON data.
     */
    @NonNull
    public final synchronized DownloadEvent loadRemoteInfo() {
        // Requests updateUrl plus packageInfoUrl. For another target package with a name prefix
        // set, it appends the encoded name, the installed version code when known and the encoded
        // version name: target "x.y" installed as 7 "2.0" adds the name prefix with "x.y", the
        // code prefix with "7" and the name prefix with "2.0".
        String requestUri = this.updateUrl + this.packageInfoUrl;
        String targetPackage = this.targetPackage;
        Bundle data = null;
        if (targetPackage != null) {
            // An empty target is treated like no target.
            if (targetPackage.isEmpty()) {
                targetPackage = null;
            } else {
                final String packageNameParam = this.packageNameParam;
                if (!TextUtils.isEmpty(packageNameParam)) {
                    final StringBuilder b = new StringBuilder(requestUri);
                    b.append(packageNameParam);
                    b.append(Uri.encode(targetPackage));
                    long packageVersion = -1L;
                    String packageVersionName = null;
                    try {
                        final PackageManager packageManager = this.getPackageManager();
                        if (packageManager != null) {
                            final PackageInfo packageInfo = packageManager.getPackageInfo(targetPackage, 0);
                            if (packageInfo != null) {
                                packageVersionName = packageInfo.versionName;
                                if (IoUtils.IS_API_28_OR_LATER) { packageVersion = packageInfo.getLongVersionCode(); }
                                else { packageVersion = packageInfo.versionCode; }
                            }
                        }
                    } catch (final PackageManager.NameNotFoundException ignored) {
                    } catch (final Throwable t) { this.logError(t); }
                    final String versionCodeParam = this.versionCodeParam;
                    if (!TextUtils.isEmpty(versionCodeParam)) {
                        b.append(versionCodeParam);
                        // An unknown version leaves its parameter present with an empty value.
                        if (packageVersion >= 0L) { b.append(packageVersion); }
                    }
                    final String versionNameParam = this.versionNameParam;
                    if (!TextUtils.isEmpty(versionNameParam)) {
                        b.append(versionNameParam);
                        if (!TextUtils.isEmpty(packageVersionName)) { b.append(Uri.encode(packageVersionName)); }
                    }
                    requestUri = b.toString();
                }
            }
        }
        final byte[] content = this.fetchRange(0L, 0L, requestUri, null);
        if ((content != null) && (content.length > 0)) {
            try {
                // The response is parsed as JSON into a Bundle; parse errors are ignored.
                data = IoUtils.GSON.fromJson(new String(content), Bundle.class);
            } catch (final Throwable ignored) {}
        }
        // Without data, the event carries only the target package name, with zero or null in every
        // other field.
        return (data == null) ? new DownloadEvent(targetPackage, 0L, null, 0, 0, null, null, null, 0L, null, null) : new DownloadEvent(data);
    }

    /**
     * Called while the service is being created and before the default update URL is used.
     */
    public abstract void configureDefaults();

    public long getChunkSize() {
        return 102400L;
    }

    /**
     * Compares the given checksum with the one calculated for the file.
     *
     * @param checksum expected hexadecimal digest of the file
     * @param value    receives the calculated checksum, if not null
     * @return whether the file is valid
     */
    public final boolean verifyChecksum(final @NonNull File file, final byte[] checksum, final @Nullable StringHolder value) {
        // Throws InvalidParameterException when the expected checksum is null or not exactly
        // checksumLength bytes; installUpdate and resumeDownload catch it.
        if ((checksum == null) || (checksum.length != this.checksumLength)) { throw new InvalidParameterException("invalid checksum bytes: " + IoUtils.dump("", checksum)); }
        final InputStream i;
        try {
            i = new FileInputStream(file);
        } catch (final FileNotFoundException e) {
            this.logError(e);
            return false;
        }
        try {
            final byte[] data = new byte[102400];
            MessageDigest b;
            try {
                b = MessageDigest.getInstance(this.hashAlgo);
            } catch (final NoSuchAlgorithmException e) {
                this.logError(e);
                b = null;
            }
            b.reset();
            try {
                int chunk;
                // Reads to the end of the stream in 100 KiB blocks; a read error is logged and
                // counts as a mismatch.
                while ((chunk = i.read(data)) >= 0) {
                    if (chunk > 0) { b.update(data, 0, chunk); }
                }
            } catch (final IOException e) {
                this.logError(e);
                return false;
            }
            // Turns the digest into lowercase hex, for example byte 0xAB into "ab", so the
            // expected checksum must also be lowercase ASCII for Arrays.equals to match.
            final byte[] digest = b.digest();
            final byte[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            final byte[] ascii = new byte[digest.length << 1];
            for (int index = 0; index < digest.length; index++) {
                final byte d = digest[index];
                final int pos = index << 1;
                ascii[pos] = digits[(d & 0xff) >>> 4];
                ascii[pos + 1] = digits[d & 0xf];
            }
            if (value != null) {
                value.value = new String(ascii);
            }
            return Arrays.equals(checksum, ascii);
        } finally {
            // The stream is closed on every path once it has opened.
            IoUtils.closeQuietly(i);
        }
    }

    /**
     * Returns the authority of the application's file provider.
     */
    public abstract String getFileProviderAuthority();

    /**
     * Checks a partially downloaded file and removes it if it can't be reused.
     *
     * @param expectedLength  length of the complete file
     * @param partialChecksum checksum of the complete file
     * @return false only if the file should have been removed but could not be
     */
    public final synchronized boolean resumeDownload(final @NonNull File file, final long expectedLength, final @Nullable String partialChecksum) {
        // Keeps only a file of the expected size that passes verification against partialChecksum.
        // Anything else is deleted, including a file of at most minFileSize bytes, such as 40000,
        // or one longer than expected. An empty or absent file needs no work.
        final long length = file.length();
        if (length <= 0L) { return true; }
        if ((length <= expectedLength) && (length > this.minFileSize)) {
            final byte[] chunkChecksum;
            if (length == expectedLength) {
                chunkChecksum = (partialChecksum == null) ? null : partialChecksum.getBytes();
            } else {
                // A shorter file calls onDownloadFinish; when no query is built, the file is
                // deleted and the result tells whether it is gone.
                this.onDownloadFinish();
                StringBuilder b;
                if (!TextUtils.isEmpty(null)) {
                    this.onDownloadStart();
                    if (!TextUtils.isEmpty(null)) {
                        b = new StringBuilder();
                        b.append(this.updateUrl + this.packageInfoUrl);
                        b.append("nullnull");
                    } else { b = null; }
                } else { b = null; }
                if (b == null) { return (!file.exists() || file.delete() || file.delete()); }
                final int length2 = b.length();
                b.append(length);
                final String modifiedQuery = b.toString();
                b.setLength(length2);
                chunkChecksum = this.fetchRange(0L, 0L, modifiedQuery, null);
            }
            // No usable checksum returns false without deleting the file.
            if ((chunkChecksum == null) || (chunkChecksum.length <= 0)) { return false; }
            try {
                if (this.verifyChecksum(file, chunkChecksum, null)) { return true; }
            } catch (final InvalidParameterException ignored) {}
        }
        // delete is tried twice, and success is also reported when the file is already gone.
        return (file.delete() || file.delete() || !file.exists());
    }

    public final String getLocalizedString(final int id) {
        // Formats the string resource with an empty string as its first argument.
        return this.getString(id, "");
    }

    public final void checkSignatureMatch(final @NonNull DownloadEvent s) {
        // Self-updates skip the comparison. Otherwise this application's own signature digests
        // must equal the event's signaturesChecksums; unreadable local signatures are logged and
        // nothing further happens.
        if (this.targetPackage == null) { this.handleAvailableUpdate(s, true); }
        else {
            final String packageChecksum = this.currentSignatures();
            if ((packageChecksum == null) || packageChecksum.isEmpty()) {
                DownloadHelper.logWtf(this, "can not get signatures' checksums of current package");
                return;
            }
            if (!packageChecksum.equals(s.signaturesChecksums)) { this.onSignatureMismatch(); }
            else { this.handleAvailableUpdate(s, true); }
        }
    }

    public final synchronized Intent getAppGalleryIntent() {
        // Built lazily from appGalleryUri, which onCreate sets, and cached in a static field; the
        // fixed package makes resolveActivity answer only for that store application.
        Intent i = BaseUpdateService.appGalleryIntent;
        if (i == null) {
            i = new Intent(Intent.ACTION_VIEW, this.appGalleryUri);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setPackage("com.huawei.appmarket");
            BaseUpdateService.appGalleryIntent = i;
        }
        return i;
    }

    public boolean isSamePackage(final @NonNull DownloadEvent s) {
        // True only for a valid event whose package name is absent, empty or this application's
        // own.
        if (s.isValid()) {
            final String packageName = s.packageName;
            if ((packageName == null) || packageName.isEmpty() || packageName.equals(this.getPackageName())) { return true; }
        }
        return false;
    }

    @NonNull
    public final File getUpdateDir() {
        // Resolved once per process. Before API 24 the external cache is used and the internal
        // directory is deleted. From API 24 to 27 a leftover external directory is deleted and the
        // internal one kept. From API 28 only the internal one is used.
        File value = BaseUpdateService.cachedUpdateDir;
        if (value == null) {
            final File filesDir = this.getFilesDir();
            if (filesDir != null) {
                final File filesTree = filesDir.getParentFile();
                if (filesTree != null) {
                    // remove the directory used by older versions
                    final File oldDir = new File(filesTree, "app_update");
                    if (oldDir.exists()) { IoUtils.deleteFile(oldDir); }
                }
            }
            value = new File(filesDir, "update");
            if (IoUtils.IS_BEFORE_API_28) {
                try {
                    File externalCacheDir = this.getExternalCacheDir();
                    // getExternalCacheDir is asked a second time when the first call returns null.
                    if (externalCacheDir == null) { externalCacheDir = this.getExternalCacheDir(); }
                    if (externalCacheDir != null) {
                        final File externalPath = new File(externalCacheDir, "update");
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                            if (externalPath.exists()) { IoUtils.deleteFile(externalPath); }
                        } else {
                            IoUtils.deleteFile(value);
                            value = externalPath;
                        }
                    }
                } catch (final Throwable t) { this.logError(t); }
            }
            BaseUpdateService.cachedUpdateDir = value;
            // mkdirs is retried once if the first attempt fails.
            if (!value.exists() && !value.mkdirs()) { value.mkdirs(); }
        }
        return value;
    }

    /**
     * Returns the file with the given name in the update directory and removes all other files there.
     */
    @NonNull
    public final File findUpdateFile(final @NonNull File updateDir, final @NonNull String targetName) {
        // A directory bearing the target name is deleted too, and without a matching file the
        // returned File doesn't exist yet. Errors while listing are logged, and the File is still
        // returned.
        File targetFile = null;
        try {
            final File[] directoryChildren = updateDir.listFiles();
            if (directoryChildren != null) {
                for (final File f : directoryChildren) {
                    if (f != null) {
                        if (targetName.equals(f.getName()) && f.isFile()) { targetFile = f; }
                        else { IoUtils.deleteFile(f); }
                    }
                }
            }
        } catch (final Throwable t) { this.logError(t); }
        return (targetFile == null) ? new File(updateDir, targetName) : targetFile;
    }

    /**
     * Returns the background color of the notification.
     */
    public abstract int getNotificationColor();

    public final synchronized Intent getPlayStoreIntent() {
        // Built lazily from playStoreUri and cached statically like the other store intent; the
        // fixed package limits resolution to one store application.
        Intent i = BaseUpdateService.playStoreIntent;
        if (i == null) {
            i = new Intent(Intent.ACTION_VIEW, this.playStoreUri);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setPackage("com.android.vending");
            BaseUpdateService.playStoreIntent = i;
        }
        return i;
    }

    public final SharedPreferences getPrefs() {
        // Private preferences shared by every part of the updater, including the "pause", "auto
        // download" and "scheduled update" keys.
        return this.getSharedPreferences("application updater", 0);
    }

    /**
     * Receives the actions of the update notifications.
     */
    public static class NotificationReceiver extends BroadcastReceiver {
        public NotificationReceiver() {
            super();
        }

        @Override
        public final void onReceive(final Context context, final Intent i) {
            // Cancels every update notification first and then dispatches on "command"; with no
            // live service the tap is ignored.
            final Reference<BaseUpdateService> ref = BaseUpdateService.serviceRef;
            if (ref != null) {
                final BaseUpdateService service = ref.get();
                if (service != null) {
                    service.cancelNotifications();
                    switch (i.getIntExtra("command", -1)) {
                        case CMD_CHECK:
                            service.scheduleCheck(1L);
                            break;
                        case CMD_CANCEL:
                            // A tap on the body (type 0) of a self-update opens a store, trying
                            // the second store only on a matching manufacturer. When neither
                            // opens, the download starts instead, as it does for the button (type
                            // 1).
                            if ((i.getIntExtra("type", 0) == 0) && service.isTargetingSelf()) {
                                try {
                                    service.startActivity(service.getPlayStoreIntent());
                                    return;
                                } catch (final ActivityNotFoundException e) {
                                    if ("HUAWEI".equals(Build.MANUFACTURER)) {
                                        try {
                                            service.startActivity(service.getAppGalleryIntent());
                                            return;
                                        } catch (final ActivityNotFoundException ignored) {
                                        } catch (final Throwable t1) {
                                            service.logError(t1);
                                            return;
                                        }
                                    }
                                } catch (final Throwable t) {
                                    // Other failures are logged and nothing further happens.
                                    service.logError(t);
                                    return;
                                }
                            }
                            service.startDownload();
                            break;
                        case CMD_PAUSE:
                            service.pauseDownload();
                            break;
                        case CMD_REINSTALL:
                            service.installUpdate();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
