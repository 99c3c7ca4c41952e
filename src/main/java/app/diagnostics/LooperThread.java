/*
 * HandlerThread shared by the log persistence manager and the location service; after its looper
 * is prepared it only logs when the owner, cast according to kind, is null.
 */
package app.diagnostics;

import android.os.HandlerThread;
import android.util.Log;
import location.SdmLocationService;

public final class LooperThread extends HandlerThread {
   // 0: log persistence thread, any other value: location thread
   public final int kind;
   public final Object owner;

   public LooperThread(int kind, String name, Object owner) {
      super(name);
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onLooperPrepared() {
      switch(this.kind) {
      case 0:
         super.onLooperPrepared();
         // An owner of the wrong type for the kind throws ClassCastException here, on the looper
         // thread.
         if ((LogPersistenceManager)this.owner == null) {
            Log.i("LogPersistenceManager", "log persistence manager null");
         }
         break;
      default:
         super.onLooperPrepared();
         if ((SdmLocationService)this.owner == null) {
            Log.i("SdmLocationManager", "slmgr null");
         }
      }

   }
}
