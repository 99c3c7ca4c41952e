package app.player;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.common.base.Supplier;

/**
 * Supplier that returns a new DefaultLoadControl built with its no-argument constructor on every
 * get call.
 */
public final class LoadControlFactory implements Supplier {
    @Override
    public final Object get() {
        return new DefaultLoadControl();
    }
}
