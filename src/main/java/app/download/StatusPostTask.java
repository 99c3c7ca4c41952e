package app.download;

import app.App;
import app.sound.SoundManager;
import service.DriverCallback;
import service.DriverService;

public final class StatusPostTask extends e9.nul implements i9.new_ {
    public final StringBuilder message;
    public final DriverService service;
    public final int mode;
    public StatusPostTask(int mode, StringBuilder message, c9.new_ continuation, DriverService service) {
        super(2, continuation);
        this.message = message;
        this.service = service;
        this.mode = mode;
    }

    @Override
    public final c9.new_ create(Object object, c9.new_ continuation) {
        return (new StatusPostTask(mode, message, continuation, service));
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((StatusPostTask) (create((u9.com8)object, (c9.new_)object2))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        x5.else_.C(object);
        StringBuilder messageBuilder = this.message;
        // A null or empty message ends the task before any state is checked or changed.
        if ((messageBuilder == null || messageBuilder.length() == 0)) {
            return y8.Byte.a;
        }
        DriverService service = this.service;
        int flags = this.mode;
        String message = this.message.toString();

        if(service.periodsB) return y8.Byte.a;

        // A mode that no longer matches App.volatileIndex is dropped.
        if(flags!=App.volatileIndex) return y8.Byte.a;

        // A message is always present here, so any value other than 2 becomes 2, and 2 becomes 3.
        if(App.volatileHash==2) App.volatileHash=3;
        else App.volatileHash=2;
        new DriverCallback(3, service).dispatch(message);
        service.dataSource=null;
        // App.networkConfig may be null; update runs only when it is set.
        SoundManager soundManager = App.networkConfig;
        if(soundManager!=null) soundManager.update();

        return y8.Byte.a;
    }
}
