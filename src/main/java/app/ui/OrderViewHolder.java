/*
 * Gathers the order screen's views into fields, mostly taken from an OrderStepsView built over the
 * parent; construction fails if any required view is null. It also routes the map view's clicks
 * and long clicks to the activity and gives the scroll view its indicator view. collectSelected
 * later reads the SwitchRowHolder entries in rows and returns a NameCount for each visible row
 * that has a non-empty option key.
 */
package app.ui;

import activities.OrderActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import app.model.NameCount;
import app.model.OptionItem;
import java.util.ArrayList;
import kankan.wheel.widget.WheelView;
import util.XScrollView;
import app.resources.ResourceIds;
import kotlin.jvm.internal.Intrinsics;

public final class OrderViewHolder
{
   public final ViewGroup root;
   public final ViewGroup verticalContainer;
   public final View topShadow;
   public final TextView tariff;
   public final Button request;
   public final ViewGroup wheelContainer;
   public final WheelView wheel;
   public final ViewGroup vertical;
   public final android.view.View divider;
   /**
    * Starts empty; this class only reads it, casting each element to SwitchRowHolder in
    * collectSelected.
    */
   public final ArrayList rows = new ArrayList();
   public final ViewGroup horizontal;
   public final android.view.View actionsShadow;
   public final View map;
   public final TextView myPrice;
   public final ViewGroup orderCommon;
   public final CardHolder order;
   /**
    * The only non-final view field; the constructor does not set it, so it stays null until
    * assigned.
    */
   public WheelItemAdapter orderMenu;
   public final TextView priceOverlay;

   /**
    * Every view taken from the steps view is required; a null one passes its field name to
    * Intrinsics.throwUninitializedPropertyAccessException and then throw null raises a NullPointerException, so no holder is built.
    */
   public OrderViewHolder(ViewGroup parent, OrderActivity activity, float density, boolean dataSaver)
   {
      // The steps view receives this holder before any of the holder's final fields are assigned.
      OrderStepsView sv = new OrderStepsView(this, parent, activity, density, dataSaver);
      root = parent;

      // The names passed to the exceptions are the ones written in this constructor, not the steps
      // view's own field names.
      ViewGroup horizontalView = sv.images;
      if (horizontalView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("horizontal");
         throw null;
      }

      horizontal = horizontalView;

      android.view.View commonView = sv.image1;
      if (commonView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("orderCommon");
         throw null;
      }

      orderCommon = (ViewGroup) commonView;

      CardHolder orderView = (CardHolder) sv.success;
      if (orderView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("order");
         throw null;
      }

      order = orderView;

      TextView overlayView = sv.status;
      if (overlayView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("priceOverlay");
         throw null;
      }

      priceOverlay = overlayView;

      // This view goes into no field; it only becomes the scroll view's indicator below, and the
      // scroll view is not stored either.
      android.view.View priceView = sv.imageContainer1;
      if (priceView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("bottomShadow");
         throw null;
      }

      XScrollView scroll = sv.scroll;
      if (scroll == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("scroll");
         throw null;
      }
      // Called only after both the indicator view and the scroll view have passed their null
      // checks.
      scroll.setIndicator(priceView);

      android.view.View dividerView = sv.imageContainer2;
      if (dividerView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("divider");
         throw null;
      }

      divider = dividerView;

      // The first child of VerticalContainer: empty in portrait, it takes the request button, the
      // option rows and the wheel in landscape (OrderActivity.rearrangeLayout).
      android.view.View verticalContainerView = sv.image2;
      if (verticalContainerView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("verticalContainer");
         throw null;
      }

      verticalContainer = (ViewGroup) verticalContainerView;

      // Shown with the actions shadow and the divider while the wheel is beside the order.
      View topShadowChild = parent.findViewById(ResourceIds.TopShadow);
      // Unlike the other views, topShadow is looked up by id in the parent rather than taken from
      // the steps view; a missing id fails the same way.
      if (topShadowChild == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("topShadow");
         throw null;
      }
      topShadow = topShadowChild;

      // Reads the same sv.image2 as verticalContainer, so vertical and verticalContainer refer to
      // one view.
      ViewGroup requestView = (ViewGroup) sv.image2;
      if (requestView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("vertical");
         throw null;
      }

      vertical = requestView;

      Button changeCar = sv.changeCar;
      if (changeCar == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("request");
         throw null;
      }

      request = changeCar;

      android.view.View shadowView = sv.shadow;
      if (shadowView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("actionsShadow");
         throw null;
      }

      actionsShadow = shadowView;

      TextView priceView2 = sv.or;
      if (priceView2 == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("myPrice");
         throw null;
      }

      myPrice = priceView2;

      TextView tariffView = sv.label1;
      if (tariffView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("tariff");
         throw null;
      }

      tariff = tariffView;

      android.view.View topShadowView = sv.label2;
      if (topShadowView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("wheelContainer");
         throw null;
      }

      wheelContainer = (ViewGroup) topShadowView;

      android.view.View mapView = sv.progress;
      if (mapView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("map");
         throw null;
      }

      // Both listeners are the activity, so OrderActivity must implement View.OnClickListener and
      // View.OnLongClickListener.
      mapView.setOnLongClickListener(activity);
      mapView.setOnClickListener(activity);
      map = mapView;

      // The cast runs before the null check; a null passes the cast, while a view of another type
      // throws ClassCastException.
      WheelView wheelView = (WheelView) sv.car;
      if (wheelView == null)
      {
         Intrinsics.throwUninitializedPropertyAccessException("wheel");
         throw null;
      }

      wheel = wheelView;
   }

   /**
    * Returns null, not an empty list, when no row qualifies. Example with three rows: visible with
    * key "a" and its second switch on, gone, and visible with an empty key; the result is
    * [NameCount("a", 1)].
    */
   public final ArrayList collectSelected()
   {
      final ArrayList holders = rows;
      final int n = holders.size();
      int i = 0;
      ArrayList list = null;
      while (i < n)
      {
         final SwitchRowHolder holder = (SwitchRowHolder) holders.get(i++);
         // Invisible or gone rows are skipped.
         if (holder.row.getVisibility() == View.VISIBLE)
         {
            final OptionItem item = holder.dialog;
            if (item != null)
            {
               final String key = item.key;
               // Rows whose option key is null or empty are left out.
               if (key != null && key.length() != 0)
               {
                  // The list is created only when the first row qualifies.
                  if (list == null)
                     list = new ArrayList();
                  list.add(new NameCount(key, holder.secondSwitch.isChecked() ? 1 : 0));
               }
            }
         }
      }
      return list;
   }
}
