package app.ntp;

import android.content.Context;
import android.os.SystemClock;

import app.AppUtils;

/**
 * Applies the SNTP results (app.sound.NtpSyncJob) on the main thread: of the servers that
 * answered, the one with the shortest round trip sets the clock offset (AppUtils.timeOffsetMs).
 * results holds two slots per server: wall time at elapsed 0, and the delay (both 0 = no answer).
 */
public final class NtpResultJob {
    public final Context context;
    public final boolean anySuccess;
    public final long[] results;

    public NtpResultJob(Context context, boolean anySuccess, long[] results) {
        this.context = context;
        this.anySuccess = anySuccess;
        this.results = results;
    }

    public final void run() {
        if (!anySuccess) return;
        int best = -1;
        for (int i = 0; i + 1 < results.length; i += 2) {
            if (results[i] == 0L) continue;
            if (best < 0 || results[i + 1] < results[best + 1]) best = i;
        }
        if (best < 0) return;
        long deviceBase = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        AppUtils.timeOffsetMs = results[best] - deviceBase;
        NtpUtil.lastSyncTime = SystemClock.elapsedRealtime();
    }
}
