package compress;

import filters.BcjOptions;

/**
 * A coder running a branch-converter (BCJ) filter with the given options.
 */
public class FilterCoder extends Coder {
   public final BcjOptions options;

   public FilterCoder(BcjOptions options) {
      super(-1);
      this.options = options;
   }
}
