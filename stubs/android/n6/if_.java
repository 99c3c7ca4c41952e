// Stand-in for the Huawei HMS location Sdm download check (minified n6.if_; not served on Maven Central): only the members this app calls.
package n6;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

import download.DownloadOptions;

/** Downloads when no version is stored or the server's version sorts after the stored one. */
public class if_ implements DownloadOptions {
    public final for_ a;

    public if_(for_ manager) {
        this.a = manager;
    }

    @Override
    public boolean shouldDownload(DownLoadFileBean downLoadFileBean) {
        String stored = a.b;
        return stored == null || stored.isEmpty()
                || downLoadFileBean.getFileAccessInfo().getVersion().compareTo(stored) > 0;
    }
}
