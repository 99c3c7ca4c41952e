package app.search;

import android.os.SystemClock;

import app.App;
import app.model.CheckConfig;
import app.resources.ServerConfig;

import java.util.Random;
import java.util.concurrent.CancellationException;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.Continuation;

/**
 * Races route lookups against the first two dsHosts entries and keeps whichever body first parses
 * as a CheckConfig.
 */
public final class FetchTask extends BaseFetchTask {
    public final ApiRequester worker;

    public FetchTask(ApiRequester worker) {
        super(worker, new RequestEntry(0, "hello", ""));
        this.worker = worker;
    }

    @Override
    public final void onResult(Object result, CodecState revision) {
        // Cleared before handing off so the worker's handler can start another request.
        ApiRequester.connecting = false;
        this.worker.handleResponse(result, revision);
    }

    @Override
    public final Object fetch(Continuation continuation) {
        String[] dsHosts = ServerConfig.dsHosts;
        // Random.nextInt(1) is always 0, so ipv4 is always 0 and ipv6 always 1; dsHosts needs at
        // least two entries.
        int ipv4 = new Random(System.currentTimeMillis()).nextInt(1) << 1;
        int ipv6 = (new Random(SystemClock.elapsedRealtime()).nextInt(1) << 1) + 1;
        Object lock = new Object();

        String ipv4Host = dsHosts[ipv4];
        Ref.ObjectRef ipv4Holder = new Ref.ObjectRef();
        GlobalScope scope = GlobalScope.INSTANCE;
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        Deferred ipv4Task = BuildersKt.async(scope, dispatcher, CoroutineStart.LAZY, new RouteUpdateTask(ipv4Host, ipv4Holder, lock, null));
        String ipv6Host = dsHosts[ipv6];
        Ref.ObjectRef ipv6Holder = new Ref.ObjectRef();
        Deferred ipv6Task = BuildersKt.async(scope, dispatcher, CoroutineStart.LAZY, new RouteUpdateTask(ipv6Host, ipv6Holder, lock, null));
        ipv4Task.start();
        ipv6Task.start();

        // Twelve seconds from now. The wait below targets deadline plus 500 ms, so its timeout is
        // at least 500 and never 0, which would wait forever.
        long deadline = SystemClock.elapsedRealtime() + 2000 + 10000L;
        long finishAt = 500 + deadline;
        ResultHolder resultHolder = new ResultHolder();
        CheckConfig checkConfig;

        // Both lookups notify the lock; the first one that parses wins
        synchronized (lock) {
            checkConfig = null;
            while (true) {
                long nowMs = SystemClock.elapsedRealtime();
                if (nowMs > deadline) {
                    break;
                }

                String ipv4Ip = ipv4Holder != null ? (String) ipv4Holder.element : null;
                if (ipv4Ip != null) {
                    if (ipv4Ip.length() != 0) {
                        try {
                            checkConfig = App.gson.fromJson(ipv4Ip, CheckConfig.class);
                        } catch (Throwable error) {
                            checkConfig = null;
                        }
                    } else {
                        checkConfig = null;
                    }

                    if (checkConfig != null) {
                        CodecState revision = resultHolder.revision;
                        revision.setSuccess(true);
                        revision.body = ipv4Ip;
                        break;
                    }

                    // An empty or unparsable body retires this route for the rest of the wait
                    // instead of being parsed again on every wake.
                    ipv4Holder = null;
                }

                String ipv6Ip = ipv6Holder != null ? (String) ipv6Holder.element : null;
                if (ipv6Ip != null) {
                    if (ipv6Ip.length() == 0) {
                        checkConfig = null;
                    } else {
                        checkConfig = null;
                        try {
                            checkConfig = App.gson.fromJson(ipv6Ip, CheckConfig.class);
                        } catch (Throwable error) {
                        }
                    }

                    if (checkConfig != null) {
                        CodecState revision = resultHolder.revision;
                        revision.setSuccess(true);
                        revision.body = ipv6Ip;
                        break;
                    }

                    ipv6Holder = null;
                }

                long remaining = finishAt - nowMs;
                try {
                    lock.wait(remaining);
                } catch (Throwable error) {
                }
            }
        }

        ipv4Task.cancel((CancellationException) null);
        ipv6Task.cancel((CancellationException) null);
        // checkConfig is null when neither route produced a parsable body before the deadline.
        return new Pair(resultHolder, checkConfig);
    }
}
