package app.ui4;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class MediaSourceHolder {
    /**
     * Built once, when the class is initialized, from MediaSourceFactoryProvider.INSTANCE.
     */
    public static final Lazy MEDIA_SOURCE_FACTORY
            = LazyKt.lazy(LazyThreadSafetyMode.NONE, MediaSourceFactoryProvider.INSTANCE);

    /** The same factory, typed for the players built on it (PlaylistSync). */
    @SuppressWarnings("unchecked")
    public static final Lazy<com.google.android.exoplayer2.source.MediaSource.Factory> factory = MEDIA_SOURCE_FACTORY;
}
