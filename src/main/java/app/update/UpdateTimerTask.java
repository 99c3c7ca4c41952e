package app.update;

import java.util.TimerTask;

import update.BaseUpdateService;

/**
 * Fires when a scheduled update check is due and runs the schedule check (UpdateRunnable type 0),
 * which starts the checker when the stored time has come.
 */
public final class UpdateTimerTask extends TimerTask {
    public final BaseUpdateService service;

    public UpdateTimerTask(BaseUpdateService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.retryRunnable.run();
    }
}
