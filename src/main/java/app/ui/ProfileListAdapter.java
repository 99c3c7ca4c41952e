/*
 * Builds the rows of a profile menu from IconMenuEntry items using three view types. Type 0 is a
 * normal row, type 1 is the Car row when Checks.canChangeCar is false, and type 2 is a separator
 * for a null entry or titleRes 0. createItemView reuses or inflates a row, then sets the title,
 * alert drawable, subtitle and icon, skipping each setter when a tag on the view shows that value
 * is already displayed. refresh compares current App values with snapshots taken at construction
 * and redraws only when one differs.
 */
package app.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import activities.BaseActivity;

import app.App;
import app.AppUtils;
import app.model.IconMenuEntry;
import app.resources.BoolIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.ui4.TextFormat;
import app.ui4.TypefaceHelper;

import helpers.Checks;

import java.util.ArrayList;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileListAdapter extends BaseThemedAdapter {
   // Distinct instances: summary tags are compared by identity.
   public static final Integer phoneNotSpecified = new Integer(StringIds.PhoneNotSpecifiedStr);
   public static final Integer phoneSpecified = new Integer(StringIds.PhoneSpecifiedStr);
   public static final Integer sberbankSummary = new Integer(StringIds.SberbankProfileSummary);
   public static final Integer sbpSummary = new Integer(StringIds.SbpProfileSummary);
   /**
    * Built on first use without locking, and applied only to enabled rows whose entry does not
    * keep its icon colors.
    */
   public final Lazy alertTint = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ValueProvider(this, 2));
   public final boolean dark;
   /**
    * getCount returns this fixed value, not the size of the item list.
    */
   public final int count;
   public long cachedPhone;
   public boolean cachedDriverFlag;
   public String cachedText;
   public long cachedFlags;
   public long cachedMask;

   public ProfileListAdapter(BaseActivity activity, ArrayList items, int count, boolean dark) {
      super(activity, 1, items);
      this.dark = dark;
      this.count = count;
      this.cachedPhone = App.phone;
      this.cachedDriverFlag = Checks.canChangeCar();
      this.cachedText = App.myStatus;
      long flags = App.accountFlags;
      // Only bit 4 and bit 0x20 are kept: account flags 0x25 give cachedFlags 4 and cachedMask
      // 0x20.
      this.cachedFlags = 4L & flags;
      this.cachedMask = flags & 0x20L;
   }

   @Override
   public final int getCount() {
      return this.count;
   }

   @Override
   public final int getViewTypeCount() {
      return 3;
   }

   @Override
   public final int getItemViewType(int position) {
      IconMenuEntry entry = (IconMenuEntry) this.getItem(position);
      if (entry != null && entry.titleRes != 0) {
         return entry.titleRes != StringIds.Car || Checks.canChangeCar() ? 0 : 1;
      } else {
         return 2;
      }
   }

   @Override
   public final void notifyDataSetChanged() {
      // Only the driver flag and phone are resnapshotted here. Status text and bits stay as they
      // were, so a later refresh can still detect those changes.
      this.cachedDriverFlag = Checks.canChangeCar();
      this.cachedPhone = App.phone;
      super.notifyDataSetChanged();
   }

   @Override
   public final boolean isEnabled(int position) {
      IconMenuEntry entry = (IconMenuEntry) this.getItem(position);
      return entry != null && entry.titleRes != 0;
   }

   @Override
   public final boolean areAllItemsEnabled() {
      // Separator rows are disabled, so not every item can be enabled.
      return false;
   }

   @Override
   public final View createItemView(int position, View view, ViewGroup parent, boolean forceInflate) {
      View itemView = view;
      IconMenuEntry cell = (IconMenuEntry) this.getItem(position);
      boolean dark = this.dark;
      boolean enabled;
      int kind;
      int alert;
      if (cell == null) {
         enabled = false;
         kind = 0;
         alert = 0;
      } else {
         kind = cell.titleRes;
         enabled = kind != StringIds.Car || Checks.canChangeCar();
         int alertMask = cell.alertMask;
         // The alert shows when the entry's mask shares a bit with App.lastErrorId: mask 0x3 and
         // id 0x2 give an alert. The drawable is chosen by enabled state and theme.
         if (alertMask != 0 && (alertMask & App.lastErrorId) != 0) {
            if (enabled) {
               if (dark) {
                  alert = DrawableRes.alert_light;
               } else {
                  alert = DrawableRes.alert;
               }
            } else if (dark) {
               alert = DrawableRes.alert_disabled_white;
            } else {
               alert = DrawableRes.alert_disabled;
            }
         } else {
            alert = 0;
         }
      }

      Activity activity = this.activity;
      ImageView icon;
      TextView title;
      TextView subtitle;
      View divider;
      Object tag;
      // A ViewGroup row is reused. Its holder comes from the tag or is built once from the child
      // views and stored there.
      if (view instanceof ViewGroup) {
         tag = view.getTag();
         if (tag instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) tag;
            icon = holder.icon;
            title = holder.title;
            subtitle = holder.subtitle;
            divider = holder.container;
         } else {
            icon = (ImageView) view.findViewById(ResourceIds.Icon);
            title = (TextView) view.findViewById(ResourceIds.Name);
            subtitle = (TextView) view.findViewById(ResourceIds.Summary);
            divider = view.findViewById(ResourceIds.Divider);
            tag = new ItemViewHolder(icon, title, subtitle, divider);
            view.setTag(tag);
         }
      } else {
         // A row that is not a ViewGroup is handed back as is for a separator. Any other case
         // inflates a new row.
         if (kind == 0 && view != null) {
            return view;
         }

         try {
            itemView = this.inflater.inflate(kind == 0 ? LayoutIds.profile_item_empty
                  : enabled ? LayoutIds.profile_item : LayoutIds.profile_item_disabled, parent, false);
         } catch (Throwable e) {
            AppUtils.recordException(e);
            ((BaseActivity) activity).onLoadFailed(this.layoutRes);
            return this.createPlaceholder(parent);
         }

         // Separator layouts have no child views to fill.
         if (kind == 0) {
            return itemView;
         }

         icon = (ImageView) itemView.findViewById(ResourceIds.Icon);
         title = (TextView) itemView.findViewById(ResourceIds.Name);
         subtitle = (TextView) itemView.findViewById(ResourceIds.Summary);
         divider = itemView.findViewById(ResourceIds.Divider);
         tag = new ItemViewHolder(icon, title, subtitle, divider);
         itemView.setTag(tag);
         float size = this.textSize;
         if (dark) {
            TypefaceHelper.scaleRegular(size, title);
            TypefaceHelper.scaleTitle(size, subtitle);
         } else {
            TypefaceHelper.scaleRegular(size, title, subtitle);
         }
      }

      Object titleTag = title.getTag();
      Integer shownTitle;
      if (titleTag instanceof Integer) {
         shownTitle = (Integer) titleTag;
      } else {
         shownTitle = null;
      }

      // The title tag holds the string id last set, so text is rebound only when the id changes.
      if (shownTitle == null || shownTitle.intValue() != kind) {
         title.setText(kind);
      }

      title.requestLayout();
      title.setTag(Integer.valueOf(kind));
      ItemViewHolder holder = (ItemViewHolder) tag;
      // holder.position stores the alert drawable id last applied, so the compound drawable is set
      // only when it changes.
      if (alert != holder.position) {
         title.setCompoundDrawablesWithIntrinsicBounds(0, 0, alert, 0);
         holder.position = alert;
      }

      boolean selected;
      int visibility;
      if (kind == StringIds.Car) {
         String text = this.cachedText;
         // The Car subtitle shows the status snapshot and is hidden when that is empty. Clearing
         // the tag makes the identity checks below rebind if the row is later reused for another
         // kind.
         if (text != null && text.length() != 0) {
            if (!text.contentEquals(subtitle.getText())) {
               subtitle.setText(text);
               subtitle.setTag(null);
            }

            selected = false;
            visibility = View.VISIBLE;
         } else {
            selected = false;
            visibility = View.GONE;
         }
      } else if (kind == StringIds.PhoneNumber) {
         // When App.lastFlag is set, the subtitle tag holds the phone as a Long, so formatting is
         // redone only when the number changes.
         if (App.lastFlag) {
            Object phoneTag = subtitle.getTag();
            Long shownPhone;
            if (phoneTag instanceof Long) {
               shownPhone = (Long) phoneTag;
            } else {
               shownPhone = null;
            }

            long phone = App.phone;
            if (shownPhone == null || shownPhone.longValue() != phone) {
               String text;
               try {
                  // When menu_phone_full is false, only the last ten digits are shown in 3-3-4
                  // groups: 79161234567 becomes 9161234567, then "916123 4567", then "916 123
                  // 4567". The insert at 6 comes first so the one at 3 does not shift it.
                  if (((BaseActivity) activity).getResources().getBoolean(BoolIds.menu_phone_full)) {
                     text = TextFormat.formatPhoneIntl(phone);
                  } else {
                     StringBuilder builder = TextFormat.SCRATCH_BUILDER;
                     builder.setLength(0);
                     builder.append(phone % 10000000000L);
                     // Fewer than ten digits, such as 12345, stay ungrouped.
                     if (builder.length() >= 10) {
                        builder.insert(6, '\u2007');
                        builder.insert(3, '\u2007');
                     }
                     text = builder.toString();
                  }
               } catch (Throwable e) {
                  AppUtils.recordException(e);
                  // If formatting fails, the plain last ten digits are shown.
                  text = String.valueOf(phone % 10000000000L);
               }

               subtitle.setText(text);
               subtitle.setTag(Long.valueOf(phone));
            }
         } else {
            Integer notSpecified = phoneNotSpecified;
            if (subtitle.getTag() != notSpecified) {
               Utils2.setTextAndTag(notSpecified, subtitle, notSpecified);
            }
         }

         selected = false;
         visibility = View.VISIBLE;
      } else {
         // With the account bit set, Sberbank and SBP rows show the phoneSpecified text and a
         // selected subtitle. With the bit clear, they show their own summary. Every other kind
         // hides the subtitle.
         Integer summary = phoneSpecified;
         if (kind == StringIds.SberbankProfileItem) {
            if ((App.accountFlags & 4L) == 0L) {
               summary = sberbankSummary;
               selected = false;
            } else {
               selected = true;
            }

            if (subtitle.getTag() != summary) {
               Utils2.setTextAndTag(summary, subtitle, summary);
            }
            visibility = View.VISIBLE;
         } else if (kind != StringIds.SbpProfileItem) {
            selected = false;
            visibility = View.GONE;
         } else {
            if ((App.accountFlags & 0x20L) == 0L) {
               summary = sbpSummary;
               selected = false;
            } else {
               selected = true;
            }

            if (subtitle.getTag() != summary) {
               Utils2.setTextAndTag(summary, subtitle, summary);
            }
            visibility = View.VISIBLE;
         }
      }

      int iconRes;
      if (cell != null && (iconRes = cell.iconRes) != 0) {
         Object iconTag = icon.getTag();
         Integer shownIcon;
         if (iconTag instanceof Integer) {
            shownIcon = (Integer) iconTag;
         } else {
            shownIcon = null;
         }

         if (shownIcon == null || shownIcon.intValue() != iconRes) {
            icon.setImageResource(iconRes);
            // Tint is changed only for enabled rows, so a disabled row keeps whatever tint the
            // reused view had.
            if (enabled) {
               if (cell.keepIconColors) {
                  icon.setImageTintList(null);
               } else {
                  icon.setImageTintList((ColorStateList) this.alertTint.getValue());
               }
            }

            icon.setTag(Integer.valueOf(iconRes));
         }
      } else if (icon.getTag() != null) {
         icon.setImageDrawable(null);
         icon.setTag(null);
      }

      subtitle.setSelected(selected);
      ViewUtils.setVisibilityIfChanged(visibility, subtitle);
      int dividerVisibility;
      // The divider is hidden after the last row and before a separator.
      if (position < this.count - 1 && this.getItemViewType(position + 1) != 2) {
         dividerVisibility = View.VISIBLE;
      } else {
         dividerVisibility = View.GONE;
      }

      ViewUtils.setVisibilityIfChanged(dividerVisibility, divider);
      return itemView;
   }

   // Notifies only when one of the displayed values has changed.
   public final void refresh() {
      boolean driver = Checks.canChangeCar();
      long phone = App.phone;
      String myStatus = App.myStatus;
      long accountFlags = App.accountFlags;
      long flags = 4L & accountFlags;
      long mask = accountFlags & 0x20L;
      changed: {
         // A null or empty status counts as the same as an empty snapshot. For example, a snapshot
         // of "" and a status of null count as unchanged.
         if (!(this.cachedDriverFlag ^ driver) && phone == this.cachedPhone) {
            if (myStatus != null && myStatus.length() != 0) {
               if (!Intrinsics.areEqual(myStatus, this.cachedText)) {
                  break changed;
               }
            } else {
               CharSequence text = this.cachedText;
               if (text != null && text.length() != 0) {
                  break changed;
               }
            }

            if (flags == this.cachedFlags && mask == this.cachedMask) {
               return;
            }
         }
      }

      // Every snapshot is updated before notifying. The call to super bypasses this class's
      // override, which would otherwise reread only the driver flag and phone.
      this.cachedDriverFlag = driver;
      this.cachedPhone = phone;
      this.cachedText = myStatus;
      this.cachedFlags = flags;
      this.cachedMask = mask;
      super.notifyDataSetChanged();
   }
}
