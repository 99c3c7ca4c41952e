/*
 * Forwards a dialog click to MessengerActivity.sendReadReceipt with the stored item id and id
 * array; the button index is ignored, and only mode matters.
 */
package app.ui;

import android.content.DialogInterface;

// Reports the chosen dialog button ("cancel" or "ok") for the given items
public final class ItemDeleteClickHandler implements DialogInterface.OnClickListener {
   public final MessengerActivity screen;
   public final long itemId;
   /**
    * itemIds is passed through as given, including null.
    */
   public final long[] itemIds;
   public final int mode;

   public ItemDeleteClickHandler(MessengerActivity screen, long itemId, long[] itemIds, int mode) {
      this.mode = mode;
      this.screen = screen;
      this.itemId = itemId;
      this.itemIds = itemIds;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int mode = this.mode;

      MessengerActivity messengerActivity = this.screen;
      long itemId = this.itemId;
      long[] itemIds = this.itemIds;

      // Mode 0 reports cancel; every other mode value, not just 1, reports ok.
      switch (mode) {
         case 0:
            messengerActivity.sendReadReceipt(itemId, itemIds, "cancel");
            return;

         default:
            messengerActivity.sendReadReceipt(itemId, itemIds, "ok");
      }
   }
}
