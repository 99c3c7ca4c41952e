/*
 * Loading this class constructs a kind-0 ChipPlatformMap without keeping it.
 */
package app.diagnostics;

public abstract class Defaults {
   public static final int ZERO = 0;

   static {
      new ChipPlatformMap(0);
   }
}
