/*
 * Maps CipherAlgorithm ordinals to small case numbers for switch statements, filled once when the
 * class loads.
 */
package app.crypto2;

import app.crypto.CipherAlgorithm;

// Switch lookup table indexed by CipherAlgorithm ordinals.
public abstract class CipherModeMap {
    /**
     * Sized to the enum's constant count, so unset slots stay 0 and match no case.
     */
    public static final int[] $SwitchMap$app$crypto$CipherAlgorithm = new int[CipherAlgorithm.values().length];

    static {
        try {
            // Ordinal 3 becomes case 1, ordinal 1 case 2, and ordinal 2 case 3.
            $SwitchMap$app$crypto$CipherAlgorithm[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$crypto$CipherAlgorithm[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$crypto$CipherAlgorithm[2] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
