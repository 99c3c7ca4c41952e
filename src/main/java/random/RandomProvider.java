/*
 * Picks the shared RandomSource at class load. A known API level below 34 gets the thread-local
 * source; a null level or 34 and above gets the default source.
 */
package random;

import defaultrandom.DefaultRandomSource;

import sdk.SdkVersion;

public abstract class RandomProvider {
    public static final RandomSource randomProvider;
    public static final SerializableRandomHolder serializableInstance = new SerializableRandomHolder();

    static {
        Integer apiLevel = SdkVersion.apiLevel;
        randomProvider = (apiLevel != null && apiLevel.intValue() < 34) ? new ThreadLocalRandomSource() : new DefaultRandomSource();
    }
}
