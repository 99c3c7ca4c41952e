package app.ui4;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;

public final class MediaSourceFactoryProvider extends device.Byte implements i9.do_ {
    public static final MediaSourceFactoryProvider INSTANCE
            = new MediaSourceFactoryProvider(0);

    @Override
    public final Object invoke() {
        // Each call builds a new factory whose media is read only through FileDataSource.
        return new DefaultMediaSourceFactory(new FileDataSource.Factory());
    }

    public MediaSourceFactoryProvider(int value) {
        super(value);
    }
}
