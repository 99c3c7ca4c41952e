/*
 * Carries one chat or notice message. Gson fills the annotated fields from their serialized names,
 * the transient fields are set in code, and the reading constructor and writeToParcel copy the
 * message through an Android Parcel, so both must keep the same field order. merge folds another
 * message into this one: id keeps the newer id, join holds the other ids of the group,
 * joinMessages and joinDialogMessages hold one text slot per id, and message and dialogMessage
 * hold the joined text. toString builds display text from headline and body, and extras() creates
 * the Bundle on first use.
 */
package app.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.sound.DeviceConstants;
import app.sound.ParcelCreator;
import kotlin.text.StringsKt;
import app.ui4.TextFormat;
import app.util.TextJoiner;

import java.util.regex.Matcher;

public final class ChatMessage implements Parcelable {

   public static final Parcelable.Creator<ChatMessage> CREATOR;
   /**
    * After merge this holds the larger of the two ids, so a merged group is always known by its
    * newest message.
    */
   @SerializedName("id")
   public long id;
   @SerializedName("title")
   public String title;
   /**
    * After merge this is the joined text of the whole group in id order, not just this message's
    * own text.
    */
   @SerializedName("message")
   public String message;
   @SerializedName("dialog_title")
   public String dialogTitle;
   @SerializedName("dialog_message")
   public String dialogMessage;
   @SerializedName("dialog_type")
   public int dialogType;
   /**
    * A value starting with '@' makes merge separate texts with a blank line ("\n\n") and fold
    * repeated section headers; any other value, null or empty, gives a plain "\n" with no folding.
    */
   @SerializedName("context_id")
   public String contextId;
   @SerializedName("order_price")
   public int orderPrice;
   @SerializedName("phone")
   public long phone;
   @SerializedName("order")
   public Order order;
   /**
    * Ids absorbed by merge, other than the current id, placed around the absorbed id so that they
    * stay in ascending order when the inputs already were.
    */
   @SerializedName("join")
   public long[] join;
   /**
    * Text slots that merge keeps alongside join, normally one more than join because the current
    * id's text has a slot too; entries can be null or empty.
    */
   @SerializedName("join_messages")
   public String[] joinMessages;
   @SerializedName("join_dialog_messages")
   public String[] joinDialogMessages;
   /**
    * merge keeps the later of the two expiry values, whichever message is newer.
    */
   @SerializedName("expires")
   public long expires;
   /**
    * Gson skips transient fields, but headline, body, extras and flags are still written to the
    * Parcel; buttonText, type, icon, changed, state and key are not, so they are lost after a
    * Parcel round trip.
    */
   public transient String headline;
   public transient String body;
   public transient Bundle extras;
   /** A notice of the app itself (platform.Notices): its button's text, its kind and its icon. */
   public transient String buttonText;
   public transient int type;
   public transient int icon;
   public transient int flags;
   public transient boolean changed;
   /**
    * A message queued for route matching (DistanceHelper.requestBatch): its state (only state 2
    * stays queued from one batch to the next) and the key a newer message replaces it by.
    */
   public transient int state;
   public transient String key;
   /**
    * Serialized as message_id; merge keeps the larger value. In the Parcel it travels right after
    * phone, not in its declared position.
    */
   @SerializedName("message_id")
   public long messageId;

   public ChatMessage() {
   }

   /**
    * Mirrors writeToParcel field by field; swapping any two reads would shift every later value.
    * Each array comes with a count prefix, and a count of 0 leaves the field null.
    */
   public ChatMessage(Parcel src) {
      this.id = src.readLong();
      this.title = src.readString();
      this.message = src.readString();
      this.dialogTitle = src.readString();
      this.dialogMessage = src.readString();
      this.dialogType = src.readInt();
      this.contextId = src.readString();
      this.orderPrice = src.readInt();
      this.phone = src.readLong();
      this.messageId = src.readLong();
      // The same loader is used to read the order Parcelable and the extras Bundle.
      ClassLoader loader = ChatMessage.class.getClassLoader();
      this.order = (Order)src.readParcelable(loader);
      this.headline = src.readString();
      this.body = src.readString();

      // readLongArray and readStringArray fill an array that must already be sized to the count
      // that was written, which is why each count is read first.
      int joinCount = src.readInt();
      if (joinCount > 0) {
         long[] ids = new long[joinCount];
         src.readLongArray(ids);
         this.join = ids;
      }

      int messageCount = src.readInt();
      if (messageCount > 0) {
         String[] messages = new String[messageCount];
         src.readStringArray(messages);
         this.joinMessages = messages;
      }

      int dialogMessageCount = src.readInt();
      if (dialogMessageCount > 0) {
         String[] dialogMessages = new String[dialogMessageCount];
         src.readStringArray(dialogMessages);
         this.joinDialogMessages = dialogMessages;
      }

      this.expires = src.readLong();
      this.extras = src.readBundle(loader);
      this.flags = src.readInt();
   }

   // Merges another message into this one: ids and texts are kept in id order and
   // the texts are joined, folding a repeated header when the context starts with '@'.
   /** The extras of the notice, made empty on first use. */
   public final Bundle extras() {
      // Callers that add keys should use this method, because the field stays null until the first
      // call.
      if (extras == null) {
         extras = new Bundle();
      }
      return extras;
   }

   /**
    * Merges when this message is newer (its id is strictly larger) or older. Equal ids take the
    * older branch, so the other's titles win and this id is added to join even though it equals
    * id. In every branch the older text comes first in the joined result.
    */
   public final void merge(ChatMessage other) {
      // messageId and expires each take the larger value, whichever message is newer.
      long otherMessageId = other.messageId;
      if (otherMessageId > this.messageId) {
         this.messageId = otherMessageId;
      }

      String ownContextId = this.contextId;
      Matcher matcher;
      String separator;
      // Example: texts "A" and "B" join as "A\n\nB" when contextId is "@x", and as "A\nB"
      // otherwise.
      if (ownContextId != null && ownContextId.length() != 0 && ownContextId.charAt(0) == '@') {
         // A single matcher is created on an empty input and reset to each earlier text before
         // find, so group 1 always comes from the first match in that text.
         matcher = DeviceConstants.SECTION_HEADER_PATTERN.matcher("");
         separator = "\n\n";
      } else {
         separator = "\n";
         matcher = null;
      }

      // One builder serves every text pass; each pass clears it with setLength(0) before
      // appending.
      StringBuilder builder = new StringBuilder();
      long otherExpires = other.expires;
      if (otherExpires > this.expires) {
         this.expires = otherExpires;
      }

      long otherId = other.id;
      long[] otherJoin = other.join;
      long ownId = this.id;
      // This message is newer: its id stays, and only its empty titles are filled from the other.
      if (ownId > otherId) {
         String ownTitle = this.title;
         if (ownTitle == null || ownTitle.length() == 0) {
            this.title = other.title;
         }

         String ownDialogTitle = this.dialogTitle;
         if (ownDialogTitle == null || ownDialogTitle.length() == 0) {
            this.dialogTitle = other.dialogTitle;
         }

         // The other already heads a group: its join plus otherId becomes this join. Example:
         // other.join [2,4], otherId 6, own id 9 gives join [2,4,6] with id staying 9.
         if (otherJoin != null && otherJoin.length != 0) {
            int joinLength = otherJoin.length;
            int newLength = joinLength + 1;
            long[] ids = new long[newLength];
            System.arraycopy(otherJoin, 0, ids, 0, joinLength);
            ids[joinLength] = otherId;
            this.join = ids;

            String otherMessage = other.message;
            String ownMessage = this.message;
            String[] otherMessages = other.joinMessages;
            String[] messages;
            // The other's texts are copied into the first slots and the own text goes into the
            // last slot, index newLength. Continuing the example, slots 0 to 2 hold the texts of
            // ids 2, 4 and 6, and slot 3 holds the own text.
            if (otherMessages != null && otherMessages.length != 0) {
               int count = otherMessages.length;
               messages = new String[Math.max(count, newLength) + 1];
               System.arraycopy(otherMessages, 0, messages, 0, count);
            } else {
               // Without a text list from the other, only slot joinLength gets the other's own
               // text; the earlier slots stay null.
               messages = new String[joinLength + 2];
               messages[joinLength] = otherMessage;
            }
            messages[newLength] = ownMessage;
            this.joinMessages = messages;
            // The other's joined text comes first and the own text follows. If the own text is
            // empty the other's text is taken as it is; if the other's text is empty, message is
            // left unchanged.
            if (otherMessage != null && otherMessage.length() != 0) {
               if (ownMessage != null && ownMessage.length() != 0) {
                  builder.setLength(0);
                  builder.append(otherMessage);
                  // Header fold: when the first match in the earlier text has a non-empty group 1
                  // and the later text starts with it (case-sensitive), the later text is added
                  // after a single '\n' with that prefix cut off and passed through
                  // TextFormat.removeMatchesSynchronized, in place of the separator.
                  if (matcher != null && matcher.reset(otherMessage).find()) {
                     String header = matcher.group(1);
                     if (header != null && header.length() != 0 && StringsKt.startsWith(ownMessage, header, false)) {
                        builder.append('\n');
                        String rest = ownMessage.substring(header.length());
                        builder.append(TextFormat.removeMatchesSynchronized(rest));
                     } else {
                        builder.append(separator);
                        builder.append(ownMessage);
                     }
                  } else {
                     builder.append(separator);
                     builder.append(ownMessage);
                  }
                  this.message = builder.toString();
               } else {
                  this.message = otherMessage;
               }
            }

            // Dialog texts go through the same slot and join steps as the message texts above.
            String otherDialogMessage = other.dialogMessage;
            String ownDialogMessage = this.dialogMessage;
            String[] otherDialogMessages = other.joinDialogMessages;
            String[] dialogMessages;
            if (otherDialogMessages != null && otherDialogMessages.length != 0) {
               int count = otherDialogMessages.length;
               dialogMessages = new String[Math.max(count, newLength) + 1];
               System.arraycopy(otherDialogMessages, 0, dialogMessages, 0, count);
            } else {
               dialogMessages = new String[joinLength + 2];
               dialogMessages[joinLength] = otherDialogMessage;
            }
            dialogMessages[newLength] = ownDialogMessage;
            this.joinDialogMessages = dialogMessages;
            if (otherDialogMessage != null && otherDialogMessage.length() != 0) {
               if (ownDialogMessage != null && ownDialogMessage.length() != 0) {
                  builder.setLength(0);
                  builder.append(otherDialogMessage);
                  if (matcher != null && matcher.reset(otherDialogMessage).find()) {
                     String header = matcher.group(1);
                     if (header != null && header.length() != 0 && StringsKt.startsWith(ownDialogMessage, header, false)) {
                        builder.append('\n');
                        String rest = ownDialogMessage.substring(header.length());
                        builder.append(TextFormat.removeMatchesSynchronized(rest));
                     } else {
                        builder.append(separator);
                        builder.append(ownDialogMessage);
                     }
                  } else {
                     builder.append(separator);
                     builder.append(ownDialogMessage);
                  }
                  this.dialogMessage = builder.toString();
               } else {
                  this.dialogMessage = otherDialogMessage;
               }
            }
         } else {
            // The other is a single message, so join holds only its id and the texts pair as
            // older, then newer.
            this.join = new long[]{otherId};

            String otherMessage = other.message;
            String ownMessage = this.message;
            if (otherMessage != null && otherMessage.length() != 0) {
               if (ownMessage != null && ownMessage.length() != 0) {
                  builder.setLength(0);
                  builder.append(otherMessage);
                  if (matcher != null && matcher.reset(otherMessage).find()) {
                     String header = matcher.group(1);
                     if (header != null && header.length() != 0 && StringsKt.startsWith(ownMessage, header, false)) {
                        builder.append('\n');
                        String rest = ownMessage.substring(header.length());
                        builder.append(TextFormat.removeMatchesSynchronized(rest));
                     } else {
                        builder.append(separator);
                        builder.append(ownMessage);
                     }
                  } else {
                     builder.append(separator);
                     builder.append(ownMessage);
                  }
                  this.message = builder.toString();
               } else {
                  this.message = otherMessage;
               }
            }
            // Both slots are stored even when null or empty, so the array still has one more entry
            // than join.
            this.joinMessages = new String[]{otherMessage, ownMessage};

            String otherDialogMessage = other.dialogMessage;
            String ownDialogMessage = this.dialogMessage;
            if (otherDialogMessage != null && otherDialogMessage.length() != 0) {
               if (ownDialogMessage != null && ownDialogMessage.length() != 0) {
                  builder.setLength(0);
                  builder.append(otherDialogMessage);
                  if (matcher != null && matcher.reset(otherDialogMessage).find()) {
                     String header = matcher.group(1);
                     if (header != null && header.length() != 0 && StringsKt.startsWith(ownDialogMessage, header, false)) {
                        builder.append('\n');
                        String rest = ownDialogMessage.substring(header.length());
                        builder.append(TextFormat.removeMatchesSynchronized(rest));
                     } else {
                        builder.append(separator);
                        builder.append(ownDialogMessage);
                     }
                  } else {
                     builder.append(separator);
                     builder.append(ownDialogMessage);
                  }
                  this.dialogMessage = builder.toString();
               } else {
                  this.dialogMessage = otherDialogMessage;
               }
            }
            this.joinDialogMessages = new String[]{otherDialogMessage, ownDialogMessage};
         }
      } else {
         // The other is newer or equal: its id becomes this id, and its non-empty titles replace
         // this message's titles.
         this.id = otherId;
         String otherTitle = other.title;
         if (otherTitle != null && otherTitle.length() != 0) {
            this.title = otherTitle;
         }

         String otherDialogTitle = other.dialogTitle;
         if (otherDialogTitle != null && otherDialogTitle.length() != 0) {
            this.dialogTitle = otherDialogTitle;
         }

         if (otherJoin != null && otherJoin.length != 0) {
            int joinLength = otherJoin.length;
            // The scan runs from the end to find the last joined id smaller than this id. Example:
            // other.join [3,7,9] with own id 5 stops at index 0, so insertAt is 1 and join becomes
            // [3,5,7,9].
            for (int index = joinLength - 1; -1 < index; index--) {
               if (ownId > otherJoin[index]) {
                  // Insert this message's id right after the last smaller joined id
                  int insertAt = index + 1;
                  int newLength = joinLength + 1;
                  long[] ids = new long[newLength];
                  System.arraycopy(otherJoin, 0, ids, 0, insertAt);
                  int tail = joinLength - insertAt;
                  if (tail > 0) {
                     // Ids from insertAt onward move one place right, to index + 2 (which equals
                     // insertAt + 1).
                     System.arraycopy(otherJoin, insertAt, ids, index + 2, tail);
                  }
                  ids[insertAt] = ownId;
                  this.join = ids;

                  String ownMessage = this.message;
                  String[] otherMessages = other.joinMessages;
                  String[] messages;
                  if (otherMessages != null && otherMessages.length != 0) {
                     int count = otherMessages.length;
                     // Texts are copied twice: first all of them at their own positions, then from
                     // insertAt onward one place right, which frees slot insertAt. Example: texts
                     // t3, t7, t9, t12 with insertAt 1 give [t3, t7, t7, t9, t12] before the own
                     // text overwrites slot 1.
                     int size = Math.max(count, newLength) + 1;
                     messages = new String[size];
                     System.arraycopy(otherMessages, 0, messages, 0, count);
                     int shifted = size - insertAt - 1;
                     if (shifted > 0) {
                        System.arraycopy(otherMessages, insertAt, messages, index + 2, shifted);
                     }
                  } else {
                     // Without a text list from the other, every slot starts null.
                     messages = new String[joinLength + 2];
                  }
                  this.joinMessages = messages;
                  // A non-empty own text takes slot insertAt and the whole text is rebuilt from
                  // all slots; otherwise the other's joined text is used as it is.
                  if (ownMessage != null && ownMessage.length() != 0) {
                     messages[insertAt] = ownMessage;
                     builder.setLength(0);
                     int count = messages.length;
                     String previous = null;
                     // Each non-null, non-empty slot is appended followed by the separator; null
                     // and empty slots are skipped.
                     for (int position = 0; position < count; position++) {
                        String part = messages[position];
                        if (part != null && part.length() != 0) {
                           // previous is the last part appended without folding, so several parts
                           // in a row that start with its header all fold under it. Folding drops
                           // the trailing separator, then adds '\n' and the part with its header
                           // cut off.
                           if (matcher != null && previous != null && matcher.reset(previous).find()) {
                              String header = matcher.group(1);
                              if (header != null && header.length() != 0 && StringsKt.startsWith(part, header, false)) {
                                 int built = builder.length();
                                 if (built > 0) {
                                    builder.setLength(built - separator.length());
                                 }
                                 builder.append('\n');
                                 String rest = part.substring(header.length());
                                 part = TextFormat.removeMatchesSynchronized(rest);
                              } else {
                                 previous = part;
                              }
                           } else {
                              previous = part;
                           }
                           builder.append(part);
                           builder.append(separator);
                        }
                     }
                     // The loop leaves one separator at the end, which is trimmed here. Example:
                     // slots ["A", null, "B"] with "\n" build "A\nB\n", which becomes "A\nB".
                     int built = builder.length();
                     if (built > 0) {
                        builder.setLength(built - separator.length());
                     }
                     this.message = builder.toString();
                  } else {
                     this.message = other.message;
                  }

                  // Dialog texts are rebuilt with the same slot shift and fold rules as message.
                  String ownDialogMessage = this.dialogMessage;
                  String[] otherDialogMessages = other.joinDialogMessages;
                  String[] dialogMessages;
                  if (otherDialogMessages != null && otherDialogMessages.length != 0) {
                     int count = otherDialogMessages.length;
                     int size = Math.max(count, newLength) + 1;
                     dialogMessages = new String[size];
                     System.arraycopy(otherDialogMessages, 0, dialogMessages, 0, count);
                     int shifted = size - insertAt - 1;
                     if (shifted > 0) {
                        System.arraycopy(otherDialogMessages, insertAt, dialogMessages, index + 2, shifted);
                     }
                  } else {
                     dialogMessages = new String[joinLength + 2];
                  }
                  this.joinDialogMessages = dialogMessages;
                  if (ownDialogMessage != null && ownDialogMessage.length() != 0) {
                     dialogMessages[insertAt] = ownDialogMessage;
                     builder.setLength(0);
                     int count = dialogMessages.length;
                     String previous = null;
                     for (int position = 0; position < count; position++) {
                        String part = dialogMessages[position];
                        if (part != null && part.length() != 0) {
                           String header;
                           // Same test as in the message loop, folded into one condition.
                           if (matcher != null && previous != null && matcher.reset(previous).find()
                                 && (header = matcher.group(1)) != null && header.length() != 0
                                 && StringsKt.startsWith(part, header, false)) {
                              int built = builder.length();
                              if (built > 0) {
                                 builder.setLength(built - separator.length());
                              }
                              builder.append('\n');
                              String rest = part.substring(header.length());
                              part = TextFormat.removeMatchesSynchronized(rest);
                           } else {
                              previous = part;
                           }
                           builder.append(part);
                           builder.append(separator);
                        }
                     }
                     int built = builder.length();
                     if (built > 0) {
                        builder.setLength(built - separator.length());
                     }
                     this.dialogMessage = builder.toString();
                  } else {
                     this.dialogMessage = other.dialogMessage;
                  }
                  // Returning here skips the fallback below, which handles the case where every
                  // joined id is newer.
                  return;
               }
            }

            // Every joined id is newer: this message goes first
            long[] ids = new long[joinLength + 1];
            // Example: other.join [7,9] with own id 5 gives join [5,7,9].
            System.arraycopy(otherJoin, 0, ids, 1, joinLength);
            ids[0] = ownId;
            this.join = ids;

            String ownMessage = this.message;
            String otherMessage = other.message;
            String[] otherMessages = other.joinMessages;
            // A non-empty own text takes slot 0 ahead of the other's texts, and the joined text
            // starts with the own text, with headers folded against it.
            if (ownMessage != null && ownMessage.length() != 0) {
               if (otherMessages != null && otherMessages.length != 0) {
                  String[] messages = new String[otherMessages.length + 1];
                  System.arraycopy(otherMessages, 0, messages, 1, otherMessages.length);
                  messages[0] = ownMessage;
                  this.joinMessages = messages;
               } else {
                  this.joinMessages = new String[]{ownMessage, otherMessage};
               }
               if (otherMessage != null && otherMessage.length() != 0) {
                  builder.setLength(0);
                  builder.append(ownMessage);
                  if (matcher != null && matcher.reset(ownMessage).find()) {
                     String header = matcher.group(1);
                     if (header != null && header.length() != 0 && StringsKt.startsWith(otherMessage, header, false)) {
                        builder.append('\n');
                        String rest = otherMessage.substring(header.length());
                        builder.append(TextFormat.removeMatchesSynchronized(rest));
                     } else {
                        builder.append(separator);
                        builder.append(otherMessage);
                     }
                  } else {
                     builder.append(separator);
                     builder.append(otherMessage);
                  }
                  this.message = builder.toString();
               }
            } else if (otherMessages != null && otherMessages.length != 0) {
               int count = otherMessages.length;
               String[] messages = new String[count + 1];
               System.arraycopy(otherMessages, 0, messages, 1, count);
               this.joinMessages = messages;
            }

            // Dialog texts follow the same steps as the message texts just above.
            String ownDialogMessage = this.dialogMessage;
            String otherDialogMessage = other.dialogMessage;
            String[] otherDialogMessages = other.joinDialogMessages;
            if (ownDialogMessage != null && ownDialogMessage.length() != 0) {
               if (otherDialogMessages != null && otherDialogMessages.length != 0) {
                  int count = otherDialogMessages.length;
                  String[] dialogMessages = new String[count + 1];
                  System.arraycopy(otherDialogMessages, 0, dialogMessages, 1, count);
                  dialogMessages[0] = ownDialogMessage;
                  this.joinDialogMessages = dialogMessages;
               } else {
                  this.joinDialogMessages = new String[]{ownDialogMessage, otherDialogMessage};
               }
               if (otherDialogMessage != null && otherDialogMessage.length() != 0) {
                  builder.setLength(0);
                  builder.append(ownDialogMessage);
                  if (matcher != null && matcher.reset(ownDialogMessage).find()) {
                     String header = matcher.group(1);
                     if (header != null && header.length() != 0 && StringsKt.startsWith(otherDialogMessage, header, false)) {
                        builder.append('\n');
                        String rest = otherDialogMessage.substring(header.length());
                        builder.append(TextFormat.removeMatchesSynchronized(rest));
                     } else {
                        builder.append(separator);
                        builder.append(otherDialogMessage);
                     }
                  } else {
                     builder.append(separator);
                     builder.append(otherDialogMessage);
                  }
                  this.dialogMessage = builder.toString();
               }
            } else if (otherDialogMessages != null && otherDialogMessages.length != 0) {
               int count = otherDialogMessages.length;
               String[] dialogMessages = new String[count + 1];
               System.arraycopy(otherDialogMessages, 0, dialogMessages, 1, count);
               this.joinDialogMessages = dialogMessages;
            }
         } else {
            // Neither message heads a group: join holds the older own id, id keeps otherId, and
            // the texts run own first, then the other's.
            this.join = new long[]{ownId};

            String ownMessage = this.message;
            String otherMessage = other.message;
            // An empty text from the other leaves the own text in place; an empty own text takes
            // the other's text.
            if (otherMessage != null && otherMessage.length() != 0) {
               if (ownMessage != null && ownMessage.length() != 0) {
                  builder.setLength(0);
                  builder.append(ownMessage);
                  if (matcher != null && matcher.reset(ownMessage).find()) {
                     String header = matcher.group(1);
                     if (header != null && header.length() != 0 && StringsKt.startsWith(otherMessage, header, false)) {
                        builder.append('\n');
                        String rest = otherMessage.substring(header.length());
                        builder.append(TextFormat.removeMatchesSynchronized(rest));
                     } else {
                        builder.append(separator);
                        builder.append(otherMessage);
                     }
                  } else {
                     builder.append(separator);
                     builder.append(otherMessage);
                  }
                  this.message = builder.toString();
               } else {
                  this.message = otherMessage;
               }
            }
            // Both texts are stored even when null or empty.
            this.joinMessages = new String[]{ownMessage, otherMessage};

            String ownDialogMessage = this.dialogMessage;
            String otherDialogMessage = other.dialogMessage;
            if (otherDialogMessage != null && otherDialogMessage.length() != 0) {
               if (ownDialogMessage != null && ownDialogMessage.length() != 0) {
                  builder.setLength(0);
                  builder.append(ownDialogMessage);
                  if (matcher != null && matcher.reset(ownDialogMessage).find()) {
                     String header = matcher.group(1);
                     if (header != null && header.length() != 0 && StringsKt.startsWith(otherDialogMessage, header, false)) {
                        builder.append('\n');
                        String rest = otherDialogMessage.substring(header.length());
                        builder.append(TextFormat.removeMatchesSynchronized(rest));
                     } else {
                        builder.append(separator);
                        builder.append(otherDialogMessage);
                     }
                  } else {
                     builder.append(separator);
                     builder.append(otherDialogMessage);
                  }
                  this.dialogMessage = builder.toString();
               } else {
                  this.dialogMessage = otherDialogMessage;
               }
            }
            this.joinDialogMessages = new String[]{ownDialogMessage, otherDialogMessage};
         }
      }
   }

   public int describeContents() {
      return 0;
   }

   @Override
   public String toString() {
      // A non-empty headline is returned, joined to a non-empty body with "\n" when TextJoiner
      // returns a value; otherwise the body is returned, or "" when both are empty.
      String headline = this.headline;
      String body = this.body;
      if (headline != null && headline.length() != 0) {
         if (body != null && body.length() > 0) {
            String joined = TextJoiner.join(headline, "\n", body);
            if (joined != null) {
               headline = joined;
            }
         }
         return headline;
      }

      if (body != null && body.length() > 0) {
         return body;
      }

      return "";
   }

   /**
    * Writes in exactly the order the Parcel constructor reads. Null or empty arrays go out as
    * count 0 and read back as null, and the transient notice and queue fields are not written.
    */
   public void writeToParcel(Parcel dest, int parcelFlags) {
      dest.writeLong(this.id);
      dest.writeString(this.title);
      dest.writeString(this.message);
      dest.writeString(this.dialogTitle);
      dest.writeString(this.dialogMessage);
      dest.writeInt(this.dialogType);
      dest.writeString(this.contextId);
      dest.writeInt(this.orderPrice);
      dest.writeLong(this.phone);
      dest.writeLong(this.messageId);
      // order is written with flags 0 and read back with this class's class loader.
      dest.writeParcelable((Parcelable)this.order, 0);
      dest.writeString(this.headline);
      dest.writeString(this.body);
      long[] joinIds = this.join;
      if(joinIds != null && joinIds.length != 0) {
         dest.writeInt(joinIds.length);
         dest.writeLongArray(joinIds);
      } else {
         dest.writeInt(0);
      }

      String[] messages = this.joinMessages;
      if(messages != null && messages.length != 0) {
         dest.writeInt(messages.length);
         dest.writeStringArray(messages);
      } else {
         dest.writeInt(0);
      }

      messages = this.joinDialogMessages;
      if(messages != null && messages.length != 0) {
         dest.writeInt(messages.length);
         dest.writeStringArray(messages);
      } else {
         dest.writeInt(0);
      }

      dest.writeLong(this.expires);
      // extras is written even when null, so bundle contents survive the round trip.
      dest.writeBundle(this.extras);
      dest.writeInt(this.flags);
   }

   static {
      // CREATOR is assigned once, when the class loads.
      new ChatMessageCompanion(null);
      CREATOR = new ParcelCreator(25);
   }
}
