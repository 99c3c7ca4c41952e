package app.ui;

import app.update.DownloadEvent;

/**
 * Download lifecycle callbacks of the app update. onProgress reports done against total;
 * onInsufficientSpace and onUpdateFailed end a download that could not be stored or completed.
 */
public interface UpdateDownloadCallback {
  void onInsufficientSpace();

  void onProgress(long done, long total);

  void onSuccess(DownloadEvent event);

  void onError(DownloadEvent event);

  void onCancel(DownloadEvent event);

  void onUpdateFailed();
}
