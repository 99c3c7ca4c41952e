/*
 * Runs on its own thread to check a cached photo before it is passed on. It hashes the file from
 * the activity's private directory and compares the byte count and MD5 with the expected hash. On
 * a match it posts an UploadRunnable to the main thread with a fresh open stream and the file
 * size. An empty, missing, changed, oversized or unreadable file is deleted with its thumbnail and
 * reported through DeferredAction. An OutOfMemoryError posts RunnableDispatcher instead and leaves
 * the file in place.
 */
package app.ui;

import activities.AccountConfirmActivity;

import app.AppUtils;
import app.maps.FileUtils;
import app.model.FileNode;
import app.sound.AppInfo;
import app.update.IoUtils;
import app.ui4.MainThread;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import kotlin.text.StringsKt;

public final class PhotoUploadLoader extends Thread
{
    public final AccountConfirmActivity activity;
    public final String cacheDirName;
    public final FileNode photo;
    public final String expectedHash;
    public final AppInfo uploadCallback;
    public final boolean forceReload;
    public final boolean showProgress;

    public PhotoUploadLoader(AccountConfirmActivity activity, String cacheDirName, FileNode photo,
                             String expectedHash, AppInfo uploadCallback, boolean forceReload, boolean showProgress)
    {
        super("photos-upload-loader");
        this.activity = activity;
        this.cacheDirName = cacheDirName;
        this.photo = photo;
        this.expectedHash = expectedHash;
        this.uploadCallback = uploadCallback;
        this.forceReload = forceReload;
        this.showProgress = showProgress;
    }

    /**
     * Deletes the photo and its ".thumbnail" sibling on this thread, then posts DeferredAction to
     * the main thread.
     */
    public final void removeCachedPhoto(AccountConfirmActivity activity, File src, File cacheDir, String name)
    {
        FileUtils.deleteTree(src);
        FileUtils.deleteTree(new File(cacheDir, name + ".thumbnail"));
        // Each caller in run returns right after this, so a bad entry yields exactly one
        // DeferredAction for this loader.
        MainThread.runOnMain(new DeferredAction(activity, name, this, 0));
    }

    @Override
    public final void run()
    {
        FileNode photo = this.photo;
        String cacheName = photo.key;
        // A photo with no key is skipped with no callback at all.
        if (cacheName != null) {
            FileInputStream inputStream = null;
            FileInputStream photoStream;
            int photoSize;
            AccountConfirmActivity activity = this.activity;
            // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it is absent.
            File cacheDir = activity.getDir(cacheDirName, 0);
            File cacheFile = new File(cacheDir, cacheName);
            // File.length() returns 0 for a missing file, so a missing file takes the same removal
            // path as an empty one.
            long fileSize = cacheFile.length();
            if (fileSize <= 0L) {
                removeCachedPhoto(activity, cacheFile, cacheDir, cacheName);
                return;
            }

            try {
                inputStream = new FileInputStream(cacheFile);
                // The digest is fed in 10 KiB chunks, so the whole file is never held in memory.
                byte[] buffer = new byte[10 * 1024];
                MessageDigest digest = MessageDigest.getInstance("MD5");
                int totalRead = 0;

                int bytesRead = inputStream.read(buffer);
                // read returns -1 only at end of stream; a zero-byte read just loops again.
                while (bytesRead >= 0) {
                    if (bytesRead > 0) {
                        digest.update(buffer, 0, bytesRead);
                        totalRead += bytesRead;
                    }
                    bytesRead = inputStream.read(buffer);
                }

                // the cached file is used only if its size and MD5 still match
                if (totalRead == fileSize &&
                    StringsKt.equals(expectedHash, IoUtils.toHexString(digest.digest()), true)) {
                    // This second stream is opened for the consumer. The finally block closes only
                    // the hashing stream, so this one is handed to UploadRunnable.
                    photoStream = new FileInputStream(cacheFile);
                    // The size handed on is read again here rather than reusing fileSize.
                    long size = cacheFile.length();
                    // The size must fit the int passed to UploadRunnable; a larger file is closed
                    // and treated as bad.
                    if (size > Integer.MAX_VALUE) {
                        IoUtils.closeQuietly(photoStream);
                        removeCachedPhoto(activity, cacheFile, cacheDir, cacheName);
                        return;
                    }
                    photoSize = (int) size;
                } else {
                    removeCachedPhoto(activity, cacheFile, cacheDir, cacheName);
                    return;
                }
            } catch (OutOfMemoryError error) {
                // Running out of memory keeps the cache file and sends RunnableDispatcher kind 0
                // instead of DeferredAction.
                AppUtils.recordException(error);
                MainThread.runOnMain(new RunnableDispatcher(0, this, activity));
                return;
            } catch (Throwable error) {
                // Any other error, such as a read failure or a missing MD5 algorithm, counts as a
                // bad file.
                AppUtils.recordException(error);
                removeCachedPhoto(activity, cacheFile, cacheDir, cacheName);
                return;
            } finally {
                // Closes the hashing stream on every path, including the early returns; close
                // errors are ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }

            // No runnable will take the stream after this return, so it is closed here.
            if (activity.destroyed) {
                IoUtils.closeQuietly(photoStream);
                return;
            }
            // Ownership of photoStream passes to the UploadRunnable from here.
            MainThread.runOnMain(new UploadRunnable(this, activity, photo, photoStream, photoSize, 0));
        }
    }
}
