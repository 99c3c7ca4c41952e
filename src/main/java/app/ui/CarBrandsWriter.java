package app.ui;

import java.io.File;
import java.io.FileOutputStream;

import io.IoUtils;

/**
 * Writes content to the file car_brands_models in directory, replacing any previous one. Errors
 * are swallowed.
 */
public final class CarBrandsWriter extends e9.nul implements i9.new_ {
    public final File directory;
    public final String content;

    public CarBrandsWriter(File directory, String content, c9.new_ completion) {
        super(2, completion);
        this.directory = directory;
        this.content = content;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ completion) {
        return new CarBrandsWriter(this.directory, this.content, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CarBrandsWriter writer = (CarBrandsWriter) this.create(p1, (c9.new_) p2);
        y8.Byte unit = y8.Byte.a;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        FileOutputStream stream = null;
        try {
            // Write to a temporary file first, then swap it in place of the old one
            File directory = this.directory;
            // The temp name is fixed, so two writers working on one directory at the same time
            // would share the same temp file.
            File tempFile = new File(directory, "car_brands_models.tmp");
            stream = new FileOutputStream(tempFile, false);
            byte[] bytes = this.content.getBytes(s9.do_.a);
            stream.write(bytes);
            stream.flush();
            // The stream is closed and set to null before the rename, so the catch block does not
            // close it a second time.
            stream.close();
            stream = null;
            File targetFile = new File(directory, "car_brands_models");
            // The old file is removed first because File.renameTo may fail while the target
            // exists. Each of these steps is tried a second time once.
            if(targetFile.exists() && !targetFile.delete()) {
                targetFile.delete();
            }

            if(!tempFile.renameTo(targetFile)) {
                tempFile.renameTo(targetFile);
            }
        }
        catch(Throwable e) {
            IoUtils.closeQuietly(stream);
            return y8.Byte.a;
        }

        boolean loggingEnabled = IoUtils.loggingEnabled;
        return y8.Byte.a;
    }
}
