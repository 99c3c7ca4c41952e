/*
 * Function0 that builds a new DefaultMediaSourceFactory reading through FileDataSource on each
 * invoke; MediaSourceHolder wraps INSTANCE in an unsynchronized lazy value.
 */
package app.ui4;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MediaSourceFactoryProvider extends Lambda implements Function0 {
    public static final MediaSourceFactoryProvider INSTANCE
            = new MediaSourceFactoryProvider(0);

    @Override
    public final Object invoke() {
        return new DefaultMediaSourceFactory(new FileDataSource.Factory());
    }

    public MediaSourceFactoryProvider(int value) {
        // Passed to Lambda as the arity.
        super(value);
    }
}
