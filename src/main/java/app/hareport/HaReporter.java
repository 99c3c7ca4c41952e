package app.hareport;

import android.content.Context;

import app.event.EventData;
import app.maps.SecurityLog;
import app.reportconfig.NamedConfig;

import com.huawei.wisesecurity.kfs.exception.ParamException;

/**
 * Reports credential SDK events for one app id. The HiAnalytics service is not part of this
 * build, so events are written to the log.
 */
public final class HaReporter {
    public final String appId;
    public final NamedConfig config;

    public HaReporter(Context context, String appId, NamedConfig config) throws ParamException {
        if (appId == null || appId.length() == 0) {
            throw new ParamException("appId is empty");
        }
        this.appId = appId;
        this.config = config;
    }

    public final void report(Context context, EventData eventData) {
        SecurityLog.info("HaReporter", "{0} {1} event {2}", this.config.name, this.appId, eventData.getApiName());
    }
}
