/*
 * Finds the speed and speed-limit text views under a root layout and enlarges their containers and
 * text when the scale is above 1. limitValue, speedValue and limitTimestamp start at zero and are
 * not changed in this class.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui4.TypefaceHelper;
import app.resources.ResourceIds;

public final class SpeedBinder
{
   public double limitValue = (double) 0.0F;
   public final TextView speedView;
   public final LinearLayout root;
   public double speedValue = (double) 0.0F;
   public final TextView limitView;
   public final ViewGroup speedContainer;
   public long limitTimestamp;

   public SpeedBinder(LinearLayout root, float scale)
   {
      this.root = root;
      // Speed is found inside SpeedContainer, while LimitSpeed is searched for across the whole
      // root rather than inside LimitContainer.
      ViewGroup speedContainer = (ViewGroup) root.findViewById(ResourceIds.SpeedContainer);
      this.speedContainer = speedContainer;
      TextView speed = (TextView) speedContainer.findViewById(ResourceIds.Speed);
      scaleView(speedContainer, speed, scale);
      speedView =  speed;
      ViewGroup limitContainer = (ViewGroup) root.findViewById(ResourceIds.LimitContainer);
      TextView limit = (TextView) root.findViewById(ResourceIds.LimitSpeed);
      scaleView(limitContainer, limit, scale);
      limitView = limit;
   }

   public static void scaleView(ViewGroup container, TextView textView, float scale)
   {
      // Above 1 the container becomes square: width 40 at scale 1.5 gives 60x60. The left padding,
      // scaled (4 becomes 6), is applied to both sides with no top or bottom padding. A scale of 1
      // or less leaves the container alone and applies the typeface at 1.0.
      if (scale > 1.0F)
      {
         ViewGroup.LayoutParams params = container.getLayoutParams();
         int width = (int) (params.width * scale);
         int padding = (int) (container.getPaddingLeft() * scale);
         params.width = width;
         params.height = width;
         container.setLayoutParams(params);
         container.setPadding(padding, 0, padding, 0);
         container.requestLayout();
         TypefaceHelper.applyTypefaceScaled(scale, false, TypefaceHelper.mediumTypeface, new TextView[]{textView});
      }
      else
      {
         TypefaceHelper.applyTypefaceScaled(1.0F, false, TypefaceHelper.mediumTypeface, new TextView[]{textView});
      }
   }
}
