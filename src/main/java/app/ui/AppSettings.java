package app.ui;

public abstract class AppSettings {
    public static long lastSyncTime;
    public static int syncCount;

    static {
        // Runs once, the first time this class is initialized.
        x5.con.v(y8.Int.NONE, LazyInitializers.appSettings);
    }
}
