/*
 * Base for sources that hand out a Random through getRandom.
 */
package random;

import java.util.Random;

public abstract class RandomSource extends RandomProvider {
    public abstract Random getRandom();
}
