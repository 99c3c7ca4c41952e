package app.download;

import java.io.File;

import app.search.ApiRequester;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import service.DriverService;

/**
 * The download job ImageDownloadHandle launches: loads the record's image into cacheDir through
 * ImageCacheCoroutine.loadImage, in the scope it is run in.
 */
public final class ImageDownloadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final RecordInfo record;
    public final File cacheDir;
    public final ApiRequester client;
    public Object scope;
    public int label;

    public ImageDownloadJob(DriverService service, RecordInfo record, File cacheDir, ApiRequester client, Continuation completion) {
        super(2, completion);
        this.service = service;
        this.record = record;
        this.cacheDir = cacheDir;
        this.client = client;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ImageDownloadJob task = new ImageDownloadJob(this.service, this.record, this.cacheDir, this.client, completion);
        task.scope = value;
        return task;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ImageDownloadJob) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object loaded = ImageCacheCoroutineKt.loadImage((CoroutineScope) this.scope, this.service, this.record, this.cacheDir, this.client, this);
                if (loaded == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return loaded;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
