package app.download;

import service.DriverService;

/**
 * Reports an assets_error asset error for mode. invoke runs a fresh copy bound to the given
 * continuation.
 */
public final class AssetsErrorTask extends e9.nul implements i9.new_ {
    public final DriverService service;
    public final int mode;
    public final int errorCode;

    public AssetsErrorTask(DriverService service, int mode, int errorCode, c9.new_ continuation) {
        super(2, continuation);
        this.service = service;
        this.mode = mode;
        this.errorCode = errorCode;
    }

    @Override
    public final c9.new_ create(Object object, c9.new_ continuation){
        return (new AssetsErrorTask(service, mode, errorCode, continuation));
    }
    @Override
    public final Object invoke(Object object, Object object2){
        return ((AssetsErrorTask) (create((u9.com8)object, (c9.new_)object2))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // The code is sent as decimal text, so -1 becomes "-1".
        String value = String.valueOf(errorCode);
        service.reportAssetError(mode, "assets_error", value);
        return y8.Byte.a;
    }
}
