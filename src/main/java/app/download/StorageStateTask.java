package app.download;

import service.DriverService;

/**
 * Reports one storage-related asset error for mode with name as detail. invoke runs a fresh copy.
 */
public final class StorageStateTask extends e9.nul implements i9.new_ {
    public final DriverService service;
    public final int mode;
    public final j9.com2 info;
    public final String name;
    public StorageStateTask(DriverService service, int mode, j9.com2 info, String name, c9.new_ continuation) {
        super(2, continuation);
        this.service = service;
        this.mode = mode;
        this.info = info;
        this.name = name;
    }

    @Override
    public final c9.new_ create(Object object, c9.new_ continuation){
        return (new StorageStateTask(service, mode, info, name, continuation));
    }
    @Override
    public final Object invoke(Object object, Object object2){
        return ((StorageStateTask) (create((u9.com8)object, (c9.new_)object2))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // When info.a is true the type is no_asset, otherwise storage_read_only.
        String type = info.a ? "no_asset" : "storage_read_only";
        String version = name;
        service.reportAssetError(mode, type, version);
        return y8.Byte.a;
    }
}
