package push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push maintenance alarm (set while no session keeps the push channel up; cancelled by the
 * session message 14): it has the job service bring the push service back up.
 */
public final class MaintenanceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushJobIntentService.enqueue(context);
    }
}
