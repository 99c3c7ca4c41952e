/*
 * Process-wide singleton holding the Context that the fatal path of CrashReportTask uses to build,
 * store and send events.
 */
package app.crash2;

import android.content.Context;

public final class CrashContextHolder {
    public static final CrashContextHolder instance = new CrashContextHolder();
    public Context context;
    public CrashContextHolder() {
    }
}
