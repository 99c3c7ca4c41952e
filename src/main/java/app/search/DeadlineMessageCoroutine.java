package app.search;

import android.os.Handler;
import android.os.Message;

import app.AppUtils;
import app.model.StringTables;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class DeadlineMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int what;
   public final AutocompleteHandler handler;
   public final long delay;
   public final StringTables callback;

   public DeadlineMessageCoroutine(int what, AutocompleteHandler handler, long delay, StringTables callback, Continuation completion) {
      super(2, completion);
      this.what = what;
      this.handler = handler;
      this.delay = delay;
      this.callback = callback;
   }

   @Override
   public final Continuation create(Object input, Continuation completion) {
      return new DeadlineMessageCoroutine(this.what, this.handler, this.delay, this.callback, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      DeadlineMessageCoroutine coroutine = (DeadlineMessageCoroutine) this.create(p1, (Continuation) p2);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object nextState) {
      ResultKt.throwOnFailure(nextState);
      CacheKey entry = AddressNormalizer.getRegionIndex(this.what);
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
      return Unit.INSTANCE;
   }
}
