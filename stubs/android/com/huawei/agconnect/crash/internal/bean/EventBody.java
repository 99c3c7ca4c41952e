// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal.bean;

import android.util.Log;

import com.google.gson.Gson;

/** A crash event with its header; stored on disk as JSON. */
public final class EventBody {
    public Event event;
    public HeaderInfo header;

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public HeaderInfo getHeader() {
        return header;
    }

    public void setHeader(HeaderInfo header) {
        this.header = header;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /** Returns null when json does not parse. */
    public static EventBody creatByJson(String json) {
        try {
            return new Gson().fromJson(json, EventBody.class);
        } catch (RuntimeException e) {
            Log.e("EventBody", "json string to EventBody failed");
            return null;
        }
    }
}
