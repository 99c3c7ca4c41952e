/*
 * Loads every CoroutineExceptionHandler service visible to that interface's class loader once, at
 * class initialization, and keeps them in the static items list so later readers never repeat the
 * ServiceLoader lookup.
 */
package coroutines;

import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class IteratorCollection {
   public static final Collection items;

   static {
      Iterator iterator = ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator();
      Intrinsics.checkNotNullParameter(iterator, "<this>");
      // the sequence may be iterated only once before it is collected
      items = SequencesKt.toList(SequencesKt.asSequence(iterator));
   }
}
