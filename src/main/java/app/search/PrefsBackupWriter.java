/*
 * Writes a byte array to the file preferences_broken in the app's files directory and records any
 * failure instead of throwing it. The File object is built once and cached in
 * PrefsHelper.brokenMarkerFile for later runs. BundleEditor.commit launches this on the IO
 * dispatcher when the provider rejected an edit with IllegalArgumentException.
 */
package app.search;

import android.content.Context;

import app.AppUtils;
import i8.FreeSpaceChecker;
import app.update.IoUtils;
import app.sound.DeviceConstants;

import java.io.File;
import java.io.FileOutputStream;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class PrefsBackupWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final byte[] data;

    public PrefsBackupWriter(Context context, byte[] data, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.data = data;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PrefsBackupWriter(this.context, this.data, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PrefsBackupWriter coroutine = (PrefsBackupWriter)create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        File marker = PrefsHelper.brokenMarkerFile;
        Context context = this.context;
        if (marker == null) {
            marker = new File(context.getFilesDir(), "preferences_broken");
            PrefsHelper.brokenMarkerFile = marker;
        }

        Throwable spaceFailure = null;
        FileOutputStream stream = null;
        try {
            boolean alwaysOn = DeviceConstants.ALWAYS_ON_F;
            byte[] bytes = this.data;
            if (alwaysOn) {
                // Asks for twice the data length plus 9216 bytes; 1024 bytes of data need (1024 +
                // 9216) * 2 = 20480. The returned Throwable is used only to report a later write
                // failure.
                long requiredSpace = (bytes.length + 9216L) << 1;
                spaceFailure = FreeSpaceChecker.checkFreeSpace(context, marker, requiredSpace);
            }

            // A FileOutputStream opened without append replaces any earlier contents of the file.
            stream = new FileOutputStream(marker);
            stream.write(bytes);
            stream.flush();
        } catch (Throwable exception) {
            Throwable failure = exception;
            // Prefer the free space failure when it carries a cause and the write failure does not
            if (spaceFailure != null && spaceFailure.getCause() != null && exception.getCause() == null) {
                failure = spaceFailure;
            }

            // Any failure in the try block is recorded here and not rethrown.
            AppUtils.recordException(failure);
        } finally {
            IoUtils.closeQuietly(stream);
        }
        return Unit.INSTANCE;
    }
}
