package app.ui;

public abstract class CommonOptions {
    /**
     * Built once when the class is first initialized. Being static and final, the same instance
     * serves every caller.
     */
    public static final y8.for_ DEFAULT_OPTIONS = x5.con.v(y8.Int.NONE, LazyInitializers.commonOptions);
}
