/*
 * Immutable holder for one LockFreeNode, printed as Removed[node] by toString.
 */
package coroutines;

public final class Removed {
   public final LockFreeNode value;

   public Removed(LockFreeNode value) {
      this.value = value;
   }

   @Override
   public final String toString() {
      return "Removed[" + this.value + ']';
   }
}
