// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.lite.common.util.filedownload;

/**
 * Download step of the chain. d holds the app's download options (its DownloadOptions), which
 * decide whether the offered version replaces the local file.
 */
public class do_ {
    public Object d;
}
