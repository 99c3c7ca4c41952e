/*
 * Warns the user while the local clock disagrees with the server time during a time window. A kind
 * 0 runnable copies its times into the service's single kind 1 runnable, sets App.quickFlag,
 * clears App.reportFlag and schedules that runnable on the main thread after 5 seconds. The kind 1
 * runnable then checks every 5 seconds until quickFlag is cleared, the deadline passes or the
 * offset reads zero. baseTime, deadline and lastCheck must be set on a kind 0 instance before it
 * runs.
 */
package app.download;

import android.os.SystemClock;

import app.App;
import app.AppUtils;
import app.resources.StringIds;
import app.ui4.MainThread;
import app.ui4.TextFormat;
import app.ui4.ToastHelper;
import service.DriverService;

import java.util.TimeZone;

public final class ReTimeCheckRunnable implements Runnable {
    public final DriverService service;
    /**
     * Seconds that are added to the offset from AppUtils.getOffsetSeconds to give the adjusted
     * server time.
     */
    public long baseTime;
    /**
     * A point on the elapsedRealtime clock, in milliseconds, after which no check is started or
     * rescheduled.
     */
    public long deadline;
    public long lastCheck;

    public final int kind;

    public ReTimeCheckRunnable(int flags, DriverService service) {
        this.kind = flags;
        this.service = service;
    }
    
    @Override
    public final void run() {
        int flags = this.kind;
        DriverService service = this.service;
        switch (flags){
            case 0:
                long baseTime = this.baseTime;
                long deadline = this.deadline;
                long lastCheck = this.lastCheck;
                long elapsed = SystemClock.elapsedRealtime();
                // If the deadline has already passed, nothing is scheduled and the flags are left
                // unchanged.
                if(deadline>elapsed) {
                    // quickFlag keeps the kind 1 loop running. reportFlag is cleared so a later
                    // matching check can set it again.
                    App.quickFlag = true;
                    App.reportFlag = false;
                    // A single kind 1 runnable is kept in service.recheckRunnable, so restarting
                    // overwrites its times instead of making a second object.
                    ReTimeCheckRunnable recheckRunnable = service.recheckRunnable;
                    if (recheckRunnable == null) {
                        recheckRunnable = new ReTimeCheckRunnable(1, service);
                        service.recheckRunnable = recheckRunnable;
                    }
                    recheckRunnable.baseTime = baseTime;
                    recheckRunnable.deadline = deadline;
                    // Both branches copy lastCheck, so the kind of the stored runnable makes no
                    // difference here.
                    switch (recheckRunnable.kind){
                        case 0:
                            recheckRunnable.lastCheck = lastCheck;
                            break;
                        default:
                            recheckRunnable.lastCheck = lastCheck;
                            break;
                    }
                    MainThread.runOnMainDelayed(recheckRunnable, 5000L);
                }
                return;
            default:
                // Warns while the local clock differs from the adjusted server time by five minutes or more.
                elapsed = SystemClock.elapsedRealtime();
                deadline = this.deadline;
                // The loop stops as soon as quickFlag is cleared or the deadline is reached,
                // without showing a toast.
                if(App.quickFlag && elapsed<deadline){
                    long serverTimeOffset = AppUtils.getOffsetSeconds(elapsed);
                    // A zero offset ends the loop without a toast and without rescheduling.
                    if(serverTimeOffset!=0){
                        long serverTimeAdjusted = serverTimeOffset+this.baseTime;
                        long localTimeMillis = System.currentTimeMillis();
                        TimeZone timezone = TimeZone.getDefault();
                        // The local wall time is shifted by the zone offset that applies at that
                        // moment and then converted to whole seconds.
                        long localTimeSeconds = (localTimeMillis+timezone.getOffset(localTimeMillis))/1000;
                        long difference = (Math.abs(serverTimeAdjusted-localTimeSeconds));
                        // Example: adjusted server time 1000 and local 1250 differ by 250, so no
                        // toast is shown and reportFlag is set. A local time of 1400 differs by
                        // 400, so the toast is shown.
                        if(difference>=300L){
                            StringBuilder builder = TextFormat.DATE_BUILDER;
                            builder.setLength(0);
                            builder.append(service.getString(StringIds.CheckTimeToastMsg));
                            TextFormat.appendDateTime(serverTimeAdjusted, localTimeSeconds);
                            ToastHelper.showText(service, builder.toString(), false);
                        } else {
                            if(!App.reportFlag) {
                                App.reportFlag = true;
                            }
                        }
                        // Another check is scheduled only if it still falls before the deadline.
                        // Example: elapsed 10000 with deadline 14000 gives 15000 > 14000, so the
                        // loop stops.
                        if(elapsed+5000L<=deadline) {
                            MainThread.runOnMainDelayed(this, 5000L);
                        }
                    }
                }
                return;
        }
    }
}
