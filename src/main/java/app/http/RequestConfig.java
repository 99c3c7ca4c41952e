/*
 * Request options whose three flags all default to true, plus an entries list presized to four.
 */
package app.http;

import java.util.ArrayList;

public final class RequestConfig {
   public final ArrayList entries = new ArrayList(4);
   public boolean retryEnabled = true;
   public boolean cacheEnabled = true;
   public boolean secureEnabled = true;

   public RequestConfig() {
      new ArrayList(4);
   }
}
