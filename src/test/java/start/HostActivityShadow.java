package start;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's Activity, except that recreate() is left to the host (AppSession): Robolectric's
 * own rebuild needs a drawn window, which the host's paused frames never give. As on Android the
 * rebuild comes after the current main-loop turn; the host then saves the state, destroys the
 * activity and starts a new one with the same intent and that state.
 */
@Implements(Activity.class)
public class HostActivityShadow extends ShadowActivity {
    /** The activities that asked to be recreated, in order, until the host rebuilds them. */
    static final List<Activity> recreating = new ArrayList<>();

    @Implementation
    @Override
    protected void recreate() {
        Activity activity = realActivity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!recreating.contains(activity)) recreating.add(activity);
        });
    }
}
