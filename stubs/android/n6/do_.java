// Stand-in for the Huawei HMS location Sdm download result handler (minified n6.do_; not served on Maven Central): only the members this app calls.
package n6;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

import java.io.File;

import download.DownloadResultListener;

/** Records the downloaded libSdm version and time; a failure is only logged. */
public class do_ implements DownloadResultListener {
    public final for_ a;

    public do_(for_ manager) {
        this.a = manager;
    }

    @Override
    public void onSuccess(DownLoadFileBean bean, File file) {
        String version = bean.getFileAccessInfo().getVersion();
        a.b = version;
        if (a.a instanceof x5.case_ && ((x5.case_) a.a).prefs != null) {
            ((x5.case_) a.a).prefs.edit().putString("libSdm_version_num", version)
                    .putLong("libSdm_last_time", System.currentTimeMillis()).apply();
        }
        s5.for_.e("SdmFileManager", "libSdm download success");
    }

    @Override
    public void onFailure(int code, String description) {
        s5.for_.b("SdmFileManager", "libSdm download failed: " + code + " " + description);
    }
}
