package coroutines;

import device.goto_;

public final class ClassNameReference extends goto_ {
   public ClassNameReference(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }

   @Override
   public final Object get() {
      return this.receiver.getClass().getSimpleName();
   }
}
