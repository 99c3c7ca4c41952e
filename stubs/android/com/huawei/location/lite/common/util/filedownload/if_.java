// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.lite.common.util.filedownload;

/**
 * First step of the download chain: asks the server which file version is offered. The location
 * download server is not reachable here, so the chain has no file to fetch.
 */
public class if_ {
}
