/*
 * Keeps a cache file of location fixes for the current token, driven by messages on its own
 * Looper: a header of key length + 12 bytes (live start index, live count, token bytes, CRC)
 * followed by fixed 26-byte records. Message 1 writes a sample, after which a throttle window
 * holds later samples in the pending list until a sample after the window flushes them in order.
 * Message 2 encodes live records, then pending samples, into one TrackingData capped near 10240
 * characters and posts it to the main thread without removing anything. Message 3 drops the
 * confirmed prefix from file and queue. More than two failures release the file and quit the
 * looper.
 */
package app.search;

import app.search.CallbackTask;
import app.ui.DispatchTask;
import app.AppUtils;
import app.model.TrackingData;
import app.update.IoUtils;
import app.ui4.ByteCodec;
import app.ui4.MainThread;
import kotlin.jvm.internal.Intrinsics;

import service.DriverService;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.RandomAccessFile;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;
import kotlin.text.Charsets;

/**
 * Handler that appends location samples to a cache file of 26-byte records and reads them back in batches.
 */
public final class TrackWriter extends Handler {
    /**
     * Scratch space for one record, reused by writeRecord and every readLocationRecord call, so
     * one record is encoded or decoded at a time.
     */
    public final byte[] recordBuffer = new byte[26];
    /**
     * Weak reference to the DriverService; when its target is gone, exceptions in writeRecord and
     * writeHeader are not reported, but the methods still return false.
     */
    public final WeakReference owner;
    /**
     * LocationSample objects waiting to be written, oldest first. They count against the 50000 cap
     * together with pointCount, and a batch read appends them after the stored records.
     */
    public final ArrayList pending;
    public final CRC32 crc;
    public final RandomAccessFile file;
    /**
     * Reusable header scratch, replaced by a larger array when shorter than keyLength + 12.
     * rewriteRecords allocates its own array when this one is too short and does not store it
     * back.
     */
    public byte[] buffer;
    /**
     * Header length of the current file (token byte length + 12), used as the byte offset of
     * record 0; zero until a token is set.
     */
    public int headerSize;
    /**
     * Index of the first live record, not a count. Records before it are dead space left by
     * message 3 until rewriteRecords moves the live ones to the front.
     */
    public int recordCount;
    /**
     * Number of live records from recordCount on; live record i sits at byte headerSize +
     * (recordCount + i) * 26.
     */
    public int pointCount;
    /**
     * Failure counter that is never reset in this class, so the third failed append or read
     * overall releases the writer.
     */
    public int failures;
    /**
     * Reusable array of per-point time deltas for batch reads, starting at 100 entries.
     */
    public long[] timestamps;
    /**
     * Current token. tokenBytes holds its UTF-8 bytes, which are copied into the header and passed
     * as the key to ByteCodec.applyKey for every header and record.
     */
    public String token;
    public byte[] tokenBytes;
    /**
     * Position of the most recently accepted sample, compared with == to detect samples that did
     * not move.
     */
    public double lastLatitude;
    public double lastLongitude;
    /**
     * SystemClock.elapsedRealtime deadline. Until it passes, same-token samples are only queued;
     * it is set 20 s ahead after a successful write and 5 s ahead after a failed flush.
     */
    public long throttleUntil;

    /**
     * Restores saved state. A header size or count of zero or less, a null token, or a (0, 0)
     * position leaves that field at its default, and tokenBytes is taken only together with a
     * non-null token.
     */
    public TrackWriter(Looper looper, WeakReference owner, CRC32 crc, RandomAccessFile file, int headerSize, int recordCount, int pointCount, String token, byte[] tokenBytes, double lastLatitude, double lastLongitude) {
        super(looper);
        this.pending = new ArrayList();
        this.owner = owner;
        this.crc = crc;
        this.file = file;
        if (headerSize > 0) {
            this.headerSize = headerSize;
        }
        if (recordCount > 0) {
            this.recordCount = recordCount;
        }
        if (pointCount > 0) {
            this.pointCount = pointCount;
        }
        if (token != null) {
            this.token = token;
            this.tokenBytes = tokenBytes;
        }
        if (lastLatitude != 0.0d || lastLongitude != 0.0d) {
            this.lastLatitude = lastLatitude;
            this.lastLongitude = lastLongitude;
        }
    }

    /**
     * Sets the live window to count records from index start and, when start > count, copies them
     * to just after the header. Example with a 20-byte header: start 30 and count 10 copy 260
     * bytes from offset 800 to offset 20, then write start 0. The header is first written with the
     * old start, so an interrupted copy still leaves it pointing at intact records; the copy only
     * overwrites dead slots before start.
     */
    public final void rewriteRecords(WeakReference reference, RandomAccessFile randomAccessFile, int start, int count, byte[] key, int keyLength) {
        int headerLength = keyLength + 12;
        byte[] current = this.buffer;
        int filled = 0;
        // A freshly allocated header array here is not kept in this.buffer.
        byte[] header = (current == null || current.length < headerLength) ? new byte[headerLength] : current;
        if (writeHeaderChecked(randomAccessFile, start, count, key, keyLength, header, headerLength)) {
            this.recordCount = start;
            this.pointCount = count;
            // With start > count the source bytes begin past the end of the destination bytes, so
            // the two ranges never overlap; otherwise the records stay in place.
            if (start > count) {
                // Move the live records to the front of the file in chunks.
                int bytesToMove = count * 26;
                // The copy buffer holds at most 100 KiB, and less when fewer bytes need moving.
                byte[] chunk = new byte[Math.min(100 * 1024, bytesToMove)];
                try {
                    randomAccessFile.seek((long) start * 26 + headerLength);
                    int remaining = bytesToMove;
                    int writePosition = headerLength;
                    while (remaining > 0) {
                        // Reads after the bytes already in the chunk. A read of 0 retries, and a
                        // short read loops back for more unless end of file (-1) was reached.
                        int toRead = Math.min(remaining, 100 * 1024) - filled;
                        int read = randomAccessFile.read(chunk, filled, toRead);
                        if (read == 0) {
                            continue;
                        }
                        if (read > 0) {
                            filled += read;
                        }
                        if (filled < toRead && read >= 0) {
                            continue;
                        }
                        // Remembers the read position, writes the filled bytes at the destination,
                        // then returns to reading; at end of file the partial chunk is written and
                        // the copy stops.
                        long filePointer = randomAccessFile.getFilePointer();
                        randomAccessFile.seek(writePosition);
                        randomAccessFile.write(chunk, 0, filled);
                        if (read <= 0) {
                            break;
                        }
                        randomAccessFile.seek(filePointer);
                        writePosition += filled;
                        remaining -= filled;
                        filled = 0;
                    }
                    // Only after the copy does the header point at start 0; writeHeader also sets
                    // the file length to header plus count records.
                    if (writeHeaderChecked(randomAccessFile, 0, count, key, keyLength, header, headerLength)) {
                        this.recordCount = 0;
                        long length = randomAccessFile.length();
                        // The extra truncation runs only for files of at least 100 KiB that are
                        // still longer than header plus moved data; a failed setLength is ignored.
                        if (length < 102400) {
                            return;
                        }
                        long newLength = headerLength + bytesToMove;
                        if (length <= newLength) {
                            return;
                        }
                        try {
                            randomAccessFile.setLength(newLength);
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Throwable th) {
                    // An exception during the copy leaves the header written with the old start,
                    // and it is reported only while the service is alive.
                    DriverService appHost = (DriverService) reference.get();
                    if (appHost != null) {
                        AppUtils.recordException(th);
                    }
                }
            }
        }
    }

    /**
     * Drops queued samples, closes the file and quits the looper, so no further messages are
     * handled. It runs on message 10 and after repeated failures.
     */
    public final void release() {
        this.pending.clear();
        IoUtils.closeQuietly(this.file);
        getLooper().quit();
    }

    /**
     * Writes one 26-byte record: latitude, longitude, time, speed, bearing, accuracy and CRC.
     */
    public final boolean writeRecord(RandomAccessFile randomAccessFile, int offset, int index, Location location, long time, int accuracy, byte[] key, int keyLength, byte[] record) {
        // Scaling: degrees × 1e6 as ints, time as 8 little-endian bytes, speed × 360 and bearing ×
        // 10 capped at 32767, accuracy × 100. Example: latitude 52.5 becomes 52500000, latitude 95
        // is clamped to 90000000, speed 10.0 becomes 3600 and bearing 270.5 becomes 2705.
        try {
            // offset is the header length, so record index i starts at offset + i * 26.
            randomAccessFile.seek((long) index * 26 + offset);
            int latitude = (int) (Math.max(-90.0d, Math.min(90.0d, location.getLatitude())) * 1000000.0d);
            int longitude = (int) (Math.max(-180.0d, Math.min(180.0d, location.getLongitude())) * 1000000.0d);
            ByteCodec.putInt(record, latitude, 0);
            ByteCodec.putInt(record, longitude, 4);
            record[8] = (byte) (time & 255);
            record[9] = (byte) ((time >>> 8) & 255);
            record[10] = (byte) ((time >>> 16) & 255);
            record[11] = (byte) ((time >>> 24) & 255);
            record[12] = (byte) ((time >>> 32) & 255);
            record[13] = (byte) ((time >>> 40) & 255);
            record[14] = (byte) ((time >>> 48) & 255);
            record[15] = (byte) ((time >>> 56) & 255);
            // A missing speed or bearing is stored as 0; speeds above 32767 / 360, about 91,
            // saturate.
            ByteCodec.putShort(location.hasSpeed() ? Math.min(32767, (int) (Math.max(0.0f, location.getSpeed()) * 360.0f)) : 0, 16, record);
            ByteCodec.putShort(location.hasBearing() ? Math.min(32767, (int) (Math.min(360.0f, Math.max(0.0f, location.getBearing())) * 10.0f)) : 0, 18, record);
            ByteCodec.putShort(accuracy * 100, 20, record);
            // The CRC covers bytes 0–21 after ByteCodec.applyKey has been given the record, the
            // key and its length, and it is stored as 4 bytes at offset 22.
            this.crc.reset();
            ByteCodec.applyKey(record, 22, keyLength, key);
            this.crc.update(record, 0, 22);
            ByteCodec.putUnsignedInt(this.crc.getValue(), record, 22);
            randomAccessFile.write(record, 0, 26);
            return true;
        } catch (Throwable th) {
            DriverService appHost = (DriverService) this.owner.get();
            if (appHost != null) {
                AppUtils.recordException(th);
            }
            return false;
        }
    }

    /**
     * Header layout: start at 0, count at 4, key bytes at 8, CRC at keyLength + 8. A count of zero
     * or less truncates the file to zero bytes instead, so an empty cache has no header. Example:
     * an 8-byte key gives a 20-byte header, and start 3 with count 5 sets the length to (3 + 5) *
     * 26 + 20 = 228, keeping the dead records before start.
     */
    public final boolean writeHeader(RandomAccessFile randomAccessFile, int start, int count, byte[] key, int keyLength, byte[] header, int headerLength) {
        try {
            if (count <= 0) {
                randomAccessFile.setLength(0L);
                return true;
            }
            randomAccessFile.seek(0L);
            ByteCodec.putInt(header, start, 0);
            ByteCodec.putInt(header, count, 4);
            // The header array must hold keyLength + 12 bytes; a shorter one makes the copy or CRC
            // write throw, and the method returns false.
            System.arraycopy(key, 0, header, 8, keyLength);
            CRC32 crc32 = this.crc;
            crc32.reset();
            int crcOffset = keyLength + 8;
            ByteCodec.applyKey(header, crcOffset, keyLength, key);
            crc32.update(header, 0, crcOffset);
            ByteCodec.putUnsignedInt(crc32.getValue(), header, crcOffset);
            randomAccessFile.write(header, 0, headerLength);
            long length = ((long) start + count) * 26 + headerLength;
            try {
                // Trimming the file to the header plus start + count records is best effort. A failed
                // setLength still reports success because the header is already written.
                randomAccessFile.setLength(length);
                return true;
            } catch (Throwable ignored) {
                return true;
            }
        } catch (Throwable th) {
            DriverService appHost = (DriverService) this.owner.get();
            if (appHost != null) {
                AppUtils.recordException(th);
            }
            return false;
        }
    }

    /**
     * Tries writeHeader a second time if the first attempt fails.
     */
    public final boolean writeHeaderChecked(RandomAccessFile randomAccessFile, int start, int count, byte[] key, int keyLength, byte[] header, int headerLength) {
        return writeHeader(randomAccessFile, start, count, key, keyLength, header, headerLength) || writeHeader(randomAccessFile, start, count, key, keyLength, header, headerLength);
    }

    /**
     * Message codes: 1 appends a sample, 2 reads a batch, 3 drops a confirmed batch, 10 shuts down.
     */
    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        // Message 1 must carry a LocationSample; any other object is ignored.
        if (what == 1) {
            Object obj = message.obj;
            LocationSample sample = obj instanceof LocationSample ? (LocationSample) obj : null;
            // Samples are dropped once queued plus stored points reach 50000, for example 10
            // pending with 49990 stored.
            if (sample == null || this.pending.size() + this.pointCount >= 50000) {
                return;
            }
            RandomAccessFile randomAccessFile = this.file;
            String currentToken = this.token;
            int accuracy = sample.accuracy;
            Location location = sample.location;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String sampleToken = sample.token;
            // A different token starts a new track: stored counts and the queue are discarded.
            boolean sameToken = Intrinsics.areEqual(sampleToken, currentToken);
            Reference owner = sample.owner;
            int header;
            byte[] key;
            byte[] headerBuffer;
            double previousLongitude;
            int start;
            int keyLength;
            int headerLength;
            double previousLatitude;
            int written;
            if (sameToken) {
                previousLatitude = this.lastLatitude;
                previousLongitude = this.lastLongitude;
                // Inside the throttle window the sample only joins the queue and nothing is
                // written.
                if (SystemClock.elapsedRealtime() < this.throttleUntil) {
                    // While throttled, queue the sample, replacing the last one if the position did not change.
                    int size = this.pending.size();
                    if (size > 0 && latitude == previousLatitude && longitude == previousLongitude) {
                        this.pending.set(size - 1, sample);
                        return;
                    }
                    this.lastLatitude = latitude;
                    this.lastLongitude = longitude;
                    this.pending.add(sample);
                    return;
                }
                // header is the record offset taken from headerSize, while headerLength is
                // recomputed from the key for header writes.
                header = this.headerSize;
                key = this.tokenBytes;
                Intrinsics.checkNotNull(key);
                keyLength = key.length;
                headerLength = keyLength + 12;
                headerBuffer = this.buffer;
                if (headerBuffer == null || headerBuffer.length < headerLength) {
                    headerBuffer = new byte[headerLength];
                    this.buffer = headerBuffer;
                }
                start = this.recordCount;
                written = this.pointCount;
            } else {
                // Counts reset to 0, so the new track's records are written from index 0.
                this.pointCount = 0;
                this.recordCount = 0;
                this.pending.clear();
                // The new token's UTF-8 bytes become the key for the header and all records.
                key = sampleToken.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(key, "getBytes(...)");
                keyLength = key.length;
                header = keyLength + 12;
                headerBuffer = this.buffer;
                if (headerBuffer == null || headerBuffer.length < header) {
                    headerBuffer = new byte[header];
                    this.buffer = headerBuffer;
                }
                // With a previous non-empty token, that token is passed to StoredValue under
                // "token" while the service is alive, and a count-0 header write truncates the
                // file. Without one, the file is not truncated; the reset counts alone make later
                // writes start at index 0.
                if (currentToken != null && currentToken.length() != 0) {
                    this.lastLatitude = 0.0d;
                    this.lastLongitude = 0.0d;
                    DriverService appHost = (DriverService) owner.get();
                    if (appHost != null) {
                        DriverService service = (DriverService) appHost;
                        if (!service.destroyed) {
                            new StoredValue(service, String.class).put("token", currentToken);
                        }
                    }
                    // If the file cannot be cleared, no token is kept, so the next sample starts
                    // over. The third failure overall releases the writer and posts DispatchTask
                    // 15 to the main thread.
                    if (!writeHeaderChecked(randomAccessFile, 0, 0, key, keyLength, headerBuffer, header)) {
                        this.headerSize = 0;
                        this.token = null;
                        this.tokenBytes = null;
                        this.lastLatitude = 0.0d;
                        this.lastLongitude = 0.0d;
                        if (++this.failures > 2) {
                            release();
                            MainThread.runOnMain(new DispatchTask(15, this, owner));
                        }
                        return;
                    }
                    this.headerSize = header;
                    this.token = sampleToken;
                    this.tokenBytes = key;
                } else {
                    this.headerSize = header;
                    this.token = sampleToken;
                    this.tokenBytes = key;
                }
                headerLength = header;
                // For a new token the previous position is (0, 0), so any first sample not exactly
                // at (0, 0) counts as moved.
                previousLongitude = 0.0d;
                previousLatitude = 0.0d;
                written = 0;
                start = 0;
            }
            boolean moved;
            // Only an identical latitude and longitude count as not moved.
            if (latitude == previousLatitude && longitude == previousLongitude) {
                moved = false;
            } else {
                this.lastLatitude = latitude;
                this.lastLongitude = longitude;
                moved = true;
            }
            // The queue is flushed first, in order, at consecutive indices after the live records;
            // each write gets one retry.
            int size = this.pending.size();
            int index = 0;
            while (index < size) {
                LocationSample queued = (LocationSample) this.pending.get(index);
                int position = start + written;
                long time = queued.time;
                int queuedAccuracy = queued.accuracy;
                byte[] record = this.recordBuffer;
                if (writeRecord(randomAccessFile, header, position, queued.location, time, queuedAccuracy, key, keyLength, record) || writeRecord(randomAccessFile, header, position, queued.location, time, queuedAccuracy, key, keyLength, record)) {
                    written++;
                    index++;
                    continue;
                }
                // A queued write failed. What was flushed so far is committed to the header, the
                // throttle is shortened to 5 s and the flushed entries are dropped. The current
                // sample then goes after the rest of the queue, and the failure still counts
                // below.
                if (writeHeaderChecked(randomAccessFile, start, written, key, keyLength, headerBuffer, headerLength)) {
                    this.pointCount = written;
                    this.throttleUntil = SystemClock.elapsedRealtime() + 5000L;
                    this.pending.subList(0, index).clear();
                }
                this.pending.add(sample);
                break;
            }
            // The whole queue was written, so the current sample goes into the next slot.
            if (index >= size) {
                this.pending.clear();
                int position = start + written;
                long time = sample.time;
                byte[] record = this.recordBuffer;
                if (writeRecord(randomAccessFile, header, position, location, time, accuracy, key, keyLength, record) || writeRecord(randomAccessFile, header, position, location, time, accuracy, key, keyLength, record)) {
                    // A sample at an unchanged position is written but not counted, so the next
                    // append reuses its slot. pointCount still includes the flushed queue entries.
                    if (!moved) {
                        this.pointCount = written;
                        this.throttleUntil = SystemClock.elapsedRealtime() + 20000L;
                        return;
                    }
                    // A moved sample is counted, and pointCount changes only after the header
                    // holding the new count has been written. A 20 s throttle then starts.
                    written++;
                    if (writeHeaderChecked(randomAccessFile, start, written, key, keyLength, headerBuffer, headerLength)) {
                        this.pointCount = written;
                        this.throttleUntil = SystemClock.elapsedRealtime() + 20000L;
                        return;
                    }
                }
            }
            // Reached after any failed write or header update; more than two failures overall
            // release the file and post DispatchTask 15.
            if (++this.failures > 2) {
                release();
                MainThread.runOnMain(new DispatchTask(15, this, owner));
            }
        } else if (what == 2) {
            Object obj = message.obj;
            ReadRequest request = obj instanceof ReadRequest ? (ReadRequest) obj : null;
            if (request == null) {
                return;
            }
            int count = this.pointCount;
            TrackingData trackingData;
            boolean failed;
            long lastTime;
            // Only a matching token with live records is read; otherwise an EMPTY result with
            // failed false is posted. Reading removes nothing, because records stay until message
            // 3 confirms them.
            if (count > 0 && Intrinsics.areEqual(request.token, this.token)) {
                RandomAccessFile randomAccessFile = this.file;
                byte[] key = this.tokenBytes;
                Intrinsics.checkNotNull(key);
                int keyLength = key.length;
                int start = this.recordCount;
                int headerLength = keyLength + 12;
                // Byte offset of the first live record, for example start 4 with a 20-byte header
                // gives 4 * 26 + 20 = 124.
                long base = start * 26L + headerLength;
                byte[] recordBytes = this.recordBuffer;
                CacheRecord record = new CacheRecord();
                StringBuilder points = new StringBuilder();
                StringBuilder attributes = new StringBuilder();
                // Each delta is measured from the previous time, starting from 0, so the first
                // delta is the absolute time.
                long[] deltas = this.timestamps;
                if (deltas == null) {
                    deltas = new long[100];
                    this.timestamps = deltas;
                }
                int capacity = deltas.length;
                CRC32 crc32 = this.crc;
                lastTime = 0L;
                int written = 0;
                int index = 0;
                double firstLatitude = 0.0d;
                double firstLongitude = 0.0d;
                boolean first = true;
                failed = false;
                int skipped = 0;
                // Coordinates, speed and bearing are delta-encoded against these values, which
                // start at 0, so the first point is encoded absolutely.
                int lastLatitudeE6 = 0;
                int lastLongitudeE6 = 0;
                // longitudeState and latitudeState carry ByteCodec.appendCoordinate state from one
                // call to the next for each axis.
                int longitudeState = 0;
                int latitudeState = 0;
                int lastSpeed = 0;
                int lastBearing = 0;
                int timeLength = 0;
                boolean complete;
                // The loop ends at the end of the live window or of the file (complete), at a
                // backwards time or the size cap (incomplete), or after a read fails twice
                // (failed).
                while (true) {
                    if (index >= count) {
                        complete = true;
                        break;
                    }
                    long position = index * 26L + base;
                    boolean valid;
                    try {
                        // A file shorter than the header claims ends the batch as complete.
                        if (randomAccessFile.length() <= position) {
                            complete = true;
                            break;
                        }
                        valid = TrackWriterQueue.readLocationRecord(position, randomAccessFile, recordBytes, key, keyLength, record, crc32);
                    } catch (Throwable th) {
                        try {
                            valid = TrackWriterQueue.readLocationRecord(position, randomAccessFile, recordBytes, key, keyLength, record, crc32);
                        } catch (Throwable th2) {
                            Reference owner = request.owner;
                            DriverService appHost = (DriverService) owner.get();
                            if (appHost != null) {
                                AppUtils.recordException(th2);
                            }
                            if (++this.failures > 2) {
                                release();
                                MainThread.runOnMain(new DispatchTask(15, this, owner));
                                return;
                            }
                            complete = false;
                            failed = true;
                            break;
                        }
                    }
                    if (valid) {
                        if (written == 0) {
                            // Drop unreadable records found before the first valid one.
                            if (skipped > 0) {
                                byte[] header = this.buffer;
                                if (header == null || header.length < headerLength) {
                                    header = new byte[headerLength];
                                    this.buffer = header;
                                }
                                // The header moves past the skipped records. For example, start 0
                                // and count 10 with 3 bad leading records become start 3 and count
                                // 7.
                                if (writeHeaderChecked(randomAccessFile, start + skipped, count - skipped, key, keyLength, header, headerLength)) {
                                    this.recordCount = start + skipped;
                                    this.pointCount = count - skipped;
                                }
                                // The first valid record clears the failed flag that the skips
                                // set.
                                failed = false;
                            }
                            // skipped = -1 stops the counting of leading bad records, so invalid
                            // records after the first valid one are passed over without being
                            // counted or setting failed.
                            skipped = -1;
                        }
                        long time = record.time;
                        long delta = time - lastTime;
                        // Times must not decrease after the first point; a smaller time ends the
                        // batch there and leaves the rest for a later read.
                        if (delta < 0L && written > 0) {
                            complete = false;
                            break;
                        }
                        int longitude = record.longitude;
                        int latitude = record.latitude;
                        int longitudeDelta = longitude - lastLongitudeE6;
                        int latitudeDelta = latitude - lastLatitudeE6;
                        // A record at the previous position adds no point, but lastTime still
                        // moves to it, so the next delta is measured from this record's time.
                        // Before any point, a record at exactly (0, 0) is skipped this way.
                        if (longitudeDelta == 0 && latitudeDelta == 0) {
                            index++;
                            lastTime = time;
                            continue;
                        }
                        // The first point's deltas equal its absolute E6 coordinates, because the
                        // previous values are still 0.
                        if (first) {
                            firstLatitude = latitudeDelta;
                            firstLongitude = longitudeDelta;
                            first = false;
                        }
                        longitudeState = ByteCodec.appendCoordinate(points, longitudeDelta, longitudeState);
                        latitudeState = ByteCodec.appendCoordinate(points, latitudeDelta, latitudeState);
                        // When full, the array grows by 100 entries.
                        if (written >= capacity) {
                            capacity += 100;
                            deltas = Arrays.copyOf(deltas, capacity);
                            Intrinsics.checkNotNullExpressionValue(deltas, "copyOf(...)");
                        }
                        deltas[written] = delta;
                        int speed = record.speed;
                        // A speed decrease is clipped to a delta of 0. When the speed delta and
                        // bearing delta are both 0, -1 is emitted and lastSpeed drops by one: last
                        // 500 and speed 500 emit -1 and leave 499, so an unchanged 500 next emits
                        // 1.
                        int speedDelta = Math.max(0, speed - lastSpeed);
                        // Stored bearing × 10 matches the 100 × getBearing() scale used for
                        // pending samples below.
                        int bearing = record.bearing * 10;
                        int bearingDelta = bearing - lastBearing;
                        if (speedDelta == 0 && bearingDelta == 0) {
                            speed--;
                            lastSpeed = speed;
                            speedDelta = -1;
                        } else {
                            lastSpeed = speed;
                        }
                        ByteCodec.appendNumber(speedDelta, attributes);
                        ByteCodec.appendNumber(bearingDelta, attributes);
                        ByteCodec.appendNumber(record.accuracy, attributes);
                        // This estimates the text length of the time deltas: each delta adds its
                        // digit count (1 for zero) plus one, so a delta of 1000 adds 5.
                        timeLength = (delta == 0L ? 1 : ByteCodec.digitCount(delta)) + 1 + timeLength;
                        written++;
                        lastLongitudeE6 = longitude;
                        lastLatitudeE6 = latitude;
                        lastBearing = bearing;
                        lastTime = time;
                        // Once points, attributes and time text reach 10240 characters, the batch
                        // ends, and it includes the record that crossed the limit.
                        if (attributes.length() + points.length() + timeLength >= 10240) {
                            complete = false;
                            break;
                        }
                    } else if (skipped >= 0) {
                        skipped++;
                        failed = true;
                    }
                    index++;
                }
                // Some counted bad records were not followed by a valid one, so they leave the
                // live window. For example, count 5 with 5 skipped leaves count 0 and start 0, and
                // that header write truncates the file.
                if (skipped > 0) {
                    int remaining = Math.max(0, count - skipped);
                    int newStart = remaining > 0 ? start + skipped : 0;
                    this.pointCount = remaining;
                    this.recordCount = newStart;
                    byte[] header = this.buffer;
                    if (header == null || header.length < headerLength) {
                        header = new byte[headerLength];
                        this.buffer = header;
                    }
                    writeHeaderChecked(randomAccessFile, newStart, remaining, key, keyLength, header, headerLength);
                }
                int endLatitude;
                int endLongitude;
                appendPending:
                {
                    // Samples still queued in memory follow the stored records.
                    if (complete && !failed) {
                        int size = this.pending.size();
                        int position = 0;
                        while (position < size) {
                            LocationSample sample = (LocationSample) this.pending.get(position);
                            Location location = sample.location;
                            // Pending samples are converted straight from Location, without the
                            // clamping writeRecord applies. Speed × 360, bearing in hundredths up
                            // to 36000 and accuracy × 100 match the stored record scale.
                            endLongitude = (int) (location.getLongitude() * 1.0E6d);
                            endLatitude = (int) (location.getLatitude() * 1.0E6d);
                            int longitudeDelta = endLongitude - lastLongitudeE6;
                            int latitudeDelta = endLatitude - lastLatitudeE6;
                            // A queued sample at the previous position is removed from the queue
                            // itself, not just skipped.
                            if (longitudeDelta == 0 && latitudeDelta == 0) {
                                this.pending.remove(position);
                                size--;
                                continue;
                            }
                            long time = sample.time;
                            long delta = time - lastTime;
                            // A backwards time stops appending, and the last included point still
                            // becomes the end point.
                            if (delta < 0L && written > 0) {
                                break;
                            }
                            if (first) {
                                firstLongitude = longitudeDelta;
                                firstLatitude = latitudeDelta;
                                first = false;
                            }
                            longitudeState = ByteCodec.appendCoordinate(points, longitudeDelta, longitudeState);
                            latitudeState = ByteCodec.appendCoordinate(points, latitudeDelta, latitudeState);
                            if (written >= capacity) {
                                capacity += 100;
                                deltas = Arrays.copyOf(deltas, capacity);
                                Intrinsics.checkNotNullExpressionValue(deltas, "copyOf(...)");
                                this.timestamps = deltas;
                            }
                            deltas[written] = delta;
                            int speed = location.hasSpeed() ? Math.max(0, (int) (location.getSpeed() * 360.0f)) : 0;
                            int speedDelta = Math.max(0, speed - lastSpeed);
                            int bearing = location.hasBearing() ? Math.max(0, Math.min(36000, (int) (100 * location.getBearing()))) : 0;
                            int bearingDelta = bearing - lastBearing;
                            if (speedDelta == 0 && bearingDelta == 0) {
                                speed--;
                                lastSpeed = speed;
                                speedDelta = -1;
                            } else {
                                lastSpeed = speed;
                            }
                            ByteCodec.appendNumber(speedDelta, attributes);
                            ByteCodec.appendNumber(bearingDelta, attributes);
                            ByteCodec.appendNumber(sample.accuracy * 100, attributes);
                            timeLength = (delta == 0L ? 1 : ByteCodec.digitCount(delta)) + 1 + timeLength;
                            written++;
                            lastTime = time;
                            // Leaving the label early keeps endLatitude and endLongitude at this
                            // sample, which is the last one included.
                            if (attributes.length() + points.length() + timeLength >= 10240) {
                                break appendPending;
                            }
                            position++;
                            lastBearing = bearing;
                            lastLatitudeE6 = endLatitude;
                            lastLongitudeE6 = endLongitude;
                        }
                    }
                    // On normal exit, the end point is the last encoded position.
                    endLatitude = lastLatitudeE6;
                    endLongitude = lastLongitudeE6;
                }
                // The lastLatitude and lastLongitude fields of TrackingData receive the first
                // point, and previousLatitude and previousLongitude receive the last one, in
                // degrees. The time deltas are trimmed to the number of points.
                if (written > 0) {
                    trackingData = new TrackingData();
                    trackingData.endpoint = points.toString();
                    if (written < capacity) {
                        deltas = Arrays.copyOf(deltas, written);
                        Intrinsics.checkNotNullExpressionValue(deltas, "copyOf(...)");
                    }
                    trackingData.timestamps = deltas;
                    trackingData.sbsData = attributes.toString();
                    trackingData.lastLatitude = firstLatitude * 1.0E-6d;
                    trackingData.lastLongitude = firstLongitude * 1.0E-6d;
                    trackingData.previousLatitude = endLatitude * 1.0E-6d;
                    trackingData.previousLongitude = endLongitude * 1.0E-6d;
                } else {
                    trackingData = TrackingData.EMPTY;
                }
            } else {
                trackingData = TrackingData.EMPTY;
                lastTime = 0L;
                failed = false;
            }
            // failed reports counted bad records with no valid record after them, or a read that
            // failed twice. lastTime is the time of the last record or sample consumed, including
            // skipped duplicates.
            MainThread.runOnMain(new ResultEvent(request, trackingData, failed, lastTime));
        } else if (what == 3) {
            Object obj = message.obj;
            PendingRequest request = obj instanceof PendingRequest ? (PendingRequest) obj : null;
            // Message 3 drops the prefix of stored records, then queued samples, whose times start
            // at exactly startTime and rise or repeat up to endTime. A token mismatch drops
            // nothing and posts no callback.
            if (request != null && Intrinsics.areEqual(request.token, this.token)) {
                WeakReference owner = request.owner;
                int count = this.pointCount;
                long from = request.startTime;
                long to = request.endTime;
                boolean checkPending = true;
                long lastTime = Long.MIN_VALUE;
                boolean matched = false;
                if (count > 0) {
                    int start = this.recordCount;
                    RandomAccessFile randomAccessFile = this.file;
                    byte[] key = this.tokenBytes;
                    Intrinsics.checkNotNull(key);
                    int keyLength = key.length;
                    try {
                        long fileLength = randomAccessFile.length();
                        long base = start * 26L + this.headerSize;
                        // If no live record fits in the file, clearing the window writes a count-0
                        // header, which truncates the file.
                        if (fileLength <= base) {
                            rewriteRecords(owner, randomAccessFile, 0, 0, key, keyLength);
                        } else {
                            byte[] recordBytes = this.recordBuffer;
                            CacheRecord record = new CacheRecord();
                            CRC32 crc32 = this.crc;
                            // Count the stored records covered by [from, to], starting with one at exactly from.
                            int index = 0;
                            while (index < count) {
                                long position = index * 26L + base;
                                // If the file ends early after the range has matched, every live
                                // record is treated as dropped.
                                if (fileLength <= position) {
                                    if (matched) {
                                        index = count;
                                    }
                                    break;
                                }
                                // Unreadable records do not stop the scan and are dropped with the
                                // range; if none is readable, all count records are dropped.
                                if (TrackWriterQueue.readLocationRecord(position, randomAccessFile, recordBytes, key, keyLength, record, crc32)) {
                                    long time = record.time;
                                    if (matched) {
                                        // At the first record outside the range, that record and
                                        // the rest are kept, and the queue scan is skipped.
                                        if (time < lastTime || time < from || time > to) {
                                            checkPending = false;
                                            break;
                                        }
                                    } else {
                                        // The first readable record must have exactly startTime;
                                        // otherwise nothing is dropped.
                                        if (time != from) {
                                            index = 0;
                                            break;
                                        }
                                        matched = true;
                                    }
                                    lastTime = time;
                                }
                                index++;
                            }
                            // Example: start 2, count 10 and 4 matched give rewriteRecords(6, 6),
                            // and no records move since 6 > 6 is false. With 7 matched it is
                            // rewriteRecords(9, 3), and the 3 records move to the front.
                            if (index > 0) {
                                int remaining = count - index;
                                rewriteRecords(owner, randomAccessFile, remaining > 0 ? start + index : 0, remaining, key, keyLength);
                            }
                        }
                    } catch (Throwable th) {
                        DriverService appHost = (DriverService) owner.get();
                        if (appHost != null) {
                            AppUtils.recordException(th);
                        }
                    }
                }
                // matched and lastTime carry over into the queue scan, so the queue must start at
                // startTime only when no stored record matched.
                if (checkPending) {
                    int size = this.pending.size();
                    int index = 0;
                    while (index < size) {
                        long time = ((LocationSample) this.pending.get(index)).time;
                        if (matched) {
                            if (time < lastTime || time < from || time > to) {
                                break;
                            }
                        } else {
                            if (time != from) {
                                index = 0;
                                break;
                            }
                            matched = true;
                        }
                        index++;
                        lastTime = time;
                    }
                    if (index > 0) {
                        if (index >= size) {
                            this.pending.clear();
                        } else {
                            this.pending.subList(0, index).clear();
                        }
                    }
                }
                // CallbackTask 13 is posted whenever the token matched, even if nothing was
                // dropped.
                MainThread.runOnMain(new CallbackTask(request, 13));
            }
        } else if (what == 10) {
            // release quits the looper, so later messages are never handled.
            release();
        }
    }
}
