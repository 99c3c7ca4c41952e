/*
 * Extends the dialog list entry (icon, label, comment) with a primary flag and a UrlIntentCheck
 * kept as the entry's click action.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import app.sound.DialogContent;
import app.ui4.UrlIntentCheck;

public final class LabeledListItem extends DialogContent {
   public final boolean isPrimary;
   public final UrlIntentCheck click;

   public LabeledListItem(Drawable icon, String label, String comment, boolean isPrimary, UrlIntentCheck click) {
      super(icon, label, comment);
      this.isPrimary = isPrimary;
      this.click = click;
   }
}
