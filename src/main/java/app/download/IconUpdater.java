package app.download;

import activities.BaseActivity2;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import service.DriverService;

/**
 * Main-thread delivery of a loaded picture (tag: the ad's id, url, address: the picture's key).
 */
public final class IconUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final String tag;
    public final String url;
    public final String address;
    public final Drawable drawable;

    public IconUpdater(DriverService service, String tag, String url, String address, Drawable drawable, Continuation completion) {
        super(2, completion);
        this.service = service;
        this.tag = tag;
        this.url = url;
        this.address = address;
        this.drawable = drawable;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new IconUpdater(this.service, this.tag, this.url, this.address, this.drawable, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((IconUpdater) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        tellScreens(this.service, this.tag, this.url, this.address, this.drawable, 0);
        return Unit.INSTANCE;
    }

    /** Tells every screen bound to the service about a full-size picture (see DriverService.downloadImage). */
    static void tellScreens(DriverService service, String id, String url, String key, Drawable drawable, int error) {
        for (Object ref : new ArrayList(service.activityRefs)) {
            Object activity = ((WeakReference) ref).get();
            if (activity instanceof BaseActivity2) {
                ((BaseActivity2) activity).onDialogShown(id, url, key, drawable, error);
            }
        }
    }
}
