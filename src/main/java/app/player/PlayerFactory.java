package app.player;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.common.base.Supplier;

/**
 * Supplier whose get calls one of three ExoPlayer.Builder static methods with the stored Context,
 * chosen by variant: 0 calls c, 1 calls b, and any other value calls a.
 */
public final class PlayerFactory implements Supplier {
    public final int variant;
    public final Context context;

    public PlayerFactory(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final Object get() {
        int variant = this.variant;
        Context context = this.context;
        switch (variant) {
            case 0:
                return ExoPlayer.Builder.c(context);
            case 1:
                return ExoPlayer.Builder.b(context);
            // Negative and larger variant values also land here.
            default:
                return ExoPlayer.Builder.a(context);
        }
    }
}
