package compress;

/**
 * A coder whose options must be an instance of one of optionClasses.
 */
public class ClassCoder extends Coder {
   public final Class[] optionClasses;

   public ClassCoder(Class[] optionClasses) {
      super(-1);
      this.optionClasses = optionClasses;
   }
}
