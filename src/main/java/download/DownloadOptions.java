package download;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

/**
 * Decides whether the file the server offers replaces the local copy.
 */
public interface DownloadOptions {
    boolean shouldDownload(DownLoadFileBean downLoadFileBean);
}
