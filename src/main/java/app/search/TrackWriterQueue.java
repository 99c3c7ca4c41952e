package app.search;

import android.location.Location;
import android.os.Message;
import app.ui4.AppUtils;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ThreadPoolDispatcherKt;
import service.DriverService;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.zip.CRC32;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the track writer and the messages queued for it while it starts up.
 */
public abstract class TrackWriterQueue {
    public static int sessionCount;
    public static int failureCount;
    public static int requestId;
    public static String lastTag;
    public static boolean requestPending;
    public static TrackWriter activeHandler;
    public static final ArrayList pendingMessages = new ArrayList();
    public static Location lastLocation;
    public static long lastUpdate;

    /**
     * With the same tag, only the newest queued message with this what is replaced. A different
     * tag drops the whole queue and remembers the new tag.
     */
    public static final void queueMessage(int what, String tag, Object obj) {
        ArrayList arrayList = pendingMessages;
        int size = arrayList.size();
        if (Intrinsics.areEqual(tag, lastTag)) {
            int index = size - 1;
            while (-1 < index) {
                Message message = (Message) arrayList.get(index);
                if (message.what == what) {
                    arrayList.remove(index);
                    break;
                }
                index--;
            }

        } else {
            if (size > 0) {
                arrayList.clear();
            }
            lastTag = tag;
        }
        Message queued = new Message();
        queued.what = what;
        queued.obj = obj;
        arrayList.add(queued);
    }

    /**
     * The first call with no writer launches startup, which sets requestPending. The message is
     * then queued, so true is returned. False means no writer exists and no startup is running.
     */
    public static final boolean sendTransient(DriverService driverService, String tag, boolean flag, int value) {
        TrackWriter trackWriter = getActiveHandler(driverService, tag);
        WeakReference weakReference = driverService.selfRef;
        if (trackWriter != null) {
            ReadRequest serviceTicket = new ReadRequest(weakReference, tag, flag, value);
            Message message = new Message();
            message.what = 2;
            message.obj = serviceTicket;
            trackWriter.sendMessage(message);
            return true;
        }
        if (requestPending) {
            queueMessage(2, tag, new ReadRequest(weakReference, tag, flag, value));
            return true;
        }
        return false;
    }

    /**
     * Returns null while a startup is pending, after five failures, or right after launching a
     * startup. Each launch raises requestId so that older loads can be ignored.
     */
    public static final TrackWriter getActiveHandler(DriverService driverService, String tag) {
        TrackWriter back = activeHandler;
        if (back == null) {
            if (requestPending) {
                return null;
            } else if (failureCount >= 5) {
                return null;
            } else {
                requestPending = true;
                int request = requestId + 1;
                requestId = request;
                CacheLoader cacheLoader = new CacheLoader(driverService.selfRef, request, tag);
                BuildersKt.launch(GlobalScope.INSTANCE, ThreadPoolDispatcherKt.newSingleThreadContext("coords"), CoroutineStart.DEFAULT, new StartupTask(cacheLoader, null));
                return null;
            }
        } else {
            return back;
        }
    }

    // Reads a 26-byte record: 22 bytes of data followed by their CRC32.
    public static final boolean readLocationRecord(long position, RandomAccessFile randomAccessFile, byte[] buffer, byte[] key, int salt, CacheRecord header, CRC32 crc32) throws IOException {
        // Seeks only when needed, so records read in sequence avoid extra seeks.
        if (randomAccessFile.getFilePointer() != position) {
            randomAccessFile.seek(position);
        }
        int offset = 0;
        // Reads until all 26 bytes arrive. Zero-length reads are retried, and end of file stops
        // the loop.
        while (true) {
            int remaining = 26 - offset;
            if (remaining <= 0) {
                break;
            }
            int read = randomAccessFile.read(buffer, offset, remaining);
            if (read < 0) {
                break;
            }
            if (read > 0) {
                offset += read;
            }
        }
        // A partial record at the end of the file counts as unreadable.
        if (offset < 26) {
            return false;
        }
        crc32.reset();
        crc32.update(buffer, 0, 22);
        // The checksum covers the bytes as stored, so it is checked before decoding.
        if (AppUtils.readUInt32(buffer, 22) != crc32.getValue()) {
            return false;
        }
        AppUtils.decode(buffer, 22, salt, key);
        header.latitude = AppUtils.readInt32(0, buffer);
        header.longitude = AppUtils.readInt32(4, buffer);
        // Bytes 8 to 15 are assembled little-endian into one 64-bit value.
        header.time = (buffer[8] & 0xffL) | ((buffer[9] & 0xffL) << 8) | ((buffer[10] & 0xffL) << 16) | ((buffer[11] & 0xffL) << 24) | ((buffer[12] & 0xffL) << 32) | ((buffer[13] & 0xffL) << 40) | ((buffer[14] & 0xffL) << 48) | ((buffer[15] & 0xffL) << 56);
        header.speed = AppUtils.readInt16(16, buffer);
        header.bearing = AppUtils.readInt16(18, buffer);
        header.accuracy = AppUtils.readInt16(20, buffer);
        return true;
    }

    /**
     * Drops the writer's queued work before sending it message 10, so nothing queued earlier runs
     * after it.
     */
    public static final void reset() {
        failureCount = 0;
        sessionCount = 0;
        requestPending = false;
        pendingMessages.clear();
        lastTag = null;
        TrackWriter trackWriter = activeHandler;
        if (trackWriter != null) {
            trackWriter.removeCallbacksAndMessages(null);
            trackWriter.sendEmptyMessage(10);
            activeHandler = null;
        }
    }
}
