package app.search;

import android.os.Handler;
import android.os.Message;

import app.AppUtils;
import app.model.StringTables;

public final class DeadlineMessageCoroutine extends e9.nul implements i9.new_ {
   public final int what;
   public final AutocompleteHandler handler;
   public final long delay;
   public final StringTables callback;

   public DeadlineMessageCoroutine(int what, AutocompleteHandler handler, long delay, StringTables callback, c9.new_ completion) {
      super(2, completion);
      this.what = what;
      this.handler = handler;
      this.delay = delay;
      this.callback = callback;
   }

   @Override
   public final c9.new_ create(Object input, c9.new_ completion) {
      return new DeadlineMessageCoroutine(this.what, this.handler, this.delay, this.callback, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      DeadlineMessageCoroutine coroutine = (DeadlineMessageCoroutine) this.create(p1, (c9.new_) p2);
      y8.Byte unit = y8.Byte.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object nextState) {
      x5.else_.C(nextState);
      CacheKey entry = SessionState.findOrCreateEntry(this.what);
      entry.requested = true;
      Handler target = this.handler;
      long elapsed = AppUtils.getElapsedTime();
      // valid for twelve hours from the stored time
      long expiresAt = elapsed == 0L ? 0L : (entry.expiresAt = elapsed + 43200000L);
      Message message = new Message();
      // Code 403 for the target handler, carrying the entry, delay, callback and computed expiry.
      message.what = 403;
      message.obj = new DiffRequest(entry, this.delay, this.callback, expiresAt);
      target.sendMessage(message);
      return y8.Byte.a;
   }
}
