package app.firebase;

import com.google.firebase.FirebaseApp;

public final class BackgroundStateListener implements FirebaseApp.BackgroundStateChangeListener {

    public final FirebaseApp app;

    public BackgroundStateListener(FirebaseApp app) {
        this.app = app;
    }

    @Override
    public final void onBackgroundStateChanged(boolean background) {
        // Passes the stored app and the new state on unchanged.
        FirebaseApp.a(this.app, background);
    }
}
