package coroutines;

/**
 * Wraps an entry to mark it removed, and toString still shows it.
 */
public final class Removed {
   public final FullEntry value;

   public Removed(FullEntry value) {
      this.value = value;
   }

   @Override
   public final String toString() {
      return "Removed[" + this.value + ']';
   }
}
