/*
 * Runs as a coroutine body that posts a status text as a downloaded sound result. A null or empty
 * message, a set service.periodsB or a mode that differs from App.volatileIndex makes it return
 * without any change. Otherwise it updates App.volatileHash, sends the text through a
 * DriverCallback, clears the data source and updates App.networkConfig if that is set.
 */
package app.download;

import app.App;
import app.sound.SoundManager;
import service.DriverCallback;
import service.DriverService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StatusPostTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StringBuilder message;
    public final DriverService service;
    public final int mode;
    public StatusPostTask(int mode, StringBuilder message, Continuation continuation, DriverService service) {
        super(2, continuation);
        this.message = message;
        this.service = service;
        this.mode = mode;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return (new StatusPostTask(mode, message, continuation, service));
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((StatusPostTask) (create((CoroutineScope)object, (Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        StringBuilder messageBuilder = this.message;
        // The empty check comes first, so an empty message leaves volatileHash and dataSource
        // unchanged.
        if ((messageBuilder == null || messageBuilder.length() == 0)) {
            return Unit.INSTANCE;
        }
        DriverService service = this.service;
        int flags = this.mode;
        String message = this.message.toString();

        if(service.periodsB) return Unit.INSTANCE;

        if(flags!=App.volatileIndex) return Unit.INSTANCE;

        // Example: a value of 2 becomes 3, and any other value becomes 2. Because a message is
        // present here, the "no data" result of 3 does not apply.
        if(App.volatileHash==2) App.volatileHash=3;
        else App.volatileHash=2;
        new DriverCallback(3, service).sendSoundDownloaded(message);
        service.dataSource=null;
        SoundManager soundManager = App.networkConfig;
        // If networkConfig is null, the update is skipped and no new object is created.
        if(soundManager!=null) soundManager.update();

        return Unit.INSTANCE;
    }
}
