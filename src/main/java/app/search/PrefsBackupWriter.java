package app.search;

import android.content.Context;

import app.AppUtils;
import i8.DatabaseLoader;
import jc.IoUtils;
import app.sound.DeviceConstants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the given bytes to the "preferences_broken" file in the app files directory.
 */
public final class PrefsBackupWriter extends e9.nul implements i9.new_ {
    public final Context context;
    public final byte[] data;

    public PrefsBackupWriter(Context context, byte[] data, c9.new_ completion) {
        super(2, completion);
        this.context = context;
        this.data = data;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ completion) {
        return new PrefsBackupWriter(this.context, this.data, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PrefsBackupWriter coroutine = (PrefsBackupWriter)create((u9.com8)scope, (c9.new_)completion);
        y8.Byte unit = y8.Byte.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        x5.else_.C(value);
        // The marker file object is built once and then cached in PrefsHelper.
        File marker = PrefsHelper.brokenMarkerFile;
        Context context = this.context;
        if (marker == null) {
            marker = new File(context.getFilesDir(), "preferences_broken");
            PrefsHelper.brokenMarkerFile = marker;
        }

        Throwable spaceFailure = null;
        FileOutputStream stream = null;
        try {
            boolean alwaysOn = DeviceConstants.ALWAYS_ON;
            byte[] bytes = this.data;
            if (alwaysOn) {
                // Asks for twice the data size plus 9216 bytes. For example, 1000 bytes need (1000
                // + 9216) × 2 = 20432.
                long requiredSpace = (bytes.length + 9216L) << 1;
                // The space check result is only used for reporting; the write is attempted
                // anyway.
                spaceFailure = DatabaseLoader.checkFreeSpace(context, marker, requiredSpace);
            }

            // Replaces any earlier content of the file.
            stream = new FileOutputStream(marker);
            stream.write(bytes);
            stream.flush();
        } catch (Throwable exception) {
            Throwable failure = exception;
            // Prefer the free space failure when it carries a cause and the write failure does not
            if (spaceFailure != null && spaceFailure.getCause() != null && exception.getCause() == null) {
                failure = spaceFailure;
            }

            AppUtils.recordException(failure);
        } finally {
            // Runs on every path, closing the stream if it was opened.
            IoUtils.closeQuietly(stream);
        }
        return y8.Byte.a;
    }
}
