/*
 * Extends ServiceControl with a masked Uri flag query and a result callback.
 */
package app.download;

import android.net.Uri;

public interface ServiceListener extends ServiceControl {

    int queryFlags(Uri request, int mask);

    void notifyResult(String version, boolean changed);

}
