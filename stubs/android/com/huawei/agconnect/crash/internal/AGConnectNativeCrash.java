// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal;

import android.content.Context;

import com.huawei.agconnect.crash.internal.bean.Event;
import com.huawei.agconnect.crash.internal.bean.EventBody;
import com.huawei.agconnect.crash.internal.bean.HeaderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native (NDK) crash collector. No native crash handler is installed here, so the dump folder is
 * normally empty; files found there are still listed oldest first.
 */
public final class AGConnectNativeCrash {
    public final Context context;
    public EventBody eventBody;

    public AGConnectNativeCrash(Context context) {
        this.context = context;
    }

    /** Dump files under files/.AGConnectNativeCrash; newestFirst reverses the order. */
    public List<File> loadFile(Context context, boolean newestFirst) {
        File dir = new File(context.getFilesDir(), ".AGConnectNativeCrash");
        File[] files = dir.listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            list.addAll(Arrays.asList(files));
            if (newestFirst) {
                java.util.Collections.reverse(list);
            }
        }
        return list;
    }

    /** Prepares the event body the native files are turned into. */
    public void collectInfo() {
        EventBody body = new EventBody();
        body.setEvent(new Event.Builder(context).build());
        body.setHeader(new HeaderInfo.Builder(context).build());
        this.eventBody = body;
    }

    public EventBody getEventBody() {
        return eventBody;
    }
}
