/*
 * Abstract base for subclasses that adds nothing to the ICrash interface.
 */
package app.crash;

import com.huawei.agconnect.crash.ICrash;

public abstract class BaseCrash implements ICrash {
}
