/*
 * Both outcomes first clear the activity's progress message and end with the base ResultHandler
 * handling. Success shows any server message, resets the order sheet, requests a reload and turns
 * editing off. Failure reloads the saved order state and, if that returns 0 and a name is set,
 * queues a dialog whose repeat button resends the edit through one of two listeners.
 */
package app.ui;

import activities.EditOrderActivity;

import android.content.res.Resources;

import app.model.StatusResponse;
import app.resources.StringIds;
import app.search.CodecState;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

// Handles the order edit response and offers a retry dialog when it fails
public final class EditOrderCallback extends ResultHandler {
   public final EditOrderActivity activity;
   /**
    * orderKey and version go to loadOrderState on failure and to the retry listener.
    */
   public final String orderKey;
   public final int version;
   public final int index;
   public final String addressId;
   public final String name;
   public final String comment;

   /**
    * Index-based form: addressId is left null, so a retry always uses the confirm listener.
    */
   public EditOrderCallback(EditOrderActivity activity, String orderKey, int version, int index, String name, String comment) {
      // Both constructors pass the same 1, 1 to ResultHandler; they differ only in whether index
      // or addressId carries the target.
      super(activity, 1, 1);
      this.activity = activity;
      this.orderKey = orderKey;
      this.version = version;
      this.index = index;
      this.addressId = null;
      this.name = name;
      this.comment = comment;
   }

   /**
    * Address-id form: index is fixed at -1.
    */
   public EditOrderCallback(EditOrderActivity activity, String orderKey, int version, String addressId, String name, String comment) {
      super(activity, 1, 1);
      this.activity = activity;
      this.orderKey = orderKey;
      this.version = version;
      this.index = -1;
      this.addressId = addressId;
      this.name = name;
      this.comment = comment;
   }

   @Override
   public final void handleResult(Object response, CodecState state) {
      StatusResponse status = (StatusResponse) response;
      EditOrderActivity activity = this.activity;
      // onErrorHook and the progress reset run before the branch, so the busy UI ends on both
      // success and failure.
      activity.onErrorHook();
      activity.progressMessageId = 0;
      if (state.succeeded && status != null) {
         String message = status.message;
         if (message != null && message.length() != 0) {
            activity.showMessage(message);
         }

         // resetForm runs only while the sheet views exist; the reload and edit flags are set
         // either way.
         OrderSheetHolder sheet = activity.views;
         if (sheet != null) {
            activity.resetForm(sheet);
         }

         activity.pendingReload = true;
         activity.editable = false;
      } else {
         String orderKey = this.orderKey;
         int version = this.version;
         int index = this.index;
         String comment = this.comment;
         OrderSheetHolder sheet = activity.views;
         if (sheet != null) {
            // A non-zero return from loadOrderState drops the sheet, so no retry dialog is queued
            // for that failure.
            sheet = activity.loadOrderState(orderKey, version, sheet) != 0 ? null : sheet;
            if (sheet != null) {
               String name = this.name;
               // The retry dialog is built only when a name was supplied.
               if (name != null) {
                  Resources resources = activity.getResources();
                  // serverError on the state picks the server-fault text; any other failure shows
                  // the generic connection-error text.
                  int errorText = state.serverError ? StringIds.ServerFault : StringIds.ConnectionErrorText;
                  String text = resources.getString(errorText);
                  DialogBuilder builder = DialogBuilderPool.obtain(text);
                  builder.positiveText = resources.getString(StringIds.DoRepeat);
                  builder.neutralText = resources.getString(StringIds.Cancel);
                  String addressId = this.addressId;
                  // A non-empty address id picks the fallback listener; null or empty picks the
                  // confirm listener.
                  builder.positiveListener = addressId != null && addressId.length() != 0
                        ? new OrderEditFallbackListener(activity, orderKey, version, index, addressId, name, comment, sheet)
                        : new OrderEditConfirmListener(activity, orderKey, version, index, name, comment);
                  builder.flags = -2;
                  activity.enqueueDialog(builder);
               }
            }
         }
      }

      // The status is passed on even when it is null or the request failed, so the base handler
      // sees every reply.
      super.handleResult(status, state);
   }
}
