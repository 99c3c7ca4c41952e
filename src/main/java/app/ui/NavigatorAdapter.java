/*
 * Renders AppItem rows for navigator choice lists in one of three layouts: a share layout, a plain
 * navigator dialog layout, or a preference layout with a check mark. Each row reuses the recycled
 * view and its tagged holder when possible, then sets the icon, label and enabled state from the
 * item's state. Items in states 0 and 3 get a download icon, state 2 is shown disabled without an
 * icon, and any other state shows the item's own themed icon.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.AppItem;
import app.resources.DrawableRes;
import app.resources.LayoutIds;

public final class NavigatorAdapter extends ArrayAdapter {
   // Distinct boxed instances, compared by identity against the icon tag
   public static final Integer DOWNLOAD_ICON = new Integer(DrawableRes.download);
   public static final Integer DOWNLOAD_SUBTLE_ICON = new Integer(DrawableRes.download_subtle_white);
   public final Context context;
   public final LayoutInflater inflater;
   public final boolean isDarkTheme;
   public final boolean useShareLayout;
   public final boolean usePreferenceLayout;
   /**
    * checkedValue is compared to each item's sortOrder to set the check mark; only the preference
    * constructor sets it.
    */
   public final int checkedValue;

   /**
    * Picks the share layout or the navigator layout; this constructor never uses the preference
    * layout.
    */
   public NavigatorAdapter(Context context, AppItem[] items, boolean useShareLayout, boolean isDarkTheme) {
      super(context, 0, items);
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.usePreferenceLayout = false;
      this.checkedValue = 0;
      this.useShareLayout = useShareLayout;
      this.isDarkTheme = isDarkTheme;
   }

   /**
    * Always uses the preference layout; rows whose sortOrder equals checkedValue are shown
    * checked.
    */
   public NavigatorAdapter(Context context, AppItem[] items, int checkedValue, boolean isDarkTheme) {
      super(context, 0, items);
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.usePreferenceLayout = true;
      this.checkedValue = checkedValue;
      this.useShareLayout = false;
      this.isDarkTheme = isDarkTheme;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup container) {
      AppItem item = (AppItem) this.getItem(position);
      LayoutInflater inflater = this.inflater;
      TextView label;
      ImageView icon;
      boolean labelEnabled;
      if (this.useShareLayout) {
         IconTitleHolder holder;
         // A recycled ViewGroup is kept even when its tag is not an IconTitleHolder; a new holder
         // is then built over it and replaces the tag.
         if (convertView instanceof ViewGroup) {
            Object tag = convertView.getTag();
            if (tag instanceof IconTitleHolder) {
               holder = (IconTitleHolder) tag;
            } else {
               holder = null;
            }

            if (holder == null) {
               holder = new IconTitleHolder(convertView);
               convertView.setTag(holder);
            }
         } else {
            // Without a usable recycled view, the row is inflated unattached to the container,
            // since the adapter's parent adds the returned view.
            convertView = inflater.inflate(LayoutIds.share_activity_item, container, false);
            holder = new IconTitleHolder(convertView);
            convertView.setTag(holder);
         }

         label = holder.titleView;
         icon = holder.iconView;
         labelEnabled = true;
      } else if (!this.usePreferenceLayout) {
         StatusViewHolder holder;
         if (convertView instanceof ViewGroup) {
            Object tag = convertView.getTag();
            if (tag instanceof StatusViewHolder) {
               holder = (StatusViewHolder) tag;
            } else {
               holder = null;
            }

            if (holder == null) {
               holder = new StatusViewHolder(convertView);
               convertView.setTag(holder);
            }
         } else {
            convertView = inflater.inflate(LayoutIds.dialog_navigator_item, container, false);
            holder = new StatusViewHolder(convertView);
            convertView.setTag(holder);
         }

         if (item == null) {
            ViewUtils.setVisibilityIfChanged(View.GONE, holder.commentView);
         } else {
            holder.bindStatus(item);
         }

         label = holder.titleView;
         icon = holder.iconView;
         // In this layout labelEnabled is false, so download-state rows show a disabled label.
         labelEnabled = false;
      } else {
         CheckedViewHolder holder;
         if (convertView instanceof ViewGroup) {
            Object tag = convertView.getTag();
            if (tag instanceof CheckedViewHolder) {
               holder = (CheckedViewHolder) tag;
            } else {
               holder = null;
            }

            if (holder == null) {
               holder = new CheckedViewHolder(convertView);
               convertView.setTag(holder);
            }
         } else {
            convertView = inflater.inflate(LayoutIds.dialog_navigator_preference_item, container, false);
            holder = new CheckedViewHolder(convertView);
            convertView.setTag(holder);
         }

         CheckedTextView check = holder.checkBox;
         if (item == null) {
            check.setChecked(false);
            check.setEnabled(false);
            ViewUtils.setVisibilityIfChanged(View.GONE, holder.commentView);
         } else {
            check.setChecked(item.sortOrder == this.checkedValue);
            // The check mark is disabled for state 2 rows and for null items.
            check.setEnabled(item.state != 2);
            holder.bindStatus(item);
         }

         label = holder.titleView;
         icon = holder.iconView;
         labelEnabled = true;
      }

      // A null item blanks the icon and label, touching each view only if it still holds content.
      if (item == null) {
         if (icon.getDrawable() != null) {
            icon.setImageDrawable((Drawable) null);
            icon.setTag((Object) null);
         }

         if (label.length() > 0) {
            label.setText("");
         }
      } else {
         int state = item.state;
         boolean isDarkTheme = this.isDarkTheme;
         // States 0 and 3 take the download branch, state 2 the disabled branch, and every other
         // value the item-icon branch.
         if (state != 0 && state != 3) {
            if (state != 2) {
               convertView.setClickable(false);
               convertView.setEnabled(true);
               label.setEnabled(true);
               ViewUtils.setVisibilityIfChanged(View.VISIBLE, icon);
               Drawable d = item.getIcon(isDarkTheme);
               if (icon.getDrawable() != d) {
                  icon.setImageDrawable(d);
                  // Clearing the tag after setting the item's drawable makes a later download bind
                  // on this recycled view reload the resource.
                  icon.setTag((Object) null);
               }
            } else {
               // State 2 makes the whole row disabled and clickable, and removes the icon from
               // layout with GONE.
               convertView.setClickable(true);
               convertView.setEnabled(false);
               label.setEnabled(false);
               ViewUtils.setVisibilityIfChanged(View.GONE, icon);
            }
         } else {
            convertView.setClickable(false);
            convertView.setEnabled(true);
            label.setEnabled(labelEnabled);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, icon);
            Integer download = DOWNLOAD_ICON;
            if (isDarkTheme) {
               download = DOWNLOAD_SUBTLE_ICON;
            }

            // The tag is compared by identity to the boxed constant. For example, a dark-theme row
            // already tagged DOWNLOAD_SUBTLE_ICON skips setImageResource, while a light-theme
            // rebind finds the other instance and swaps the image.
            if (icon.getTag() != download) {
               icon.setImageResource(download);
               icon.setTag(download);
            }
         }

         String text = item.getLabel(this.context);
         // setText runs only when the label text differs from what is shown.
         if (!text.contentEquals(label.getText())) {
            label.setText(text);
         }
      }

      return convertView;
   }
}
