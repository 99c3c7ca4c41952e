package app.download;

import service.DriverService;

import java.io.File;

/**
 * Defers one call to service.processFiles with the captured arguments. create copies every field
 * with a new continuation, and invoke creates a copy and runs it at once.
 */
public final class Normalizer2 extends e9.nul implements i9.new_ {
    public final DriverService service;
    public final int mode;
    public final int flags;
    public final File sourceFile;
    public final String name;
    public final String hash;
    public final File targetFile;

    public Normalizer2(DriverService service, int mode, int flags, File sourceFile, String name, String hash, File targetFile, c9.new_ continuation) {
        super(2, continuation);
        this.service = service;
        this.mode = mode;
        this.flags = flags;
        this.sourceFile = sourceFile;
        this.name = name;
        this.hash = hash;
        this.targetFile = targetFile;
    }

    @Override
    public final c9.new_ create(Object object, c9.new_ continuation) {
        return (new Normalizer2(service, mode, flags, sourceFile, name, hash, targetFile, continuation));
    }

    @Override
    public final Object invoke(Object object, Object object2){
        return ((Normalizer2) (create((u9.com8)object, (c9.new_)object2))).invokeSuspend(y8.Byte.a);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // Any exception from processFiles propagates out of invokeSuspend.
        service.processFiles(mode, flags, sourceFile, name, hash, targetFile);
        return y8.Byte.a;
    }
}
