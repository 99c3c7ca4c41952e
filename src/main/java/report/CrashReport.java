package report;

import com.huawei.agconnect.crash.internal.bean.EventBody;

/**
 * One crash report to upload: the event body read from a crash file or built for a native crash.
 */
public final class CrashReport {
    public EventBody eventBody;

    public void setEventBody(EventBody eventBody) {
        this.eventBody = eventBody;
    }

    public EventBody getEventBody() {
        return eventBody;
    }
}
