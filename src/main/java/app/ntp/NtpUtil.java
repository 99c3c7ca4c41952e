package app.ntp;

import android.content.Context;

import app.model.StreamInfo;
import app.sound.NtpSyncJob;
import app.ui.Utils2;

import app.download.PageLoader;


import service.DriverService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import util.SntpClient.InvalidServerReplyException;

public abstract class NtpUtil {

    /**
     * Rejects replies with leap indicator 3 (clock unsynchronized), or a mode other than 4
     * (server) or 5 (broadcast). It also rejects stratum 0 or above 15, and a zero transmit time.
     */
    public static final void validateResponse(byte leap, byte mode, int stratum, long transmitTime) throws InvalidServerReplyException {
        if (leap == 3) {
            throw new InvalidServerReplyException("unsynchronized server");
        } else if (mode != 4) {
            if (mode != 5) {
                throw new InvalidServerReplyException(Utils2.concatInt("untrusted mode: ", mode));
            }
        }

        if (stratum == 0 || stratum > 15) {
            throw new InvalidServerReplyException(Utils2.concatInt("untrusted stratum: ", stratum));
        }

        if (transmitTime == 0) {
            throw new InvalidServerReplyException("zero transmitTime");
        }
    }

    // Reads four bytes at offset as an unsigned big-endian 32-bit value.
    public static final long readUInt32(byte[] buffer, int offset) {
        int a = buffer[offset];
        int b = buffer[offset + 1];
        int c = buffer[offset + 2];
        int d = buffer[offset + 3];

        // Java bytes are signed. Adding 0x80 to the low seven bits restores 0–255, e.g. byte -1
        // becomes 127 + 128 = 255.
        int i = (a & 0x80) == 0x80 ? (a & 0x7F) + 0x80 : a;
        long seconds = (long) i << 24;

        int j = (b & 0x80) == 0x80 ? (b & 0x7F) + 0x80 : b;
        seconds += (long) j << 16;

        int k = (c & 0x80) == 0x80 ? (c & 0x7F) + 0x80 : c;
        seconds += (long) k << 8;

        int l = (d & 0x80) == 0x80 ? (d & 0x7F) + 0x80 : d;
        seconds += (long) l;
        return seconds;
    }

    // Converts an NTP timestamp (seconds since 1900 plus a 32-bit fraction) to Unix milliseconds.
    public static final long readTimestamp(int offset, byte[] buffer) {
        long seconds = NtpUtil.readUInt32(buffer, offset);
        long fraction = NtpUtil.readUInt32(buffer, offset + 4);

        // 2208988800 is the number of seconds from 1900 to 1970. The fraction is scaled by
        // 1000/2^32, so 0x80000000 adds 500 ms. An all-zero timestamp maps to 0 instead of a 1900
        // time.
        return seconds != 0L || fraction != 0L ? (seconds - 2208988800L) * 1000 + fraction * 1000 / 0x100000000L : 0L;
    }

    /** When the clock offset was last set from NTP (elapsed realtime; 0 = never). */
    public static volatile long lastSyncTime;

    /**
     * Sets the clock from the time servers the server gave (ntp_hosts; null = the defaults), on
     * an IO thread.
     */
    public static final void sync(Context context, StreamInfo[] servers) {
        Context appContext = context.getApplicationContext();
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new NtpSyncJob(servers, appContext).run(continuation));
    }

    /**
     * Despite the name: fetches the rules page (rules_url + page + ".json.gz") on an IO thread and
     * hands it to the service's applyRules; timestamp is the rules version asked for.
     */
    public static final Deferred requestTime(int page, long timestamp, long num, DriverService host) {
        return
                BuildersKt.async(GlobalScope.INSTANCE,
                        Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> new PageLoader(host, page, timestamp, num).load(scope, (kotlin.coroutines.Continuation) continuation));
    }
}
