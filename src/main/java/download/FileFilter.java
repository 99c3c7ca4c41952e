package download;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

/**
 * Decides whether a file offered by the server is downloaded.
 */
public interface FileFilter {
    boolean accept(DownLoadFileBean downLoadFileBean);
}
