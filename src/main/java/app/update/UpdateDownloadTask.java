/*
 * Downloads an update package into the service's update directory in ranged chunks, resuming from
 * whatever part of the file is already on disk, then checks its size, checksum and, for
 * self-updates, its signatures before reporting it ready to install. Each run() first claims
 * currentPackage under this task's monitor, so a second run on the same task returns at once while
 * one is active. The finally block releases that claim and the service's downloaderThread. The
 * volatile cancelled flag is read between steps, and a set flag makes the run return without
 * further notifications. Start and progress go out through service.broadcast with code 202, and a
 * failed resume with code 205.
 */
package app.update;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import app.resources.StringIds;
import i8.FreeSpaceChecker;
import update.BaseUpdateService;
import app.download2.DownloadHelper;
import app.ui4.StringHolder;

public final class UpdateDownloadTask implements Runnable {

    /**
     * Shared across runs and emptied with setLength(0) before each URL is built, so it is not safe
     * for two runs at once; the currentPackage guard prevents that.
     */
    public final StringBuilder urlBuilder;

    /**
     * Reset to false when a run claims the task, so a cancel set before that point is discarded;
     * afterwards it is polled between every step and chunk.
     */
    public volatile boolean cancelled;

    /**
     * Non-null only while a run is in progress and acting as the busy marker checked at the start
     * of run().
     */
    public volatile DownloadEvent currentPackage;

    public final BaseUpdateService service;

    public UpdateDownloadTask(BaseUpdateService service) {
        this.service = service;
        this.urlBuilder = new StringBuilder();
    }

    @Override
    public final void run() {
        final BaseUpdateService service = this.service;
        final SharedPreferences preferences = service.getPrefs();
        final boolean selfUpdate;
        final DownloadEvent info;

        synchronized (this) {
            if (currentPackage != null) {
                return;
            }

            info = BaseUpdateService.readUpdateInfo(preferences);

            // A null targetPackage means the app updates itself, and only then are the validity
            // and signature prechecks and the version comparisons applied.
            selfUpdate = (service.targetPackage == null);

            if (selfUpdate) {
                if (!info.isValid()) {
                    service.cancelNotifications();
                    return;
                }

                String mySignatures = service.currentSignatures();

                // The stored update must carry exactly the current app's signature checksums; an
                // empty or unavailable local value also aborts, before any bytes are fetched.
                if (mySignatures == null || mySignatures.isEmpty() || !mySignatures.equals(info.signaturesChecksums)) {
                    service.cancelNotifications();
                    return;
                }
            }

            currentPackage = info;

            cancelled = false;
            // Recorded so the service can reach the downloading thread; cleared again in the
            // finally block.
            service.downloaderThread = Thread.currentThread();

            service.cancelPendingNotification(-1);
        }

        StringBuilder urlBuilder = this.urlBuilder;

        try {
            // if paused, notifies and returns
            synchronized (service.stateLock) {
                // Read under service.stateLock, which the service also uses, so the pause flag is
                // not read in the middle of a state change.
                if (preferences.getBoolean("pause", false)) {
                    service.showPaused(info);
                    return;
                }
            }

            if (cancelled) {
                return;
            }

            long currentVersionCode = service.currentVersionCode;

            // A version code of -1 means the current version could not be read, so a self-update
            // cannot be compared and is abandoned.
            if (selfUpdate && currentVersionCode == -1) {
                service.paused = false;
                DownloadHelper.logWtf(this, "can not get application's current version");
                return;
            }

            if (cancelled) {
                return;
            }

            // Equal version codes mean the update is already installed, so the stored update info
            // is cleared instead of downloading.
            if (selfUpdate && info.versionCode == currentVersionCode) {
                // already up to date
                service.clearPreferences(preferences);
                service.paused = false;
                return;
            }

            File updateDir = service.getUpdateDir();

            String fileName = service.getFileName(info);
            File updateFile = service.findUpdateFile(updateDir, fileName);

            if (cancelled) {
                return;
            }

            // bytes to download
            long totalBytes = info.fileSize;

            // Only the missing bytes count: a 10,000,000-byte package with 4,000,000 bytes already
            // on disk leaves 6,000,000 to fetch.
            if (updateDir.exists()) {
                totalBytes -= updateFile.length();
            } else if (!updateDir.mkdirs() && !updateDir.mkdirs() && !updateDir.exists()) {
                service.paused = false;
                service.toggleDownloadProgress(info, 0);
                return;
            }

            // requires 20% more free space than the bytes to download
            long usableSpace = updateDir.getUsableSpace();

            // Multiplying before dividing keeps precision: 6,000,000 bytes needs 7,200,000 usable
            // bytes, or the insufficient-space notice is shown.
            if (((totalBytes * 6L)/5L) > usableSpace) {
                service.paused = false;
                service.showInsufficientSpace(info, usableSpace, totalBytes);
                return;
            }

            if (cancelled) {
                return;
            }

            // When resuming is refused, an active download reports the partial size via broadcast
            // 205. Otherwise the pending notification and stored update state are cleared.
            if (!service.resumeDownload(updateFile, info.fileSize, info.checksum)) {
                service.paused = false;
                if(service.downloading) {
                    long dowloadedLength = updateFile.length();

                    Bundle data = new Bundle(2);

                    data.putParcelable("actualVersion", info);
                    data.putLong("dowloadedSize", dowloadedLength);
                    if(service.isSelfUpdate()) {
                        service.onDownloadCancel();
                    }
                    service.broadcast(205, data);

                } else {
                    service.cancelPendingNotification(-1);
                    service.clearPreferences(preferences);
                }
                return;
            }

            final long finalSize = info.fileSize;

            Throwable t = null;

            FileOutputStream fos;

            try {
                if (cancelled) {
                    return;
                }

                if (IoUtils.LOGGING_ENABLED) {
                    // Asks for room for twice the package plus 9216 bytes: a 10,000,000-byte file
                    // requests 20,018,432. The returned Throwable is only used if opening the
                    // stream below fails.
                    t = FreeSpaceChecker.makeRoom(service, updateFile, (finalSize + 9216L) << 1);

                    if (!(updateDir.exists() || updateDir.mkdirs())) {
                        updateDir.mkdirs();
                    }
                }

                if (cancelled) {
                    return;
                }

                // Opened in append mode so new bytes land after the partial file that is already
                // there.
                fos = new FileOutputStream(updateFile, true);

                // notifies listeners that downloading starts
                Bundle data = new Bundle(1);
                data.putParcelable("actualVersion", info);

                if(service.isSelfUpdate()) {
                    String message = service.getLocalizedString((service.isDowngrade(info) ?
                            StringIds.UpdateServerDownloadingDowngradeFmt : StringIds.UpdateServerDownloadingFmt));
                    service.onCheckStart();
                    service.showNotification(message, 1, 3, true);
                }
                service.broadcast(202, data);
            } catch (Throwable t1) {
                Throwable error = t1;

                if (cancelled) {
                    return;
                }

                // reports the probe's error instead when only that one carries a cause
                if (error.getCause() == null && t != null && t.getCause() != null) {
                    error = t;
                }

                service.logError(error);
                service.toggleDownloadProgress(info, updateFile.length());
                return;
            }

            try {
                urlBuilder.setLength(0);
                urlBuilder.append(service.updateUrl).append(info.filePath);

                String extra = service.packageInfoParams;

                if (!extra.isEmpty()) {
                    // Appends the extra parameters with '&' when the URL already holds a '?' after
                    // its first character, otherwise starts a query with '?'.
                    urlBuilder.append((urlBuilder.indexOf("?") > 0) ? '&' : '?').append(extra);
                }

                String url = urlBuilder.toString();

                long chunkSize = service.getChunkSize();
                final String eTag = info.lastModified;
                // The resume offset is whatever length the file has now, matching the bytes
                // already written.
                long bytesTransfered = updateFile.length();
                boolean timeout = false;
                long lastCallTime = 0;

                // start of downloads loop
                while (bytesTransfered < finalSize) {
                    if (cancelled) {
                        return;
                    }

                    // Requests the smaller of the remaining bytes and the chunk size: 300,000
                    // remaining with a larger chunk size fetches just 300,000.
                    byte[] buffer = this.service.fetchRange(bytesTransfered,
                            Math.min((finalSize - bytesTransfered), chunkSize), url, eTag);

                    if (cancelled) {
                        return;
                    }

                    if (buffer == null) {
                        if (!timeout) {
                            // retries once with a smaller chunk
                            chunkSize /= 10;
                            timeout = true;
                        } else {
                            // The timeout flag is never reset, so after the one shrink any later
                            // null buffer ends the run, keeping the partial file when downloading
                            // is on.
                            if (service.downloading) {
                                service.toggleDownloadProgress(info, updateFile.length());
                            } else {
                                service.cancelPendingNotification(-1);
                                service.clearPreferences(preferences);
                            }
                            return;
                        }
                    } else {
                        // An empty buffer leaves the loop early; the size comparison after the
                        // loop then handles the short file.
                        if (buffer.length <= 0) {
                            break;
                        }

                        fos.write(buffer, 0, buffer.length);
                        fos.flush();
                        bytesTransfered += buffer.length;

                        final long currentTime = SystemClock.elapsedRealtime();

                        // sends progress at most every 900 milliseconds
                        if ((currentTime >= lastCallTime)) {
                            lastCallTime = (currentTime + 900);

                            Bundle data = new Bundle(1);
                            data.putParcelable("actualVersion", info);
                            data.putLong("progress", bytesTransfered);
                            data.putLong("total", finalSize);
                            service.broadcast(202, data);
                        }
                    }
                } // end of downloads loop
            } catch (Throwable t2) {
                if (cancelled) {
                    return;
                }

                service.logError(t2);

                if (service.downloading) {
                    service.toggleDownloadProgress(info, updateFile.length());
                } else {
                    service.cancelPendingNotification(-1);
                    service.clearPreferences(preferences);
                }
                return;
            } finally {
                // Runs on every exit once the stream is open, including cancels and errors inside
                // the loop.
                IoUtils.closeQuietly(fos);
            }

            if (cancelled) {
                return;
            }

            // after download, verifies file size, checksum and signatures
            updateFile = service.findUpdateFile(updateDir, fileName);
            final long updateFileSize = updateFile.length();

            // A size that differs from the package info means the file is incomplete or overlong,
            // so it is never verified or offered for install.
            if (updateFileSize != info.fileSize) {
                DownloadHelper.logWtf(this, "downloaded file size (" + updateFileSize + ") is different from package info (" + info.fileSize + ')');

                if (service.downloading) {
                    service.toggleDownloadProgress(info, updateFileSize);
                } else {
                    service.cancelPendingNotification(-1);
                    service.clearPreferences(preferences);
                }
                return;
            }

            service.paused = false;

            // verifies file integrity
            StringHolder checksum = new StringHolder();

            // getBytes() uses the platform default charset; a missing checksum passes null.
            // verifyChecksum fills the holder with a value that is shown in the error notice.
            byte[] checksumBytes = (info.checksum == null ? null : info.checksum.getBytes());

            if (!service.verifyChecksum(updateFile, checksumBytes, checksum)) {
                service.showChecksumError(info, (String) checksum.value);
                return;
            }

            String signaturesChecksums = service.currentSignatures();

            // verifies signatures only if it isnt updating an external package
            if (selfUpdate) {
                // Signatures are compared only when the package name is empty or equals this app's
                // own; a package with another name skips the comparison.
                if (TextUtils.isEmpty(signaturesChecksums)) {
                    DownloadHelper.logWtf(this, "can not retrieve signatures' checksums from current package");
                    return;
                } else if ((info.packageName == null || info.packageName.isEmpty() ||
                                    info.packageName.equals(service.getPackageName())) &&
                                    !signaturesChecksums.equals(info.signaturesChecksums)) {
                    DownloadHelper.logWtf(this, "signatures' checksums of downloaded file do not match current package: \"" +
                                            info.signaturesChecksums + "\" and \"" + signaturesChecksums + "\" respectively");
                    service.onSignatureMismatch();
                    return;
                }
            }

            // Reached only after the size, checksum and any signature checks have all passed.
            service.showReadyToInstall(info);

        } finally {
            // This always runs, even on early returns and errors, so the next run is not blocked
            // by a stale currentPackage or downloaderThread.
            synchronized (this) {
                currentPackage = null;
                service.downloaderThread = null;
                // A cancelled run also clears the service's paused flag, whatever step it stopped
                // at.
                if (cancelled) {
                    service.paused = false;
                }
            }
        }
    }
}
