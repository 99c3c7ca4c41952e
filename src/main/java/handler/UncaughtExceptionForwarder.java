/*
 * Forwards coroutine exceptions to the thread pre-handler returned by
 * Thread.getUncaughtExceptionPreHandler(), which it finds by reflection, but only when the SDK
 * level is below 28. The preHandler field starts as this, meaning not yet looked up, and then
 * caches the found Method or null, so later calls skip reflection. The exception is dropped if no
 * method is found or the method returns no UncaughtExceptionHandler.
 */
package handler;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class UncaughtExceptionForwarder extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   // Holds this until the reflective lookup has run, then the found method or null.
   private volatile Object preHandler = this;

   public UncaughtExceptionForwarder() {
      super(CoroutineExceptionHandler.Key);
   }

   @Override
   public void handleException(CoroutineContext context, Throwable exception) {
      Thread.UncaughtExceptionHandler handler = null;
      Object preHandlerResult;
      lookup: {
         // From SDK 28 up, nothing is forwarded.
         if (Build.VERSION.SDK_INT >= 28) {
            return;
         }

         Method method;
         try {
            Object cached = this.preHandler;
            if (cached != this) {
               cached = (Method) cached;
            } else {
               // Only a public static Thread.getUncaughtExceptionPreHandler() is used.
               try {
                  method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                  // A non-public or instance method counts as absent.
                  if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                     method = null;
                  }
               } catch (Throwable lookupError) {
                  method = null;
               }

               // A null result is cached too, so a failed lookup is never retried.
               this.preHandler = method;
               cached = method;
            }

            method = (Method) cached;
            if (method != null) {
               preHandlerResult = method.invoke((Object) null);
               break lookup;
            }
         } catch (Throwable error) {
            // Failures thrown by the reflective invoke escape as the original throwable.
            throw rethrowUnchecked(error);
         }

         preHandlerResult = null;
      }

      // A null result fails this check, so nothing is forwarded.
      if (preHandlerResult instanceof Thread.UncaughtExceptionHandler) {
         handler = (Thread.UncaughtExceptionHandler) preHandlerResult;
      }

      if (handler != null) {
         handler.uncaughtException(Thread.currentThread(), exception);
      }
   }

   // Rethrows any throwable without declaring it as checked.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast is erased, so the original throwable is thrown unchanged.
      throw (T) thrown;
   }
}
