/*
 * Sets up a background looper thread for log persistence and a handler bound to that thread's
 * looper. start() does this only while started is false, so later calls do nothing.
 */
package app.diagnostics;

import android.os.Handler;

public final class LogPersistenceManager {
   public static volatile LogPersistenceManager instance;
   public static final Object okhttp;
   public Handler handler;
   public boolean started;
   public LooperThread thread;

   static {
      okhttp = new Object();
   }

   public final void start() {
      if (!this.started) {
         this.started = true;
         LooperThread looperThread = new LooperThread(0, "LogPersistenceManagerThread", this);
         this.thread = looperThread;
         looperThread.start();
         // getLooper blocks until the new thread has prepared its looper.
         this.handler = new Handler(looperThread.getLooper());
      }

   }
}
