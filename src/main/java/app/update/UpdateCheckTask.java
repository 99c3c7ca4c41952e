/*
 * Runs one update check on a worker thread: it returns at once if a check is already running,
 * gives up when the current version is unknown or the network is down, then loads the remote
 * update record and compares it with the one saved in preferences. Depending on the outcome it
 * clears state and finishes, resumes a download, or replaces the saved record and starts a fresh
 * download. Another thread can set stopRequested, which is polled between steps; the finally block
 * releases the running flag and checkerThread on every exit.
 */
package app.update;

import android.content.SharedPreferences;

import app.UpdateService;
import app.download2.DownloadHelper;

import update.BaseUpdateService;

public final class UpdateCheckTask implements Runnable
{
  public boolean running;

  public volatile boolean stopRequested;

  public final BaseUpdateService service;

  public UpdateCheckTask(BaseUpdateService service)
  {
    this.service = service;
  }

  @Override
  public final void run()
  {
    final BaseUpdateService s;

    s = service;
    // running and checkerThread change only under this object's lock, so two concurrent runs
    // cannot both proceed; stopRequested is reset so an earlier stop does not end this run.
    synchronized (this)
    {
      if (running)
        return;

      running = true;
      s.checkerThread = Thread.currentThread();
      stopRequested = false;
      s.cancelNotifications();
    }
    try
    {
      final DownloadEvent info;
      final long v;

      if (stopRequested)
        return;

      v = s.currentVersionCode;
      // -1 marks a version code the service could not read, and the check ends without contacting
      // the network.
      if (v == -1L)
      {
        s.paused = false;
        DownloadHelper.logWtf(this, "can not get current application version");
        s.finishCheck(null);
        return;
      }

      if (!s.isNetworkAvailable())
      {
        long p;
        // if network is not available, check next time
        p = s.retryInterval;
        // A positive retryInterval is preferred; otherwise a positive updateInterval is used, and
        // with neither no further check is scheduled.
        if (p > 0L)
        {
          s.scheduleCheck(p);
        }
        else
        {
          p = s.updateInterval;
          if (p > 0L)
            s.scheduleCheck(p);
        }
        s.paused = false;
        s.finishCheck(null);
        return;
      }

      if (stopRequested)
        return;

      info = s.loadRemoteInfo();

      if (stopRequested)
        return;

      if (!(s instanceof UpdateService))
      {
        // schedule the next check
        final long p;
        p = s.updateInterval;
        if (p > 0L)
          s.scheduleCheck(p);
      }

      final SharedPreferences sp;
      final DownloadEvent localInfo;

      sp = s.getPrefs();
      localInfo = BaseUpdateService.readUpdateInfo(sp);

      if (stopRequested)
        return;

      // When the remote record is unusable, a saved record for this package keeps going unless
      // cancelIfChanged, called under the downloadTask lock, returns false; a saved record for
      // another package is cleared.
      if (!info.isValid())
      {
        if (s.isSamePackage(localInfo))
        {
          synchronized (s.downloadTask)
          {
            if (!s.cancelIfChanged(localInfo))
              return;
          }
          s.downloading = false;
          s.checkSignatureMatch(localInfo);
        }
        else
        {
          s.clearPreferences(sp);
          s.cancelDownload();
          s.paused = false;
          s.finishCheck(null);
        }
        return;
      }

      if (stopRequested)
        return;

      // Without a targetPackage, a remote version equal to the installed one means there is
      // nothing to download.
      if (!s.isSamePackage(info) || ((s.targetPackage == null) && (info.versionCode == s.currentVersionCode)))
      {
        // nothing to download
        s.cancelDownload();
        s.clearPreferences(sp);
        s.paused = false;
        s.finishCheck(info);
      }
      else
      {
        if (stopRequested)
          return;

        if (!s.isSamePackage(localInfo))
        {
          if (stopRequested)
            return;

          s.cancelDownload();
          IoUtils.deleteDirectoryContents(s.getUpdateDir());

          if (stopRequested)
            return;

          BaseUpdateService.writeUpdateInfo(sp, info);

          if (stopRequested)
            return;

          this.service.downloading = true;
          s.checkSignatureMatch(info);
        }
        else if ((s.targetPackage == null) && (localInfo.versionCode == s.currentVersionCode))
        {
          // same version already installed
          s.paused = false;
          s.finishCheck(info);
        }
        else if (localInfo.equals(info))
        {
          // keep downloading the current version
          synchronized (s.downloadTask)
          {
            // DownloadEvent.equals compares package, checksum and lastModified, so a matching
            // saved record resumes rather than restarts.
            if (!s.cancelIfChanged(localInfo))
              return;
          }
          s.downloading = true;
          s.checkSignatureMatch(localInfo);
        }
        else
        {
          if (stopRequested)
            return;

          s.cancelDownload();
          IoUtils.deleteDirectoryContents(s.getUpdateDir());

          if (stopRequested)
            return;

          BaseUpdateService.writeUpdateInfo(sp, info);

          if (stopRequested)
            return;

          s.downloading = true;
          s.checkSignatureMatch(info);
        }
      }
    }
    finally
    {
      synchronized (this)
      {
        // A requested stop also clears paused.
        running = false;
        s.checkerThread = null;
        if (stopRequested)
          s.paused = false;
      }
    }
  }
}
