/*
 * Privileged action reading one system property: kind 0 reads tests.seed with
 * SeedDefaults.DEFAULT_SEED as fallback, and any other kind reads hppc.bitmixer, which may be
 * null.
 */
package collect.hash;

import java.security.PrivilegedAction;

public final class SeedPropertyAction implements PrivilegedAction {

    public final int kind;

    public SeedPropertyAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object run() {
        switch (kind) {
            case 0: return System.getProperty("tests.seed", SeedDefaults.DEFAULT_SEED);
            default: return System.getProperty("hppc.bitmixer");
        }
    }
}
