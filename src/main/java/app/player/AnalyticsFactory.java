package app.player;

import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;

/**
 * Function that builds a new DefaultAnalyticsCollector from the Clock it receives; any other
 * argument type fails the cast.
 */
public final class AnalyticsFactory implements Function {
    @Override
    public final Object apply(Object object) {
        return new DefaultAnalyticsCollector((Clock) object);
    }
}
