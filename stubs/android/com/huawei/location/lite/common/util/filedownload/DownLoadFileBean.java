// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.lite.common.util.filedownload;

import android.os.Parcel;
import android.os.Parcelable;

/** Server description of a downloadable file; its access info carries the version. */
public class DownLoadFileBean implements Parcelable {
    public final FileAccessInfo fileAccessInfo;

    public DownLoadFileBean(FileAccessInfo fileAccessInfo) {
        this.fileAccessInfo = fileAccessInfo;
    }

    public FileAccessInfo getFileAccessInfo() {
        return fileAccessInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileAccessInfo.version);
        dest.writeString(fileAccessInfo.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Version and URL of the file on the server. */
    public static class FileAccessInfo {
        public final String version;
        public final String url;

        public FileAccessInfo(String version, String url) {
            this.version = version;
            this.url = url;
        }

        public String getVersion() {
            return version;
        }
    }
}
