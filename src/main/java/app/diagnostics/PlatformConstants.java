/*
 * Loading this class constructs a kind-1 ChipPlatformMap without keeping it.
 */
package app.diagnostics;

public abstract class PlatformConstants {
   public static final int ZERO = 0;

   static {
      new ChipPlatformMap(1);
   }
}
