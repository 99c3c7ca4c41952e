package compress;

/**
 * A coder of one compression method; kind tells which method it decodes.
 */
public class Coder {
   public final int kind;

   public Coder(int kind) {
      this.kind = kind;
   }
}
