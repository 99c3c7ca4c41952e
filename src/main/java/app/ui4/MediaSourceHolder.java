package app.ui4;

public abstract class MediaSourceHolder {
    /**
     * Built once, when the class is initialized, from MediaSourceFactoryProvider.INSTANCE.
     */
    public static final y8.for_ MEDIA_SOURCE_FACTORY
            = x5.con.v(y8.Int.NONE, MediaSourceFactoryProvider.INSTANCE);
}
