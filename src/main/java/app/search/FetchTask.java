package app.search;

import android.os.SystemClock;

import app.App;
import app.model.CheckConfig;
import app.resources.ServerConfig;

import java.util.Random;

/**
 * Races route lookups against the first two dsHosts entries and keeps whichever body first parses
 * as a CheckConfig.
 */
public final class FetchTask extends BaseFetchTask {
    public final HttpClient worker;

    public FetchTask(WorkerThread worker) {
        super(worker, new RequestInfo(0, "hello", ""));
        this.worker = worker;
    }

    @Override
    public final void onResult(Object result, AdFormViews revision) {
        // Cleared before handing off so the worker's handler can start another request.
        HttpClient.inFlight = false;
        this.worker.handleResponse(result, revision);
    }

    @Override
    public final Object fetch(c9.new_ continuation) {
        String[] dsHosts = ServerConfig.dsHosts;
        // Random.nextInt(1) is always 0, so ipv4 is always 0 and ipv6 always 1; dsHosts needs at
        // least two entries.
        int ipv4 = new Random(System.currentTimeMillis()).nextInt(1) << 1;
        int ipv6 = (new Random(SystemClock.elapsedRealtime()).nextInt(1) << 1) + 1;
        Object lock = new Object();

        String ipv4Host = dsHosts[ipv4];
        kc.finally_ ipv4Holder = new kc.finally_();
        u9.import_ scope = u9.import_.a;
        aa.for_ dispatcher = u9.lpt8.b;
        u9.abstract_ ipv4Task = o8.do_.B(scope, dispatcher, 2, new RouteUpdateTask(ipv4Host, ipv4Holder, lock, null));
        String ipv6Host = dsHosts[ipv6];
        kc.finally_ ipv6Holder = new kc.finally_();
        u9.abstract_ ipv6Task = o8.do_.B(scope, dispatcher, 2, new RouteUpdateTask(ipv6Host, ipv6Holder, lock, null));
        ipv4Task.a0();
        ipv6Task.a0();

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

                String ipv4Ip = ipv4Holder != null ? (String) ipv4Holder.a : null;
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
                        AdFormViews revision = resultHolder.revision;
                        revision.success = true;
                        revision.body = ipv4Ip;
                        break;
                    }

                    // An empty or unparsable body retires this route for the rest of the wait
                    // instead of being parsed again on every wake.
                    ipv4Holder = null;
                }

                String ipv6Ip = ipv6Holder != null ? (String) ipv6Holder.a : null;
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
                        AdFormViews revision = resultHolder.revision;
                        revision.success = true;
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

        ipv4Task.e(null);
        ipv6Task.e(null);
        // checkConfig is null when neither route produced a parsable body before the deadline.
        return new y8.new_(resultHolder, checkConfig);
    }
}
