package app.download;

import service.DriverService;

/**
 * Made once per service (DriverService.serviceMonitor) by ServiceRestartTask after the sounds were
 * fetched, while fewer than three player failures were counted (App.reportCount). The callers show
 * no more of it than the service it belongs to.
 */
public final class ServiceMonitor {
    public final DriverService service;

    public ServiceMonitor(DriverService service) {
        this.service = service;
    }
}
