/*
 * Process-wide singleton holding the Context and the current EventBody for the non-fatal path of
 * CrashReportTask.
 */
package app.crash2;

import android.content.Context;

import com.huawei.agconnect.crash.internal.bean.EventBody;

public final class CrashEventState {

    public static final CrashEventState instance = new CrashEventState();

    public EventBody eventBody;

    public Context context;

    public CrashEventState() {
    }
}
