// Stand-in for MediaTek's device framework class com.mediatek.telephony.TelephonyManagerEx (not on Maven Central): only the members this app calls.
package com.mediatek.telephony;

import android.content.Context;

/** MediaTek dual-SIM telephony extension; this device has no MediaTek extras to offer. */
public class TelephonyManagerEx {
    public final Context context;

    public TelephonyManagerEx(Context context) {
        this.context = context;
    }
}
