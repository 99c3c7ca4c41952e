// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.lite.common.util.filedownload;

import android.os.Parcel;
import android.os.Parcelable;

/** What to download: file name, folder to save in, and the service and sub type asked for. */
public class DownloadFileParam implements Parcelable {
    public String fileName;
    public String saveFilePath;
    public String serviceType;
    public String subType;

    public DownloadFileParam() {
    }

    public DownloadFileParam(Parcel in) {
        fileName = in.readString();
        saveFilePath = in.readString();
        serviceType = in.readString();
        subType = in.readString();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(saveFilePath);
        dest.writeString(serviceType);
        dest.writeString(subType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
