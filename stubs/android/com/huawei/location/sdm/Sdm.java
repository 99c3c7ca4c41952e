// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.sdm;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Smart data manager (high-precision positioning). Its native library is not present here, so it
 * never starts: the handler c, worker thread g and handler thread f stay unset until a caller
 * sets them.
 */
public class Sdm {
    public Handler c;
    public HandlerThread f;
    public Thread g;
}
