/*
 * Processes a cars response for the active car. transform fills checksums on the response's order
 * and returns the same response. handleResult then passes it to handleCarsResponse, which runs the
 * superclass handler first. On success with a non-null response, it starts a ride when an order is
 * present, or stops the driver service when none is, and then publishes a filtered car list to the
 * activity's view model. A failed state or a null response only stops the driver service.
 */
package app.screens;

import activities.cars.CarsActivity;

import app.App;

import model.CarItem;
import model.CarsResponse;
import app.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import app.search.CodecState;
import app.search.NetInfo;

public final class ActiveCarResultHandler extends CarsResultHandler {
   public final CarsActivity activity;

   public ActiveCarResultHandler(CarsActivity activity) {
      super(activity, 0);
      this.activity = activity;
   }

   @Override
   public final Object transform(Object result) {
      // Runs before handleResult. The response comes back unchanged after the checksum pass over its
      // order.
      CarsResponse response = (CarsResponse) result;
      NetInfo.fillChecksums(response.order);
      return response;
   }

   @Override
   public final void handleResult(Object result, CodecState state) {
      handleCarsResponse((CarsResponse) result, state);
   }

   @Override
   public final void handleCarsResponse(CarsResponse response, CodecState state) {
      super.handleCarsResponse(response, state);
      boolean success = state.success;
      CarsActivity activity = this.activity;
      if (success && response != null) {
         int i = 0;
         // App.keyLimit is reset to 0 only on a successful, non-null response, and before the
         // order is handled.
         App.keyLimit = 0;
         OrderInfo order = response.order;
         if (order != null) {
            // pendingItems comes from the superclass and is passed with true and 1 exactly as
            // given.
            this.activity.startRide(order, state, pendingItems, true, 1);
         } else {
            activity.stopDriverService();
         }

         // A null cars array leaves the view model's state untouched, so the previous list stays
         // on screen.
         CarItem[] cars = response.cars;
         if (cars != null) {
            List list = new ArrayList<>();
            int length = cars.length;

            // Keep only cars whose id, title and subtitle are all filled in.
            for (; i < length; i++) {
               CarItem car = cars[i];
               if (car != null) {
                  CharSequence id = car.id;
                  if (id != null && id.length() != 0) {
                     CharSequence title = car.title;
                     if (title != null && title.length() != 0) {
                        CharSequence subtitle = car.subtitle;
                        if (subtitle != null && subtitle.length() != 0) {
                           list.add(car);
                        }
                     }
                  }
               }
            }

            // An empty array still pushes an empty list. For example, three cars where one has an
            // empty subtitle publish a list of two, in their original order.
            activity.getViewModel().updateState(new StateUpdater(1, list));
         }
      } else {
         activity.stopDriverService();
      }
   }
}
