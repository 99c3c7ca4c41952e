/*
 * Holds a single static raw HashMap shared by everything that reads it.
 */
package agconnect;

import java.util.HashMap;

public abstract class InstanceCache {
    public static final HashMap instances = new HashMap();
}
