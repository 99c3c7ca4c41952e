package filters;

/**
 * Options of a branch-converter filter. kind: 0 ARM, 1 ARM-Thumb, 2 IA-64, 3 PowerPC, 4 SPARC,
 * 5 x86; startOffset is where conversion starts.
 */
public class BcjOptions {
   public final int kind;
   public int startOffset;

   public BcjOptions(int kind) {
      this(kind, 0);
   }

   public BcjOptions(int kind, int startOffset) {
      this.kind = kind;
      this.startOffset = startOffset;
   }
}
