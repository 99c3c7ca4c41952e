// Holds the R8-merged copies of library internals (CameraX CameraStateRegistry/future cancel, Compose RippleHostView and TextInputServiceAndroid) that the libraries already have; moved out of TaskRunnable2.run.
package app.ui;

import androidx.camera.core.impl.CameraStateRegistry;
import androidx.compose.material.ripple.RippleHostView;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import com.google.common.util.concurrent.ListenableFuture;

public final class TaskRunnable2LibraryCopies {
    public final int kind;
    public final Object target;

    public TaskRunnable2LibraryCopies(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        switch (kind) {
            case 25: {
                CameraStateRegistry.OnOpenAvailableListener listener = (CameraStateRegistry.OnOpenAvailableListener) target;
                listener.onOpenAvailable();
                break;
            }
            case 26: {
                ListenableFuture future = (ListenableFuture) target;
                // true allows interrupting a running task.
                future.cancel(true);
                break;
            }
            case 27: {
                RippleHostView rippleHostView = (RippleHostView) target;
                RippleHostView.a(rippleHostView);
                break;
            }
            case 28: {
                TextInputServiceAndroid inputService = (TextInputServiceAndroid) target;
                TextInputServiceAndroid.a(inputService);
                break;
            }
        }
    }
}
