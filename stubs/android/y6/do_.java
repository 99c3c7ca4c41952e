// Stand-in for the Huawei HMS location Vdr download result handler (minified y6.do_; not served on Maven Central): only the members this app calls.
package y6;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

import java.io.File;

import download.DownloadResultListener;

/** Records the downloaded libVdr version and time and tells the load callback the outcome. */
public class do_ implements DownloadResultListener {
    public final if_ a;

    public do_(if_ manager) {
        this.a = manager;
    }

    @Override
    public void onSuccess(DownLoadFileBean bean, File file) {
        String version = bean.getFileAccessInfo().getVersion();
        a.b = version;
        if (a.a != null && a.a.prefs != null) {
            a.a.prefs.edit().putString("libVdr_version_num", version)
                    .putLong("libVdr_last_time", System.currentTimeMillis()).apply();
        }
        if (a.c != null) a.c.handleLoadResult(true);
    }

    @Override
    public void onFailure(int code, String description) {
        s5.for_.b("VdrFileManager", "libVdr download failed: " + code + " " + description);
        if (a.c != null) a.c.handleLoadResult(false);
    }
}
