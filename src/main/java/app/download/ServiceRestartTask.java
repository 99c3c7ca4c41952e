/*
 * Runs as a coroutine body that finishes a sound download on the service. It gives up if
 * service.periodsB is set or if its flags no longer equal App.volatileIndex. Otherwise it updates
 * App.volatileHash, sends the downloaded text, or null if there is none, through a DriverCallback,
 * clears the data source, may create a ServiceMonitor, and launches a SoundManagerTask on the main
 * dispatcher.
 */
package app.download;

import app.App;
import app.sound.SoundManager;
import app.sound.SoundManagerTask;
import service.DriverCallback;
import service.DriverService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ServiceRestartTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int flags;
    public final StringBuilder builder;

    public ServiceRestartTask(int flags, StringBuilder builder, Continuation continuation, DriverService service) {
        super(2, continuation);
        this.service = service;
        this.flags = flags;
        this.builder = builder;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation){
        return (new ServiceRestartTask(flags, builder, continuation, service));
    }

    @Override
    public final Object invoke(Object object, Object object2){
        return ((ServiceRestartTask) (create((CoroutineScope)object, (Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DriverService service = this.service;
        int flags = this.flags;
        StringBuilder text = this.builder;
        // An empty builder is treated the same as a null builder: the value sent becomes null.
        String data = (text==null || text.length()==0 ? null : text.toString());
        // This check is made before any state changes, so a task that no longer applies leaves
        // everything untouched.
        if(service.periodsB || flags!=App.volatileIndex) return Unit.INSTANCE;
        // Example: a value of 2 becomes 3. Any other value becomes 2 when there is data and 3 when
        // there is none.
        if(App.volatileHash==2) App.volatileHash=3;
        else App.volatileHash=(data!=null)?2:3;
        new DriverCallback(3, service).sendSoundDownloaded(data);
        service.dataSource=null;
        // A monitor is created only if none exists and App.reportCount is below 3.
        if(service.serviceMonitor==null && App.reportCount<3) service.serviceMonitor=new ServiceMonitor(service);
        SoundManager soundManager = service.getSoundManager(0);
        synchronized (soundManager){
            // The launch happens while the soundManager lock is held, but the task itself runs
            // later on the main dispatcher.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SoundManagerTask(soundManager, service, null));
        }
        return Unit.INSTANCE;
    }
}
