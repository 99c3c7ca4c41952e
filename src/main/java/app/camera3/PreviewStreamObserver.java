/*
 * Observes the preview's stream state and, once it reports STREAMING, passes 0 and the stored view
 * to the activity's setVisibilityIfChanged. Other states are ignored.
 */
package app.camera3;

import android.view.View;
import android.view.ViewGroup;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.Observer;

public final class PreviewStreamObserver implements Observer {
    public final View view;

    public PreviewStreamObserver(ViewGroup viewGroup) {
        view = viewGroup;
    }

    @Override
    public final void onChanged(Object obj) {
        if ((PreviewView.StreamState) obj == PreviewView.StreamState.STREAMING) {
            BaseCameraActivity.setVisibilityIfChanged(0, view);
        }
    }
}
