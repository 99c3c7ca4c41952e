package app.search;

import android.os.HandlerThread;
import android.os.Message;

import app.AppUtils;
import app.ui4.ByteCodec;
import app.ui4.MainThread;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import service.DriverService;

/**
 * Starts the track writer of one startup request (version = TrackWriterQueue.requestId when it was
 * made): opens the "coords" file, keeps its records when the header belongs to the session token
 * (tag), runs a TrackWriter on its own thread and installs it as TrackWriterQueue.activeHandler on the
 * main thread, handing it the messages queued meanwhile. The work does not suspend, so
 * LoadCacheContinuation is never needed to resume it.
 */
public final class CacheLoader {
    public final WeakReference owner;
    public final int version;
    public final String tag;

    public CacheLoader(WeakReference owner, int version, String tag) {
        this.owner = owner;
        this.version = version;
        this.tag = tag;
    }

    public final Object loadCache(boolean first, Continuation continuation) {
        DriverService service = (DriverService) this.owner.get();
        if (service == null || service.destroyed) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ResetFlagCoroutine(this, null));
            return Unit.INSTANCE;
        }
        try {
            RandomAccessFile file = new RandomAccessFile(new File(service.getFilesDir(), "coords"), "rw");
            CRC32 crc = new CRC32();
            int headerSize = 0;
            int start = 0;
            int count = 0;
            String token = null;
            byte[] tokenBytes = null;
            String tag = this.tag;
            if (tag != null && tag.length() != 0) {
                byte[] key = tag.getBytes(StandardCharsets.UTF_8);
                int crcOffset = key.length + 8;
                int headerLength = key.length + 12;
                if (file.length() >= headerLength) {
                    byte[] header = new byte[headerLength];
                    file.seek(0L);
                    file.readFully(header);
                    // The header is start, count and the key, XORed with the key, then a CRC32 of
                    // those bytes as stored; see TrackWriter.writeHeader.
                    crc.reset();
                    crc.update(header, 0, crcOffset);
                    long stored = readInt(header, crcOffset) & 0xFFFFFFFFL;
                    if (stored == crc.getValue()) {
                        ByteCodec.applyKey(header, crcOffset, key.length, key);
                        if (Arrays.equals(Arrays.copyOfRange(header, 8, crcOffset), key)) {
                            headerSize = headerLength;
                            start = readInt(header, 0);
                            count = readInt(header, 4);
                            token = tag;
                            tokenBytes = key;
                        }
                    }
                }
            }
            HandlerThread thread = new HandlerThread("coords");
            thread.start();
            final TrackWriter reader = new TrackWriter(thread.getLooper(), this.owner, crc, file, headerSize, start, count, token, tokenBytes, 0.0d, 0.0d);
            MainThread.runOnMain(() -> install(reader));
        } catch (Throwable failure) {
            AppUtils.recordException(failure);
            TrackWriterQueue.failureCount++;
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ResetFlagCoroutine(this, null));
        }
        return Unit.INSTANCE;
    }

    /** Main thread: installs reader unless a newer startup took over, and hands it the queue. */
    public final void install(TrackWriter reader) {
        if (!TrackWriterQueue.requestPending || TrackWriterQueue.requestId != this.version || TrackWriterQueue.activeHandler != null) {
            reader.release();
            return;
        }
        TrackWriterQueue.activeHandler = reader;
        TrackWriterQueue.requestPending = false;
        TrackWriterQueue.failureCount = 0;
        ArrayList pending = TrackWriterQueue.pendingMessages;
        for (int i = 0; i < pending.size(); i++) {
            reader.sendMessage((Message) pending.get(i));
        }
        pending.clear();
    }

    private static int readInt(byte[] buf, int offset) {
        return (buf[offset] & 0xFF) | (buf[offset + 1] & 0xFF) << 8 | (buf[offset + 2] & 0xFF) << 16 | (buf[offset + 3] & 0xFF) << 24;
    }
}
