package app.search;

import app.update.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * One route of the "hello" race (FetchTask): asks the host for "hello" and puts the reply body into
 * the holder under the lock, then wakes the waiting FetchTask. A failure leaves "" so the route is
 * retired. A host without a scheme ("ds.service.example") is asked over https.
 */
public final class RouteUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String host;
    public final Ref.ObjectRef holder;
    public final Object lock;

    public RouteUpdateTask(String host, Ref.ObjectRef holder, Object lock, Continuation completion) {
        super(2, completion);
        this.host = host;
        this.holder = holder;
        this.lock = lock;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RouteUpdateTask(host, holder, lock, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RouteUpdateTask coroutine = (RouteUpdateTask) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String base = host.contains("://") ? host : "https://" + host + "/";
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        String text = "";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + "hello").openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", BaseFetchTask.FORM);
            String userAgent = ApiRequester.cachedSerial;
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            connection.setFixedLengthStreamingMode(0);
            OutputStream out = connection.getOutputStream();
            out.close();
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        bytes.write(buffer, 0, n);
                    }
                    text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        } catch (Throwable e) {
            text = "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        synchronized (lock) {
            holder.element = text;
            lock.notifyAll();
        }
        return Unit.INSTANCE;
    }
}
