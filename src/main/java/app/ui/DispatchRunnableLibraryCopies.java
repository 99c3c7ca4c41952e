// Holds the R8-merged copies of library internals (profileinstaller, ExoPlayer DRM event dispatch and ListenerSet) that the libraries already have; moved out of DispatchRunnable.run.
package app.ui;

import androidx.profileinstaller.DeviceProfileWriter;
import androidx.profileinstaller.ProfileInstaller;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.ListenerSet;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DispatchRunnableLibraryCopies {
    public final int index;
    public final Object payload;
    public final Object target;
    public final int kind;

    public DispatchRunnableLibraryCopies(Object target, int index, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    public final void run() {
        switch (kind) {
                // The default label sits above these cases but is matched only when no case value
                // fits, so the order has no effect.
                case 3:
                    ((DrmSessionEventListener)payload).onDrmSessionAcquired(((DrmSessionEventListener.EventDispatcher)target).windowIndex,((DrmSessionEventListener.EventDispatcher)target).mediaPeriodId,index);
                    break;
            case 2:
                ProfileInstaller.DiagnosticsCallback callback=(ProfileInstaller.DiagnosticsCallback)target;
                callback.onResultReceived(index,payload);
                break;
                case 1:
                DeviceProfileWriter writer=(DeviceProfileWriter)target;
                int i=index;
                 writer.b.b(i,payload);
                 break;
                case 4:
                    ListenerSet.a((CopyOnWriteArraySet) target,index,(ListenerSet.Event)payload);
                    break;
        }
    }
}
