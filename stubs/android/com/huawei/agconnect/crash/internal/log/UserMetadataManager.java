// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal.log;

import com.google.gson.Gson;
import com.huawei.agconnect.crash.internal.bean.StatusInfo;

import java.util.List;

/** User id and metadata written next to crash files as JSON. */
public final class UserMetadataManager {
    public List<StatusInfo> statusInfos;
    public String userId;

    public void setStatusInfos(List<StatusInfo> statusInfos) {
        this.statusInfos = statusInfos;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
