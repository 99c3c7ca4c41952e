package app.ui;

import service.DriverService;

/**
 * The tick of a service timer (ActivityTimer built for the driver service): the service refreshes
 * its state; once the service has stopped the timer cancels itself instead.
 */
public final class ServiceTask implements Runnable {
    public final DriverService service;
    public final ActivityTimer timer;
    public final int kind;

    public ServiceTask(DriverService service, ActivityTimer timer, int kind) {
        this.service = service;
        this.timer = timer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DriverService service = this.service;
        if (service.stopped) {
            this.timer.cancel();
            return;
        }
        service.refresh(false);
    }
}
