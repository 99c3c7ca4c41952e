/*
 * Holds two untyped slots, first and second, whose types depend on the constructor, with mode
 * recording which one built it. Each interface method casts the slots to what it needs, so a
 * method called on an instance built for another role fails with ClassCastException. The roles are
 * a JPEG segment collector into two lists, a bitmap cache pre-filler from a map, a pair of thread
 * pools, a caching string reader over a MapPreparer, an analytics reporter keyed by report mode
 * and app id, an output-target holder, and an Sdm stopper. toString special-cases only mode 1.
 */
package app.credential;

import app.bitmap.BitmapCache;
import app.bitmap.BitmapEntry;
import app.bitmap.BitmapKey;
import app.bitmap.BitmapPreFiller;
import app.bytes.ByteArrayPayload;
import app.bytes.StreamBody;
import app.bytes.XmpPayload;
import app.config.ConfigReader;
import app.event.EventData;
import app.hareport.HaReporter;
import app.jpeg.JpegReader;
import app.jpeg.SegmentVisitor;
import app.log.Logger2;
import app.maps.SecurityLog;
import app.net.ClientEngine;
import app.location.LocationDispatcher;
import app.output.OutputTarget;
import app.reportconfig.NamedConfig;
import report.ReportMode;
import app.taskpool.TaskThreadFactory;
import app.ui.MapPreparer;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.location.sdm.Sdm;
import com.huawei.wisesecurity.kfs.exception.ParamException;
import com.huawei.wisesecurity.ucs.credential.outer.HACapability;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ModeHolder implements HACapability, ConfigReader, SegmentVisitor, BitmapPreFiller {

    /**
     * Its type is set per constructor: a List, Map, ThreadPoolExecutor, ReportMode, OutputTarget
     * or LocationDispatcher.
     */
    public Object first;
    /**
     * One reporter shared across all instances, created lazily by onEvent under the class lock.
     */
    public static HaReporter haReporter;
    public Object second;
    /**
     * Set by every constructor; toString reads it.
     */
    public int mode;

    /**
     * Defaults to mode 6, which builds the two location thread pools.
     */
    public ModeHolder() {
        this(6);
    }

    /**
     * FILE is rejected here because it needs a stream from the PrintStream constructor. The cached
     * targets capture System.out or System.err at construction, so a later System.setOut doesn't
     * reach this holder, and other targets leave second null.
     */
    public ModeHolder(OutputTarget target) {
        this.mode = 12;
        if (target == OutputTarget.FILE) {
            throw new IllegalArgumentException();
        } else {
            this.first = target;
            if (target == OutputTarget.CACHED_SYS_OUT) {
                this.second = System.out;
            } else if (target == OutputTarget.CACHED_SYS_ERR) {
                this.second = System.err;
            } else {
                this.second = null;
            }

        }
    }

    /**
     * Pairs the FILE target with the given stream.
     */
    public ModeHolder(PrintStream printStream) {
        this.mode = 12;
        this.first = OutputTarget.FILE;
        this.second = printStream;
    }

    /**
     * Both slots must be Lists. Every segment goes into first. 0xFFE1 is the JPEG APP1 marker, and
     * an APP1 segment whose data starts with the four XMP signature bytes is also added to second
     * as the same XmpPayload object. Always returns true.
     */
    @Override
    public final boolean visitSegment(int marker, byte[] markerBytes, byte[] lengthBytes,
                           byte[] data) {
        if (marker != 0xFFE1) {
            ((List) (this.first)).add(new ByteArrayPayload(marker, markerBytes, lengthBytes, data));
        } else {
            byte[] signature = JpegReader.XMP_SIGNATURE;
            // Only segments whose first four bytes match the signature are XMP
            boolean isXmp = data.length >= 4;
            for (int index = 0; isXmp && index < 4; index++) {
                isXmp = data[index] == signature[index];
            }
            if (isXmp) {
                XmpPayload realXmp = new XmpPayload(marker, markerBytes, lengthBytes, data);
                ((List) (this.first)).add(realXmp);
                ((List) (this.second)).add(realXmp);
            } else {
                ((List) (this.first)).add(new ByteArrayPayload(marker, markerBytes, lengthBytes, data));
            }

        }
        return true;
    }

    @Override
    public final boolean visitStream(InputStream stream, byte[] bytes) {
        ((List)this.first).add(new StreamBody(stream, bytes));
        return true;
    }

    /**
     * first must map BitmapKey to Bitmap. A key whose cached entry exists and isn't recycled is
     * left alone; a missing or recycled entry is replaced by a new one marked preloaded.
     */
    @Override
    public final void preFill(BitmapCache cache) {
        for (Object item : ((Map) (this.first)).entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            BitmapKey key = (BitmapKey) entry.getKey();
            BitmapEntry existingBitmap = cache.get(key);
            if (existingBitmap != null && !BitmapEntry.isRecycled(existingBitmap)) {
                continue;
            }
            BitmapEntry newEntry = new BitmapEntry((Bitmap) entry.getValue());
            newEntry.state = BitmapEntry.PRELOADED_STATE;
            cache.put(key, newEntry);
        }
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }


    /**
     * first must be a ThreadPoolExecutor. Any Throwable, including a rejected execution, is caught
     * and logged, so the runnable is dropped without telling the caller.
     */
    public final void executeTask(Runnable runnable) {
        try {
            ((ThreadPoolExecutor) (this.first)).execute(runnable);
        } catch (Throwable e) {
            Logger2.errorToFile("ExecutorUtil", "ExecutorUtil fatal error");
        }

    }

    /**
     * first acts as a cache in front of the MapPreparer in second. A null lookup result returns
     * defaultValue without caching it, while a non-null result is stored, so later calls return it
     * even when they pass a different default. With the ConcurrentHashMap from the (Context,
     * String) constructor, a null key throws NullPointerException.
     */
    @Override
    public final String readString(String key, String defaultValue) {
        String value = (String) ((Map) (this.first)).get(key);
        if (value != null) {
            return value;
        } else {
            String value2 = ((MapPreparer) this.second).getValueOrDefault(key, defaultValue);
            if (value2 == null) {
                return defaultValue;
            } else {
                ((Map) (this.first)).put(key, value2);
                return value2;
            }
        }
    }

    /**
     * Both switch branches read "HA", so kind doesn't change the result; first gets the report
     * mode and second the app id, with mode 0.
     */
    public ModeHolder(ResourceProvider provider, ReportMode reportMode) {
        this.mode = 0;
        MapPreparer holder = (MapPreparer) provider;
        String appId;
        switch (holder.kind) {
            case 26:
                appId = holder.readValue("HA");
                break;
            default:
                appId = holder.readValue("HA");
                break;
        }
        this.first = reportMode;
        this.second = appId;
    }

    @Override
    public final void onEvent(final Context context, String eventName, EventData eventData) {
        synchronized (ModeHolder.class) {
            if (haReporter == null) {
                HaReporter base;
                try {
                    base = new HaReporter(context, (String) (this.second),
                            new NamedConfig("Credential", 1));
                } catch (ParamException e) {
                    SecurityLog.error("BaseReporter", "HaReporter instance exception: {0}", e.getMessage());
                    base = null;
                }

                haReporter = base;
            }

            if (haReporter != null) {
                if (ReportMode.REPORT_ALWAYS == (ReportMode) this.first) {
                    SecurityLog.info("BaseReporter", "set OobeCheckOff.");
                    haReporter.config.oobeCheckEnabled = false;
                }

                haReporter.report(context, eventData);
            }
        }
    }

    /**
     * Note the order: headers go into second and body into first.
     */
    public ModeHolder(int type, Object headers, Object body) {
        this.mode = type;
        this.second = headers;
        this.first = body;
    }

    /**
     * Mode 1 with an empty cache map; sneakyThrow rethrows any checked exception from the
     * MapPreparer constructor without declaring it.
     */
    public ModeHolder(Context context, String name) {
        try {
            this.mode = 1;
            this.first = new ConcurrentHashMap();
            this.second = new MapPreparer(context, name, 2);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Mode 5 leaves first null and keeps only the engine.
     */
    public ModeHolder(ClientEngine clientEngine) {
        this.mode = 5;
        this.second = clientEngine;
    }

    public ModeHolder(Object firstValue, Object secondValue, int mode) {
        this.mode = mode;
        this.first = firstValue;
        this.second = secondValue;
    }

    /**
     * Mode 6 builds the pools, mode 8 leaves both slots null, and any other value puts a new Sdm
     * in second with first null.
     */
    public ModeHolder(int i) {
        this.mode = i;
        if (i != 6) {
            if (i != 8) {
                this.first = null;
                this.second = null;
                this.second = new Sdm();
            }
        } else {
            // With an unbounded LinkedBlockingQueue the pool never grows past its 10 core threads,
            // so the maximum of 100 isn't reached; core timeout lets idle threads end after 60
            // seconds.
            this.first = new ThreadPoolExecutor(10, 100, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new TaskThreadFactory("Location-Task", 1));
            ((ThreadPoolExecutor) (this.first)).allowCoreThreadTimeOut(true);
            // The scheduled pool also lets its 10 core threads time out after 60 seconds idle.
            this.second = new ScheduledThreadPoolExecutor(10, new TaskThreadFactory("Loc-Task-Delay", 1));
            ((ThreadPoolExecutor) (this.second)).setKeepAliveTime(60L, TimeUnit.SECONDS);
            ((ThreadPoolExecutor) (this.second)).allowCoreThreadTimeOut(true);
        }
    }

    /**
     * first must hold the LocationDispatcher, which no constructor sets, and second the Sdm; a
     * null first only logs.
     */
    public final void stopSdm() {
        LocationDispatcher locationDispatcher = (LocationDispatcher) this.first;
        if (locationDispatcher == null) {
            Logger2.info("SdmWrapper", "no need stop");
        } else {
            Sdm sdm = (Sdm) this.second;
            if (sdm == null) {
                Logger2.error("SdmWrapper", "no sdm to stop");
            } else {
                // Posts message 2 with the dispatcher only when c and g are present and g is
                // alive.
                if (sdm.c != null && sdm.g != null && sdm.g.isAlive()) {
                    int crowdsourcingState = com.huawei.location.crowdsourcing.do_.c;
                    sdm.c.obtainMessage(2, locationDispatcher).sendToTarget();
                }

                // f is always quit and cleared, and first is cleared so a second call logs "no
                // need stop"; a null f here would throw NullPointerException.
                sdm.f.quitSafely();
                sdm.f = null;
                this.first = null;
                Logger2.info("SdmWrapper", "sdm stop success");
            }
        }
    }

    /**
     * Mode 1 returns a fixed string, and every other mode uses Object's default.
     */
    @Override
    public String toString() {
        switch (this.mode) {
            case 1:
                return "SecurityResourcesReader{mKey=, encrypt=true}";
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
