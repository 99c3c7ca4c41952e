/*
 * Background thread that saves a confirmation photo pair and the state that points at it. It
 * compresses the bitmap to JPEG in memory and checks free space. It then records a path built from
 * the base path, the user id, the MD5 of the JPEG and optional app details in shared preferences.
 * Finally it writes the server image to the base file and the JPEG to a ".thumbnail" file.
 * Outcomes go back to the activity on the main thread: modes 2 and 3 for compression failure and
 * low space, DispatchRunnable2 on success, and mode 4 after a thrown failure.
 */
package app.ui;

import activities.AccountConfirmActivity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.AppUtils;
import app.maps.FileUtils;
import app.ui4.MainThread;
import app.sound.AppInfo;
import app.sound.DeviceConstants;
import app.update.IoUtils;
import i8.FreeSpaceChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public final class PhotoSaver extends Thread {
    public static final int DEFAULT_MODE;
    public final AccountConfirmActivity activity;
    public final String basePath;
    public final Bitmap bitmap;
    public final BitmapDrawable drawable;
    public final byte[] imageBytes;
    public final String userId;
    public final AppInfo place;
    public final float latitude;
    public final float longitude;
    public final int rotation;
    public final String caption;

    static {
        DEFAULT_MODE = 0;
    }

    public PhotoSaver(AccountConfirmActivity activity, String path, Bitmap jpegBitmap, BitmapDrawable jpegDrawable, byte[] imageBytes, String userId, AppInfo place, float latitude, float longitude, int rotation, String caption) {
        // The thread is named so it can be told apart from other threads.
        super("photos-saver");
        this.activity = activity;
        this.basePath = path;
        this.bitmap = jpegBitmap;
        this.drawable = jpegDrawable;
        this.imageBytes = imageBytes;
        this.userId = userId;
        this.place = place;
        this.latitude = latitude;
        this.longitude = longitude;
        this.rotation = rotation;
        this.caption = caption;
    }

    @Override
    public final void run() {
        String baseName = this.basePath;
        AccountConfirmActivity reference = this.activity;
        // Opened before the try block so both failure paths can remove "current".
        SharedPreferences.Editor editor = reference.getSharedPreferences("account_confirm", 0).edit();
        File file = null;
        File thumb = null;
        ByteArrayOutputStream outputStream = null;
        // Any failure is logged and removes the saved files and state
        saving: {
            try {
                outputStream = new ByteArrayOutputStream();
                // Uses quality 80. A false return means the bitmap could not be encoded, and
                // nothing has been written yet.
                if (!this.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) {
                    MainThread.runOnMain(new AccountConfirmRunnable(reference, 2));
                    IoUtils.closeQuietly(outputStream);
                    return;
                }
                outputStream.flush();
                outputStream.close();
                byte[] pictureBytes = outputStream.toByteArray();
                // The stream is already closed from here on
                outputStream = null;
                byte[] serverImage = this.imageBytes;
                File parentDir = reference.getDir("account_confirm", 0);
                // Requires 20% headroom over both images; for example, 100000 + 50000 bytes needs
                // 180000 bytes free.
                if (parentDir.getFreeSpace() < (serverImage.length + pictureBytes.length) * 6L / 5) {
                    MainThread.runOnMain(new AccountConfirmRunnable(reference, 3));
                    return;
                }
                // The hex MD5 of the JPEG bytes becomes one path segment.
                String picData = IoUtils.toHexString(MessageDigest.getInstance("MD5").digest(pictureBytes));
                StringBuilder remoteStorage = new StringBuilder(baseName);
                // Remembers where the base path ends, so the buffer can be cut back to it for the
                // thumbnail name.
                int savedLen = remoteStorage.length();
                String userId = this.userId;
                // Remote path is base/userId/md5 of the picture, then /package/title/app and
                // /signature when present.
                remoteStorage.append('/').append(userId).append('/').append(picData);
                AppInfo place = this.place;
                if (place != null) {
                    remoteStorage.append('/').append(place.packageName).append('/').append(place.title).append('/').append(place.appName);
                    String extra = place.signature;
                    if (extra != null) {
                        remoteStorage.append('/').append(extra);
                    }
                }
                // commit writes synchronously, so the path and token are stored before any file is
                // created; both failure paths remove "current" again.
                editor.putString("current", remoteStorage.toString());
                editor.putString("token", reference.token);
                editor.commit();
                file = new File(parentDir, baseName);
                // Cut back to the base, so a base of "photo" gives "photo.thumbnail".
                remoteStorage.setLength(savedLen);
                thumb = new File(parentDir, remoteStorage.append(".thumbnail").toString());
                FileOutputStream fileOut = new FileOutputStream(file);
                boolean reserve = DeviceConstants.ALWAYS_ON_F;
                Throwable reserveError;
                if (reserve) {
                    // Asks for twice the image size plus 9216 bytes; for example, a 100000-byte
                    // image asks for 218432. The returned error is kept only for reporting.
                    reserveError = FreeSpaceChecker.makeRoom(reference, file, (long) (serverImage.length + 9216) << 1);
                } else {
                    reserveError = null;
                }
                try {
                    fileOut.write(serverImage);
                    fileOut.flush();
                    fileOut.close();
                    if (reserve) {
                        reserveError = FreeSpaceChecker.makeRoom(reference, thumb, (long) (pictureBytes.length + 9216) << 1);
                    } else {
                        reserveError = null;
                    }
                    fileOut = new FileOutputStream(thumb);
                    fileOut.write(pictureBytes);
                    fileOut.flush();
                    MainThread.runOnMain(new DispatchRunnable2(reference, baseName, this, userId));
                } catch (Throwable writeError) {
                    try {
                        // The space-check error is reported instead when the write error has no
                        // cause and the space-check error has one.
                        AppUtils.recordException(writeError.getCause() == null && reserveError != null && reserveError.getCause() != null ? reserveError : writeError);
                    } finally {
                        IoUtils.closeQuietly(fileOut);
                    }
                    if (file.exists()) {
                        FileUtils.deleteTree(file);
                    }
                    if (thumb.exists()) {
                        FileUtils.deleteTree(thumb);
                    }
                    editor.remove("current");
                    editor.commit();
                    // Leaves the labelled block so that mode 4 is posted after cleanup.
                    break saving;
                }
                // On success, the thumbnail stream is closed only after the success runnable has
                // been posted.
                IoUtils.closeQuietly(fileOut);
                return;
            } catch (Throwable failure) {
                try {
                    AppUtils.recordException(failure);
                    if (file != null) {
                        try {
                            if (file.exists()) {
                                FileUtils.deleteTree(file);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    try {
                        if (thumb != null && thumb.exists()) {
                            FileUtils.deleteTree(thumb);
                        }
                    } catch (Throwable ignored) {
                    }
                    editor.remove("current");
                    editor.commit();
                } finally {
                    if (outputStream != null) {
                        IoUtils.closeQuietly(outputStream);
                    }
                }
            }
        }
        // Reached only after a thrown failure was caught; the success path and the early returns
        // skip it.
        MainThread.runOnMain(new AccountConfirmRunnable(reference, 4));
    }
}
