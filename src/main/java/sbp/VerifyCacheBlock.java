package sbp;

public final class VerifyCacheBlock extends e9.for_ {
   public RewriteCacheBlock savedBlock;
   public int label;
   public Object result;
   public final RewriteCacheBlock this$0;

   public VerifyCacheBlock(RewriteCacheBlock block, c9.new_ continuation) {
      super(continuation);
      this.this$0 = block;
   }

   /**
    * Stores the result, sets the top bit of label and calls emit again with null and this
    * continuation.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
