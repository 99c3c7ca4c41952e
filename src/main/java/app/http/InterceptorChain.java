/*
 * Runs a list of interceptors in order. Each chain object fixes one position, and proceed calls
 * the interceptor at that position with a new chain one step on. An interceptor continues the run
 * by calling proceed on the chain it was given. Config, callback and the list pass unchanged to
 * each new chain.
 */
package app.http;

import com.huawei.location.lite.common.http.exception.AuthException;
import com.huawei.location.lite.common.http.exception.OnFailureException;
import app.credential.Callback;
import requests.Request;
import errors.ErrorCodes;

import java.util.List;

public final class InterceptorChain {
   public final ChainConfig config;
   public final Callback callback;
   public final List interceptors;
   public final int index;
   public final Request request;

   public InterceptorChain(ChainConfig config, Request request, List interceptors, int index, Callback callback) {
      this.config = config;
      this.request = request;
      this.interceptors = interceptors;
      this.index = index;
      this.callback = callback;
   }

   public final InterceptorResponse proceed(Request request) throws AuthException {
      int size = this.interceptors.size();
      int index = this.index;
      // Calling proceed on the chain after the last interceptor raises AssertionError, so the last
      // interceptor must produce the response itself.
      if (index < size) {
         InterceptorChain next = new InterceptorChain(this.config, request, this.interceptors, index + 1, this.callback);
         InterceptorResponse result = ((Interceptor)this.interceptors.get(index)).intercept(next);
         if (result != null) {
            return result;
         } else {
            // A null response becomes an OnFailureException with code 10307, thrown unchecked
            // through sneakyThrow.
            throw sneakyThrow(new OnFailureException(ErrorCodes.of(10307)));
         }
      } else {
         throw new AssertionError();
      }
   }

   // Rethrows the given exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
