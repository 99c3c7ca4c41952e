/*
 * Accepts a download unless a local file already exists and the server's version does not sort
 * above the version string kept in the provider's secondary field.
 */
package app.location2;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

import download.FileFilter;

import app.log.Logger2;

public final class DownloadVersionFilter implements FileFilter {
  public final LocationTileProvider provider;

  public DownloadVersionFilter(LocationTileProvider locationTileProvider) {
    this.provider = locationTileProvider;
  }

  @Override
  public final boolean accept(DownLoadFileBean downLoadFileBean) {
    String version = downLoadFileBean.getFileAccessInfo().getVersion();
    LocationTileProvider locationTileProvider = this.provider;
    locationTileProvider.getClass();
    boolean fileExists = LocationTileProvider.isFileExist();
    Object obj = locationTileProvider.secondary;
    if (fileExists) {
      Logger2.info(
          "SdmFileManager",
          "versionNumFromServer is: " + version + ", versionNumSp is: " + ((String) obj));
      // String.compareTo compares character by character, so an equal or lower server version is
      // rejected. When the file exists, secondary must hold a non-null String.
      if (version.compareTo((String) obj) <= 0) {
        return false;
      }
    }
    return true;
  }
}
