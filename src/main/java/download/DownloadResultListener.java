package download;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

import java.io.File;

/**
 * Receives the outcome of a file download.
 */
public interface DownloadResultListener {
    void onSuccess(DownLoadFileBean bean, File file);

    void onFailure(int code, String description);
}
