package app.ui4;

import android.media.AudioAttributes;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared state of VibrationTask: how many vibrations are running and the attributes built for
 * them once.
 */
public abstract class VibrationState {
    public static final AtomicInteger activeCalls = new AtomicInteger(0);
    public static AudioAttributes cachedAttributes;
}
