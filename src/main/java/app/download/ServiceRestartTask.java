package app.download;

import app.App;
import app.sound.SoundManager;
import app.sound.SoundManagerTask;
import service.DriverCallback;
import service.DriverService;

/**
 * invoke builds a fresh copy for the given continuation and runs it at once.
 */
public final class ServiceRestartTask extends e9.nul implements i9.new_ {
    public final DriverService service;
    public final int flags;
    public final StringBuilder builder;

    public ServiceRestartTask(int flags, StringBuilder builder, c9.new_ continuation, DriverService service) {
        super(2, continuation);
        this.service = service;
        this.flags = flags;
        this.builder = builder;
    }

    @Override
    public final c9.new_ create(Object object, c9.new_ continuation){
        return (new ServiceRestartTask(flags, builder, continuation, service));
    }

    @Override
    public final Object invoke(Object object, Object object2){
        return ((ServiceRestartTask) (create((u9.com8)object, (c9.new_)object2))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        DriverService service = this.service;
        int flags = this.flags;
        StringBuilder text = this.builder;
        // An empty builder counts as no data.
        String data = (text==null || text.length()==0 ? null : text.toString());
        // Does nothing when periodsB is set or when flags no longer equals App.volatileIndex.
        if(service.periodsB || flags!=App.volatileIndex) return y8.Byte.a;
        // A volatileHash of 2 always becomes 3. Otherwise it becomes 2 with data and 3 without.
        if(App.volatileHash==2) App.volatileHash=3;
        else App.volatileHash=(data!=null)?2:3;
        new DriverCallback(3, service).dispatch(data);
        service.dataSource=null;
        // The monitor is created once, and only while reportCount is below 3.
        if(service.pinnedFlag==null && App.reportCount<3) service.pinnedFlag=new ServiceMonitor(service);
        SoundManager soundManager = service.getSoundManager(0);
        // The sound manager stays locked while the task is launched.
        synchronized (soundManager){
            o8.do_.C(u9.import_.a, z9.goto_.a, 0, new SoundManagerTask(soundManager, service, null),2);
        }
        return y8.Byte.a;
    }
}
