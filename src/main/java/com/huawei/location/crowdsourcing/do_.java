// Stand-in for the Huawei HMS location message handler (minified com.huawei.location.crowdsourcing.do_; not served on Maven Central): only the members this app calls.
package com.huawei.location.crowdsourcing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.DispatchTask;
import app.update.UpdateController;

/**
 * Handler whose kind picks what b is. Kind 15: b is an UpdateController and the messages are the
 * update service's replies (UpdateController.handleReply; the reply to the registration, what -1,
 * carries the client token in arg2). Any other kind: b is the update server, and each message runs as a DispatchTask.
 */
public class do_ extends Handler {
    // Crowdsourcing collection state; 0 while collection is off, which it always is here.
    public static int c;

    public final Object b;
    public final int kind;

    public do_(Object b, Looper looper, int kind) {
        super(looper);
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 15) {
            ((UpdateController) b).handleReply(msg);
            return;
        }
        new DispatchTask(this, msg).run();
    }
}
