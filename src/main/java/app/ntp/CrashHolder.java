package app.ntp;

import com.huawei.agconnect.crash.AGConnectCrash;

/**
 * Shared crash reporter reference. The static field stays null until assigned.
 */
public abstract class CrashHolder {

    public static AGConnectCrash crashInstance;
}
