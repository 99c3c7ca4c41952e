package app.download;

import service.DriverService;

/**
 * Reports an empty_asset_md5 asset error for mode. invoke runs a fresh copy bound to the given
 * continuation.
 */
public final class EmptyAssetHashTask extends e9.nul implements i9.new_ {
    public final DriverService service;
    public final int mode;
    public final String hash;

    public EmptyAssetHashTask(DriverService service, int mode, String content, c9.new_ continuation) {
        super(2, continuation);
        this.service=service;
        this.mode = mode;
        // The content argument is stored as hash and sent as the error detail.
        this.hash = content;
    }

    @Override
    public final c9.new_ create(Object object, c9.new_ continuation){
        return (new EmptyAssetHashTask(service, mode, hash, continuation));
    }

    @Override
    public final Object invoke(Object object, Object object2){
        return ((EmptyAssetHashTask) (create((u9.com8)object, (c9.new_)object2))).invokeSuspend(y8.Byte.a);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        String hash=this.hash;
        service.reportAssetError(mode, "empty_asset_md5", hash);
        return y8.Byte.a;
    }
}
