/*
 * Handles the server reply to an advertisement save and decides the next step for AdEditActivity.
 * On a reply with a non-empty id, it marks the activity as uploading, switches the header to the
 * saving text, records the id in the activity's ChatContent and chains an AdEditTask that sends
 * the ad fields. Otherwise it clears all three busy flags, restores the form rows and reports a
 * connection error.
 */
package app.ui;

import activities.AdEditActivity;

import android.view.View;

import app.model.Category;
import app.model.ChatContent;
import app.model.IdentifiedEntity;
import app.resources.StringIds;
import app.search.ApiRequester;
import app.search.NetInfo;
import app.search.CodecState;
import app.ui4.MainThread;

public final class AdSaveTask extends ManagedCallback {
   public final AdEditActivity activity;
   public final Category request;
   public final String title;
   public final String subtitle;
   public final String description;
   public final int adType;
   public final String imageUrl;
   public final boolean keepOpen;

   public AdSaveTask(AdEditActivity activity, Category request, String title, String subtitle, String description, int adType, String imageUrl, boolean keepOpen) {
      // ManagedCallback gets IdentifiedEntity.class; handleResult casts the response to that type.
      super(activity, IdentifiedEntity.class, true);
      this.activity = activity;
      this.request = request;
      this.title = title;
      this.subtitle = subtitle;
      this.description = description;
      this.adType = adType;
      this.imageUrl = imageUrl;
      this.keepOpen = keepOpen;
   }

   @Override
   public final void handleResult(Object response, CodecState state) {
      IdentifiedEntity advertisement = (IdentifiedEntity) response;
      String advertisementId = advertisement == null ? null : advertisement.id;
      AdEditActivity activity = this.activity;
      ScrollToBottomTask views = activity.views;
      // All four checks must hold. A succeeded reply whose id is null or empty falls to the error
      // branch, so no edit request is sent without an id.
      if (state.succeeded && advertisement != null && advertisementId != null && advertisementId.length() != 0) {
         activity.onBeforeNetwork();
         activity.isUploading = true;
         activity.isPublishing = false;
         activity.isSaving = false;
         if (views != null) {
            ViewUtils.setVisibilityIfChanged(View.GONE, views.row1);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, views.headerView);
            views.titleText.setText(StringIds.SavingAdvertisement);
            ViewUtils.setVisibilityIfChanged(View.GONE, views.actionButton);
         }

         // activity.state is created on demand so the id can be stored even when no earlier
         // content exists.
         ChatContent contentState = activity.state;
         if (contentState == null) {
            contentState = new ChatContent();
            activity.state = contentState;
         }

         contentState.id = advertisement.id;
         ApiRequester task = new AdEditTask(activity, advertisementId, this.request, this.keepOpen);
         task.sendAdEdit(this.adType, advertisementId, this.title, this.subtitle, this.description, this.imageUrl);
      } else {
         activity.onErrorHook();
         activity.isUploading = false;
         activity.isPublishing = false;
         activity.isSaving = false;
         if (views != null) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, views.row1);
            ViewUtils.setVisibilityIfChanged(View.INVISIBLE, views.headerView);
            MainThread.runOnMain(views);
         }

         // Whether or not the request succeeded, a missing or empty id flags the state as a server
         // error before showConnectionError reads it.
         if (advertisementId == null || advertisementId.length() == 0) {
            state.serverError = true;
         }

         NetInfo.showConnectionError(activity, state);
      }
   }
}
