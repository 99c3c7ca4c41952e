package app.ui;

import java.io.File;
import java.io.FileOutputStream;

import app.update.IoUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

/**
 * Suspend lambda that saves a string as the car brands and models file in the given directory. The
 * content is written as UTF-8 to a temporary file, which is then renamed over the target. invoke
 * creates a fresh copy and runs the body synchronously. Any Throwable inside the write is caught,
 * so the caller always gets Unit back.
 */
public final class CarBrandsWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File directory;
    public final String content;

    public CarBrandsWriter(File directory, String content, Continuation completion) {
        super(2, completion);
        this.directory = directory;
        this.content = content;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CarBrandsWriter(this.directory, this.content, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CarBrandsWriter writer = (CarBrandsWriter) this.create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        FileOutputStream stream = null;
        try {
            // Write to a temporary file first, then swap it in place of the old one
            File directory = this.directory;
            File tempFile = new File(directory, "car_brands_models.tmp");
            // The false argument truncates any leftover temporary file instead of appending to it.
            stream = new FileOutputStream(tempFile, false);
            byte[] bytes = this.content.getBytes(Charsets.UTF_8);
            stream.write(bytes);
            stream.flush();
            stream.close();
            // The stream is cleared after closing, so the catch block does not close it a second
            // time.
            stream = null;
            File targetFile = new File(directory, "car_brands_models");
            // The old target is deleted before the rename, and both the delete and the rename are
            // tried a second time if the first attempt returns false.
            if(targetFile.exists() && !targetFile.delete()) {
                targetFile.delete();
            }

            if(!tempFile.renameTo(targetFile)) {
                tempFile.renameTo(targetFile);
            }
        }
        catch(Throwable e) {
            // On failure the stream is closed quietly, and the error is swallowed and not
            // rethrown.
            IoUtils.closeQuietly(stream);
            return Unit.INSTANCE;
        }

        boolean loggingEnabled = IoUtils.LOGGING_ENABLED;
        return Unit.INSTANCE;
    }
}
