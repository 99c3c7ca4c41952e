/*
 * Finds a drawable for a bank entry: first a bundled drawable named from the bank's icon field,
 * then the icon of the bank's installed app, otherwise null. Resource and package lookups run
 * against the activity given at construction.
 */
package sbp;

import activities.sbp.SbpActivity;
import app.util.AppHelpers;
import app.AppUtils;
import app.model.Addon;

import android.content.pm.PackageItemInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public final class BankIconLoader implements IconProvider {
   public final SbpActivity activity;

   public BankIconLoader(SbpActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Drawable loadIcon(Addon bank) {
      SbpActivity activity = this.activity;
      String iconName = bank.iconUrl;
      Drawable drawable = null;
      // A null or empty icon field returns null at once, and the installed-app fallback is not
      // tried in that case.
      if (iconName != null) {
         if (iconName.length() <= 0) {
            iconName = null;
         }
         if (iconName != null) {
            Resources resources = activity.getResources();
            String packageName = activity.getPackageName();
            Resources.Theme theme = activity.getTheme();
            Drawable resourceDrawable;
            try {
               // For an icon field of "alpha" the resource name is sbp_alpha. getIdentifier
               // returns 0 when no such drawable exists, getDrawable then throws
               // NotFoundException, and that counts as a plain miss that is not recorded.
               String resourceName = String.format("sbp_%s", Arrays.copyOf(new Object[]{iconName}, 1));
               resourceDrawable = resources.getDrawable(resources.getIdentifier(resourceName, "drawable", packageName), theme);
            } catch (Resources.NotFoundException e) {
               resourceDrawable = null;
            } catch (Throwable e) {
               AppUtils.recordException(e);
               resourceDrawable = null;
            }
            // Falls back to the icon of the bank's installed app.
            if (resourceDrawable == null) {
               PackageItemInfo packageItemInfo = bank.packageItemInfo;
               if (packageItemInfo != null) {
                  // Any failure while loading the app icon is recorded and leaves the result null.
                  try {
                     Drawable appIcon = packageItemInfo.loadIcon(activity.getPackageManager());
                     if (appIcon != null) {
                        drawable = appIcon;
                     }
                  } catch (Throwable e) {
                     AppUtils.recordException(e);
                  }
               }
            } else {
               drawable = resourceDrawable;
            }
         }
      }
      return drawable;
   }
}
