/*
 * Kotlin property reference with no arguments whose get() returns the simple class name of the
 * bound receiver object.
 */
package coroutines;

import kotlin.jvm.internal.PropertyReference0Impl;

public final class ClassNameReference extends PropertyReference0Impl {
   public ClassNameReference(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }

   @Override
   public final Object get() {
      return this.receiver.getClass().getSimpleName();
   }
}
