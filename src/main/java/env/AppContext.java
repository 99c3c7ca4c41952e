package env;

import android.content.Context;

import app.App;

/**
 * The application context, for SDK parts that are not handed one.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Context get() {
        return App.instance;
    }
}
