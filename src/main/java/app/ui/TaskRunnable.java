/*
 * Runnable whose taskId selects one of several jobs that share four untyped slots. Ids 0 to 2 ask
 * the driver service for an ad from an ad, ad-edit or ad-list activity. Id 3 either reschedules or
 * ends an order refresh timer. Any other id downloads a file, checks its salted SHA-256 against an
 * expected hex string and moves it into place. Each branch casts the slots to its own types, so
 * the constructor arguments must match the chosen id. When a download attempt ends without
 * success, the code falls through to a counter update.
 */
package app.ui;

import activities.AdActivity;
import activities.AdEditActivity;
import activities.AdListActivity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AdapterView;

import app.App;
import app.AppUtils;

import common.Hex;
import app.counter.RequestCounter;

import download.TileStoreDownloads;

import app.download.DriverHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.log.Logger2;

import app.ui2.OrderPanel;
import app.ui2.RefreshTimerTask;
import orders.TimerCallback;

import service.DriverService;

import storage.Storage;
import text.StringUtils;

import util.OrderRefreshTimer;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class TaskRunnable implements Runnable {
    /**
     * 0, 1, 2 and 3 have their own branches; every other value runs the download.
     */
    public final int taskId;
    /**
     * Holds the expected hash in the download branch and the RefreshTimerTask to finish in branch
     * 3.
     */
    public final Object target;
    /**
     * Holds the file path for the download, the OrderPanel for branch 3, and the first ad argument
     * in branches 0 to 2.
     */
    public final Object first;
    /**
     * Holds the URL for the download and the Context for branch 3.
     */
    public final Object second;
    /**
     * Holds the salt for the download and the TimerCallback for branch 3; in branch 2 it is also
     * the id dropped from loadingIds.
     */
    public final Object third;

    public TaskRunnable(Object target, Object first, Object second, Object third, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;

        switch (taskId) {

            // Branches 0 and 1 differ only in the activity type they cast target to.
            case 0: {
                AdActivity activity = (AdActivity) target;
                String first = (String) this.first;
                String second = (String) this.second;
                String third = (String) this.third;
                // A destroyed activity sends no request.
                if (!activity.destroyed) {
                    DriverHolder holder = activity.driverService;
                    if (holder != null) {
                        ((DriverService) holder).requestAd(first, second, third, false);
                    }
                }
            }
            return;
            case 1: {
                AdEditActivity activity = (AdEditActivity) this.target;
                String first = (String) this.first;
                String second = (String) this.second;
                String third = (String) this.third;
                if (!activity.destroyed) {
                    DriverHolder holder = activity.driverService;
                    if (holder != null) {
                        ((DriverService) holder).requestAd(first, second, third, false);
                    }
                }
            }
            return;
            case 2: {
                AdListActivity activity = (AdListActivity) target;
                String first = (String) this.first;
                String second = (String) this.second;
                String third = (String) this.third;
                if (!activity.destroyed) {
                    DriverHolder holder = activity.driverService;
                    // Without a service, the id is removed from loadingIds and no request is made.
                    if (holder == null) {
                        activity.loadingIds.remove(third);
                    } else {
                        AdapterView list = activity.adList;
                        if (list != null) {
                            int lastVisible = list.getLastVisiblePosition();
                            // A last visible position of zero or less leaves the cache limit
                            // alone.
                            if (lastVisible > 0) {
                                int visibleCount = lastVisible - list.getFirstVisiblePosition();
                                // Widens the visible span by half: first 10, last 30 gives 20 + 10
                                // = 30. drawableCacheLimit only ever grows here.
                                lastVisible = visibleCount + (visibleCount >> 1);
                                if (AppUtils.drawableCacheLimit < lastVisible) {
                                    AppUtils.drawableCacheLimit = lastVisible;
                                }
                            }
                        }

                        ((DriverService) holder).requestAd(first, second, third, false);
                    }
                }
            }
            return;
            case 3: {
                // Elapsed milliseconds rounded to whole seconds.
                long elapsed = AppUtils.getElapsedTime();
                // Rounds half down: 1500 ms gives 1, 1501 ms gives 2, and anything up to 500 ms
                // gives 0.
                long seconds = elapsed / 1000 + (elapsed % 1000 > 500L ? 1 : 0);
                long xTime = App.xTime;
                // Zero seconds or a non-positive xTime ends the timer instead of rescheduling it.
                if (seconds != 0L && xTime > 0L) {
                    OrderRefreshTimer.scheduleTimer((TimerCallback) this.third, seconds, xTime, (Context) second);

                } else {
                    ((OrderPanel) first).finishTimer((RefreshTimerTask) target);
                }
            }
            return;
            default: {
                Thread thread = Thread.currentThread();
                StringBuilder threadName = new StringBuilder();
                threadName.append("SDM-TileStoreManager-");
                threadName.append(this.hashCode());
                // The name is set on whatever thread runs this task and stays after run returns.
                thread.setName(threadName.toString());
                String filePath = (String) this.first;
                String url = (String) this.second;
                String salt = (String) this.third;
                String expectedHash = (String) this.target;

                // Downloads in this branch run one at a time under this lock, which also keeps the
                // temp-file check below consistent.
                synchronized (TileStoreDownloads.class) {
                    Logger2.info("DownloadUtils", "download zip files from the cloud");
                    // Every break out of this block leads to the counter update after it; only a
                    // completed download returns early.
                    attempt:
                    {
                        String error;
                        // A missing url or file path ends the attempt with an error log.
                        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
                            error = "The url or file path is abnormal.";
                        } else if (new File(filePath).exists()) {
                            Logger2.info("DownloadUtils", "The file already exists.");
                            break attempt;
                        } else {
                            // A leftover temp file counts as a download in progress and stops this
                            // attempt.
                            String tempPath = filePath + ".temp";
                            File tempFile = new File(tempPath);

                            // Parent directories are created when absent; failing to create them
                            // ends the attempt.
                            if (!tempFile.getParentFile().exists() && !tempFile.getParentFile().mkdirs()) {
                                error = "Failed to create the file directory.";
                            } else if (tempFile.exists()) {
                                error = "The file is being downloaded.";
                            } else {
                                // Downloads into the temp file, checks its salted SHA-256 and moves it into place.
                                try {
                                    URI uri = URI.create(url);
                                    // Splits the URL into a host part, made of the scheme,
                                    // separator characters and the raw authority, and a path part,
                                    // made of the raw path plus ?query when a query is present.
                                    String host = uri.getScheme() + File.pathSeparator + File.separator + File.separator + uri.getRawAuthority();
                                    String path = uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery();
                                    byte[] data = TileStoreDownloads.download(host, path);
                                    // An empty response ends the attempt with nothing written.
                                    if (data.length <= 0) {
                                        Logger2.debug();
                                        break attempt;
                                    }

                                    // A write IOException is only logged; hashing still runs on
                                    // whatever the temp file holds.
                                    try {
                                        FileOutputStream output = new FileOutputStream(tempFile, false);

                                        try {
                                            output.write(data, 0, data.length);
                                            output.flush();
                                        } catch (Throwable writeError) {

                                            try {
                                                output.close();
                                            } catch (Throwable closeError) {

                                                writeError.addSuppressed(closeError);
                                            }

                                            // The stream is closed before rethrowing, so the write
                                            // error carries any close error as suppressed.
                                            throw writeError;
                                        }

                                        output.close();
                                    } catch (IOException e) {

                                        Logger2.error("FileUtils", "saveToSd createSdFile stream read write exception");
                                    }

                                    byte[] digest = null;
                                    hashing:
                                    {
                                        String reason;
                                        File downloaded = new File(x5.con.E(tempPath));
                                        // Salt bytes are hashed after the file bytes, so the
                                        // digest covers the file content followed by the salt.
                                        byte[] saltBytes = salt.getBytes(Charset.forName("UTF-8"));
                                        if (!downloaded.exists()) {
                                            reason = "file not exist";
                                        } else {
                                            try {
                                                BufferedInputStream input = new BufferedInputStream(new FileInputStream(downloaded));

                                                try {
                                                    MessageDigest sha = MessageDigest.getInstance("SHA-256");
                                                    byte[] buffer = new byte[8192];
                                                    int total = 0;
                                                    int read = input.read(buffer);

                                                    // Reads to end of stream, counting bytes so an empty
                                                    // file can be told apart.
                                                    while (read != -1) {
                                                        sha.update(buffer, 0, read);
                                                        total += read;
                                                        read = input.read(buffer);
                                                    }

                                                    // An empty file leaves digest null, which later
                                                    // fails the comparison and deletes the temp file.
                                                    if (total > 0) {
                                                        int next;
                                                        if (saltBytes != null && saltBytes.length > 0) {
                                                            // Feeds the salt in 8192-byte chunks: a 10000-byte
                                                            // salt goes in as 8192 bytes, then 1808.
                                                            for (int offset = 0; offset < saltBytes.length; offset = next) {
                                                                next = offset + 8192;
                                                                if (next <= saltBytes.length) {
                                                                    sha.update(saltBytes, offset, 8192);
                                                                } else {
                                                                    sha.update(saltBytes, offset, saltBytes.length - offset);
                                                                }
                                                            }
                                                        }

                                                        digest = sha.digest();
                                                    }

                                                } catch (Throwable readError) {

                                                    try {
                                                        input.close();
                                                    } catch (Throwable closeError) {

                                                        readError.addSuppressed(closeError);
                                                    }

                                                    throw readError;
                                                }

                                                input.close();
                                                break hashing;
                                            } catch (NoSuchAlgorithmException e) {

                                                reason = "NoSuchAlgorithmException.";
                                            } catch (FileNotFoundException e) {

                                                reason = "FileNotFoundException.";
                                            } catch (IOException e) {

                                                reason = "IOException.";
                                            }
                                        }

                                        // Reached only when the file was missing or hashing
                                        // failed; the reason is logged and no digest is kept.
                                        Logger2.error("LW", reason);
                                        digest = null;
                                    }

                                    String hash = null;
                                    if (digest != null && digest.length > 0) {
                                        // Hex-encodes the digest.
                                        int length = digest.length;
                                        // Two characters per byte, so a 32-byte SHA-256 digest
                                        // becomes 64 characters, compared with expectedHash by
                                        // exact, case-sensitive equals.
                                        char[] chars = new char[length << 1];
                                        int position = 0;
                                        for (int index = 0; index < length; index++) {
                                            byte value = digest[index];
                                            chars[position++] = Hex.digits[(value & 0xf0) >>> 4];
                                            chars[position++] = Hex.digits[value & 0xf];
                                        }
                                        hash = new String(chars);
                                    }

                                    if (TextUtils.isEmpty(hash) || !hash.equals(expectedHash)) {
                                        // A missing or mismatched hash discards the temp file, so
                                        // the in-progress check does not block a later run.
                                        tempFile.delete();
                                        Logger2.debug();
                                        break attempt;
                                    }

                                    // A failed rename also discards the temp file.
                                    if (!tempFile.renameTo(new File(filePath))) {
                                        tempFile.delete();
                                        Logger2.debug();
                                        break attempt;
                                    }

                                    Logger2.debug();
                                } catch (IllegalArgumentException e) {

                                    tempFile.delete();
                                    Logger2.error("DownloadUtils", "downloadUrl is illegal");
                                    break attempt;
                                }

                                // A successful download leaves the daily counter untouched.
                                Logger2.info("DownloadUtils", "The zip file is downloaded successfully.");
                                return;
                            }
                        }

                        Logger2.error("DownloadUtils", error);
                    }
                }

                // Decrements the shared counter and overwrites the DailyDownloads file under
                // Storage.baseDir with the new value as decimal text.
                String remaining = RequestCounter.counter.decrementAndGet() + "";
                File countFile = new File(StringUtils.concat(new StringBuilder(), Storage.baseDir, "DailyDownloads"));
                FilesKt.writeText(countFile, remaining, Charsets.UTF_8);
            }
        }
    }
}
