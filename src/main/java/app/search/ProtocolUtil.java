package app.search;

import android.os.SystemClock;
import android.util.Pair;

import app.model.LocationSnapshot;

import java.nio.Buffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public abstract class ProtocolUtil {
   public static int retryCount;
   public static long lastTime;
   public static String lastText;
   public static SocketConnection holder;
   public static int state;
   public static volatile boolean ready;
   public static volatile boolean paused;
   public static volatile long deadline;
   public static volatile long pauseUntil;
   public static volatile int counter;
   public static volatile boolean suspended;
   /** The server time chosen by TimestampPicker (elapsed-realtime based, as App.uploadedAt). */
   public static volatile long timestamp;
   public static final Pair PAIR_A;
   public static final Pair PAIR_B;
   public static final byte[] PREFIX_AUTH;
   public static final byte[] PREFIX_FIVE;
   public static final byte[] PREFIX_ORDERS;
   public static final byte[] PREFIX_ORDERS_STOP;
   public static final byte[] PREFIX_LOCATION;
   public static final byte[] PREFIX_VISIBLE_ORDERS;
   public static final byte[] PREFIX_REQUESTED;
   public static final byte[] PREFIX_SET_ACTIVE;
   public static final byte[] PREFIX_SET_INACTIVE;
   public static final Pair PAIR_SET;
   public static final Pair PAIR_LIST;
   public static volatile boolean running;
   public static final Mutex lock;
   public static final CoroutineDispatcher dispatcher;

   /**
    * Writes n's digits into dst at buf's position and advances buf by their count; dst must be
    * buf's backing array with room, and sb is overwritten. The Buffer cast keeps the call on
    * Buffer.position(int), present on every Java runtime.
    */
   public static final void appendInt(int n, StringBuilder sb, CharBuffer buf, char[] dst) {
      sb.setLength(0);
      sb.append(n);
      int len = sb.length();
      int position = buf.position();
      sb.getChars(0, len, dst, position);
      ((Buffer) buf).position(position + len);
   }

   public static final void appendLong(long value, StringBuilder sb, CharBuffer buf, char[] dst) {
      sb.setLength(0);
      sb.append(value);
      int len = sb.length();
      int pos = buf.position();
      sb.getChars(0, len, dst, pos);
      ((Buffer) buf).position(pos + len);
   }

   /**
    * Writes value with at most digits fractional digits, rounded via factor, trailing zeros
    * dropped; e.g. 3.14159 with factor 1000 gives whole 3 and fraction 142. A fraction that rounds
    * to 0 writes only the whole part, with no point.
    */
   public static final void appendDecimal(double value, int digits, int factor, StringBuilder sb, CharBuffer buf, char[] dst) {
      sb.setLength(0);
      int whole = (int) value;
      int fraction = (int) (Math.abs(value - whole) * factor + 0.5);
      if (fraction >= factor) {
         fraction -= factor;
         whole += value < 0 ? -1 : 1;
      }
      if (whole == 0 && value < 0 && fraction != 0) {
         sb.append('-');
      }
      sb.append(whole);
      int length;
      if (fraction != 0) {
         int width = String.valueOf(fraction).length();
         sb.append('.');
         for (; width < digits; width++) {
            sb.append('0');
         }

         sb.append(fraction);
         length = sb.length();
         // drop trailing zeros of the fraction
         for (int index = length - 1; -1 < index; index--) {
            if (sb.charAt(index) != '0') {
               length = index + 1;
               break;
            }
         }
      } else {
         length = sb.length();
      }

      int position = buf.position();
      sb.getChars(0, length, dst, position);
      ((Buffer) buf).position(position + length);
   }

   /**
    * retryCount stops at 5, so lastTime moves to now plus 15 to 75 s; a third call gives now +
    * 45000. lastTime never moves back.
    */
   public static final void bumpRetry() {
      int count = retryCount;
      if (count < 5) {
         count++;
         retryCount = count;
      }

      long next = count * 15000L + SystemClock.elapsedRealtime();
      if (next > lastTime) {
         lastTime = next;
      }

      lastText = null;
   }

   /**
    * Sets a 30 s deadline only while none is pending; repeated calls keep the first one until it
    * is reset to 0.
    */
   public static final void startDeadline() {
      if (deadline == 0L) {
         deadline = SystemClock.elapsedRealtime() + 30000L;
      }
   }

   static {
      PAIR_A = new Pair<>(MutexKt.Mutex(false), new LocationSnapshot());
      PAIR_B = new Pair<>(MutexKt.Mutex(false), new LocationSnapshot());
      PREFIX_AUTH = new byte[]{0, 0, 0, 1, 4, 97, 117, 116, 104};
      PREFIX_FIVE = new byte[]{0, 0, 0, 5, 0, 0, 0, 2, 0};
      PREFIX_ORDERS = new byte[]{0, 0, 0, 11, 0, 0, 0, 3, 6, 111, 114, 100, 101, 114, 115};
      PREFIX_ORDERS_STOP = new byte[]{0, 0, 0, 28, 0, 0, 0, 3, 6, 111, 114, 100, 101, 114, 115, 123, 34, 97, 99, 116, 105, 111, 110, 34, 58, 34, 83, 84, 79, 80, 34, 125};
      PREFIX_LOCATION = new byte[]{0, 0, 0, 4, 8, 108, 111, 99, 97, 116, 105, 111, 110};
      PREFIX_VISIBLE_ORDERS = new byte[]{0, 0, 0, 5, 14, 118, 105, 115, 105, 98, 108, 101, 95, 111, 114, 100, 101, 114, 115};
      PREFIX_REQUESTED = new byte[]{0, 0, 0, 6, 9, 114, 101, 113, 117, 101, 115, 116, 101, 100};
      PREFIX_SET_ACTIVE = new byte[]{0, 0, 0, 36, 0, 0, 0, 7, 13, 115, 101, 116, 95, 97, 112, 112, 95, 115, 116, 97, 116, 101, 123, 34, 115, 116, 97, 116, 101, 34, 58, 34, 97, 99, 116, 105, 118, 101, 34, 125};
      PREFIX_SET_INACTIVE = new byte[]{0, 0, 0, 38, 0, 0, 0, 7, 13, 115, 101, 116, 95, 97, 112, 112, 95, 115, 116, 97, 116, 101, 123, 34, 115, 116, 97, 116, 101, 34, 58, 34, 105, 110, 97, 99, 116, 105, 118, 101, 34, 125};
      PAIR_SET = new Pair<>(MutexKt.Mutex(false), new HashSet<>());
      PAIR_LIST = new Pair<>(MutexKt.Mutex(false), new ArrayList<>());
      running = true;
      lock = MutexKt.Mutex(false);
      dispatcher = Dispatchers.getIO().limitedParallelism(2);
   }
}
