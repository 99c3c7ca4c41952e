// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal;

import android.util.Log;

import com.google.gson.Gson;
import com.huawei.agconnect.crash.internal.bean.LogInfo;
import com.huawei.agconnect.crash.internal.bean.StatusInfo;

import java.util.List;

/** Contents of one native crash dump file (JSON). */
public final class AGConnectNativeInfo {
    public String summary;
    public long eventtime;
    public List<LogInfo> logInfos;
    public List<StatusInfo> statusInfos;
    public String userId;
    public String stack;

    /** Returns null when json does not parse. */
    public static AGConnectNativeInfo creatByJson(String json) {
        try {
            return new Gson().fromJson(json, AGConnectNativeInfo.class);
        } catch (RuntimeException e) {
            Log.e("AGConnectNativeInfo", "json string to native info failed");
            return null;
        }
    }

    public String getSummary() {
        return summary;
    }

    public long getEventtime() {
        return eventtime;
    }

    public List<LogInfo> getLogInfos() {
        return logInfos;
    }

    public List<StatusInfo> getStatusInfos() {
        return statusInfos;
    }

    public String getUserId() {
        return userId;
    }

    public String getStack() {
        return stack;
    }
}
