package app;

import android.app.Application;

import com.google.gson.Gson;

/**
 * The Application the manifest names. The app's global state lives in its static fields, which
 * callers read and write directly.
 */
public class App extends Application {
    public static App instance;
    public static final Gson gson = new Gson();

    @Override public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
