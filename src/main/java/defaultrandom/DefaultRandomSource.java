package defaultrandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.RandomSource;

/**
 * The Random of the current thread, from ThreadLocalRandom.
 */
public final class DefaultRandomSource extends RandomSource {
    @Override
    public final Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
