/*
 * Fixed-seed int mixer: the key is widened to long, XORed with the seed, run through
 * HashUtils.mixLong and truncated to int.
 */
package collect.hash;

/**
 * Fixed-seed integer hash mixer.
 */
public final class FixedSeedMixer implements HashMixer {
    public final long seed;

    @Override
    public HashMixer clone() {
        return this;
    }
    public FixedSeedMixer() {
        seed = 123321123321123312L;
    }
    @Override
    public int mix(int k) {
        return (int) HashUtils.mixLong(k ^ seed);
    }
}
