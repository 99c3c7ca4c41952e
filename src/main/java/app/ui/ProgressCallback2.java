package app.ui;

import download.DownloadEvent;

/**
 * Download lifecycle callbacks. onProgress reports done against total.
 */
public interface ProgressCallback2 {
  void onStart();

  void onProgress(long done, long total);

  void onSuccess(DownloadEvent event);

  void onError(DownloadEvent event);

  void onCancel(DownloadEvent event);

  void onFinish();
}
