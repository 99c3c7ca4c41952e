/*
 * Dispatches a service task by taskType: 0 decides whether a scheduled check is due, 1 starts the
 * retry runnable on its own thread, and any other value stops the service.
 */
package app.update;

import android.content.SharedPreferences;

import app.UpdateService;

import update.BaseUpdateService;

public final class UpdateRunnable implements Runnable
{
  public final int taskType;
  public final BaseUpdateService service;

  public UpdateRunnable(BaseUpdateService service, int taskType)
  {
    this.taskType = taskType;
    this.service = service;
  }

  @Override
  public final void run()
  {
    final BaseUpdateService s;
    switch (taskType)
    {
      case 0:
        s = service;
        synchronized (s.timerLock)
        {
          final long scheduledTime0;
          final long now;

          final SharedPreferences prefs;
          prefs = s.getPrefs();
          // A missing timestamp reads as Long.MIN_VALUE, which is always due. If the time is still
          // ahead, say 10,000 against a now of 4,000, services other than UpdateService reschedule
          // with 6,000, while UpdateService stops itself when it has no clients.
          scheduledTime0 = prefs.getLong("scheduled update", Long.MIN_VALUE);
          now = System.currentTimeMillis();

          if (scheduledTime0 <= now)
          {
            // check update now
            new Thread(s.checkTask, "update-checker").start();
          }
          else
          {
            if (!(s instanceof UpdateService))
            {
              // check again when the scheduled time comes
              s.scheduleCheck(scheduledTime0 - now);
            }
            else
            {
              if (s.clients.size() <= 0)
                s.stopSelf();
            }
          }
        }
        break;
      case 1:
        s = service;
        new Thread(s.retryRunnable, "update-periodic-check-scheduler").start();
        break;
      default:
        service.stopSelf();
        break;
    }
  }
}
