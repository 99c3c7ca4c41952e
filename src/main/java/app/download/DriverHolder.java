package app.download;

import android.app.Service;

/**
 * The driver service as the screens hold it (BaseActivity2.driverService): the service class
 * (service.DriverService) extends it, and screens cast to it where they call the service itself.
 */
public abstract class DriverHolder extends Service {
}
