/*
 * Renders an array of ShiftItem entries as rows and handles taps on rows and buttons. Each row has
 * a title, a description that toggles between short and full text under a rotating arrow icon, and
 * an activate or buy button. Per-item colors come from colors or colorsNight, depending on
 * whiteStyle, and are read by index: 0 row background, 1 button background, 2 title, 3 short
 * description, 4 full description, 5 button text. A 0 at any index means the theme default. A row
 * tap flips the item's isOpenDescription flag, which createItemView reads on the next bind.
 */
package app.ui;

import activities.ShiftsActivity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.App;
import app.model.ShiftItem;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.search.NetInfo;
import app.ui.ResultCallback;
import app.sound.DeviceConstants;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui4.Extent;
import app.ui4.TypefaceHelper;

import java.util.ArrayList;

import util.LargeFontCondensedButton;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ShiftsAdapter extends BaseThemedAdapter implements View.OnClickListener {

    /**
     * getCount, getItem and both click paths index into this array. Positions at or past its end
     * give null.
     */
    public ShiftItem[] items;
    public final Resources resources;
    public final Resources.Theme theme;
    /**
     * Resolved once in the constructor from the activity theme, using the white palette when
     * whiteStyle is set. primaryColor and subtleColor also serve as fallbacks whenever an item
     * sets no color.
     */
    public final int primaryColor, subtleColor;
    public final ColorStateList buttonTint;
    public final boolean whiteStyle;

    public static ImageSpan financeIconSpan(Resources resources, int overrideColor, Resources.Theme theme) {
        // mutate gives this drawable its own state, so setTint does not recolor other uses of the
        // same resource.
        final Drawable resBase = resources.getDrawable(DrawableRes.finance_white, theme);
        @SuppressWarnings("CheckResult") final Drawable drawable = resBase.mutate();
        drawable.setTint(overrideColor);
        final float scale = App.textSize;
        // Bounds follow App.textSize, rounded to the nearest pixel. Example: a 24 px icon at scale
        // 1.25 gives 24 × 1.25 + 0.5 = 30.5, truncated to 30 px.
        if (scale != 1f) {
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale + 0.5f), (int) (drawable.getIntrinsicHeight() * scale + 0.5f));
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    // Color at the given index with full alpha forced when none is set; 0 when absent.
    public static int colorAt(int index, int[] colors) {
        int c;
        if (colors == null || colors.length <= index || (c = colors[index]) == 0)
            return 0;
        // Example: 0x336699 has no alpha and becomes 0xFF336699, while 0x80336699 is returned
        // unchanged. A missing array, a too-short array or a stored 0 all give 0, which callers
        // treat as "use the fallback".
        return (c & 0xFF000000) == 0 ? c | 0xFF000000 : c;
    }

    public ShiftsAdapter(ShiftsActivity activity, ShiftItem[] items, boolean whiteStyle) {
        super(activity, 1, items);
        this.items = items;
        this.whiteStyle = whiteStyle;
        final Resources actRes = activity.getResources();
        final Resources.Theme theme = activity.getTheme();
        this.theme = theme;
        this.resources = actRes;

        if (whiteStyle) {
            this.primaryColor = getThemeColor(actRes, ColorRes.primary_white, theme);
            this.subtleColor = getThemeColor(actRes, ColorRes.subtle_white, theme);
            this.buttonTint = getThemeColorStateList(actRes, ColorRes.btn_dark, theme);
        } else {
            this.primaryColor = getThemeColor(actRes, ColorRes.primary, theme);
            this.subtleColor = getThemeColor(actRes, ColorRes.subtle, theme);
            this.buttonTint = getThemeColorStateList(actRes, ColorRes.btn_default, theme);
        }
    }

    public static void setTextColorIfChanged(TextView view, int color, int fallbackColor) {
        // The view's tag remembers the last color applied, so setTextColor runs only when that
        // color changes, and a color of 0 stands for fallbackColor. Example: with tag 0xFF000000,
        // color 0 and fallback 0xFF000000, nothing is touched.
        final Object tag = view.getTag();
        final Integer lastColor = tag instanceof Integer ? (Integer) tag : null;
        if (color == 0) {
            if (lastColor == null || lastColor != fallbackColor) {
                view.setTag(fallbackColor);
                view.setTextColor(fallbackColor);
            }
        } else if (lastColor == null || lastColor != color) {
            view.setTag(color);
            view.setTextColor(color);
        }
    }

    @Override
    public final View createItemView(int position, View convertView, ViewGroup parent, boolean dropDown) {
        final ShiftsActivity shiftsActivity = (ShiftsActivity) activity;

        final ShiftItem shiftItem;
        {
            final ShiftItem[] shiftItems = this.items;
            // An index past the array or a null entry yields a placeholder view instead of a bound
            // row.
            shiftItem = position >= shiftItems.length ? null : shiftItems[position];
            if (shiftItem == null)
                return createPlaceholder(parent);
        }

        TextView titleView;
        TextView textView;
        ImageView descIconView;
        LargeFontCondensedButton activateBtn;
        // Only a ViewGroup is reused; anything else, null included, leads to a new inflation.
        final boolean almostHadView = convertView instanceof ViewGroup;
        ViewHolder holder = null;

        final View view;
        if (almostHadView) {
            view = convertView;

            {
                final Object candidateHolder = view.getTag();
                if (candidateHolder instanceof ViewHolder) {
                    holder = (ViewHolder) candidateHolder;
                }
            }
            // A reused view without a ViewHolder in its tag has its four child views looked up and
            // cached now.
            if (holder == null) {
                titleView = view.findViewById(ResourceIds.Title);
                textView = view.findViewById(ResourceIds.DescriptionShifts);
                descIconView = view.findViewById(ResourceIds.AngleDescription);
                activateBtn = view.findViewById(ResourceIds.BuyShift);
                holder = new ViewHolder(titleView, textView, descIconView, activateBtn);
                view.setTag(holder);
            } else {
                titleView = holder.title;
                textView = holder.subtitle;
                descIconView = holder.icon;
                activateBtn = holder.button;
            }
        } else {
            // An inflation failure is recorded, reported to the activity with layoutRes, and
            // answered with a placeholder.
            try {
                view = inflater.inflate(LayoutIds.shifts_item, parent, false);
            } catch (Throwable thr) {
                app.AppUtils.recordException(thr);
                shiftsActivity.onInflateFailed(layoutRes);
                return createPlaceholder(parent);
            }

            titleView = view.findViewById(ResourceIds.Title);
            textView = view.findViewById(ResourceIds.DescriptionShifts);
            descIconView = view.findViewById(ResourceIds.AngleDescription);
            activateBtn = view.findViewById(ResourceIds.BuyShift);
            // Text sizes are scaled, and this adapter is set as click listener for the row and the
            // button, only on a fresh view. Recycled views already carry both.
            final float textSize = this.textSize;
            TypefaceHelper.scaleMain(textSize, titleView);
            TypefaceHelper.scaleRegular(textSize, textView);
            TypefaceHelper.scaleTitle(textSize, activateBtn);
            holder = new ViewHolder(titleView, textView, descIconView, activateBtn);
            view.setTag(holder);
            view.setOnClickListener(this);
            activateBtn.setOnClickListener(this);
        }

        // A null colors array makes colorAt return 0 for every index, so every theme default
        // applies.
        final int[] colors = whiteStyle ? shiftItem.colorsNight : shiftItem.colors;
        {
            final Resources res = this.resources;
            final Resources.Theme theme = this.theme;
            // Index 0 is the row background. A value of 0 means no color, which puts back the
            // plain mask selector.
            int baseColor = colorAt(0, colors);
            if (baseColor == 0) {
                // holder.type is -1 while the mask selector is installed. Otherwise it holds the
                // last tint applied over the shift selector, with white stored as 0.
                if (holder.type != -1) {
                    //noinspection deprecation
                    view.setBackground(res.getDrawable(DrawableRes.list_selector_shift_mask, theme));
                    view.setBackgroundTintList(null);
                    holder.type = -1;
                }
            } else {
                final int lastState = holder.type;
                // This branch stores 0 only for white, so a state of 0 is handled like -1: the
                // shift selector is installed before it is tinted.
                if (lastState == -1 || lastState == 0) {
                    //noinspection deprecation
                    view.setBackground(res.getDrawable(DrawableRes.list_selector_shift, theme));
                }
                // A freshly installed selector always gets tinted: white is always applied, and
                // any other baseColor is never 0 here and so differs from -1 and 0.
                if (lastState != baseColor || baseColor == -1) {
                    view.setBackgroundTintList(ColorStateList.valueOf(baseColor));
                }
                holder.type = baseColor == -1 ? 0 : baseColor;
            }
        }
        {
            final String title = shiftItem.title;
            final int fallbackColor = this.primaryColor;
            // An empty or null title hides the view. Otherwise index 2 colors it, falling back to
            // primaryColor.
            if (title != null && title.length() != 0) {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, titleView);
                app.ui4.AppUtils.setButtonText(titleView, title, false);
                final int titleColor = colorAt(2, colors);
                setTextColorIfChanged(titleView, titleColor, fallbackColor);
            } else {
                ViewUtils.setVisibilityIfChanged(View.GONE, titleView);
            }

            final String fullDescription = shiftItem.fullDescription;
            // Only an item with a full description shows the arrow and makes the row clickable, so
            // only such rows respond to taps.
            if (fullDescription != null && fullDescription.length() != 0) {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, descIconView);
                view.setClickable(true);
            } else {
                ViewUtils.setVisibilityIfChanged(View.GONE, descIconView);
                view.setClickable(false);
            }

            int descColor;
            int fallbackDescColor = fallbackColor;
            String description;
            // The open state shows the full text with the arrow turned 90 degrees, colored by
            // index 4 over primaryColor. The closed state shows the short text, colored by index 3
            // over subtleColor.
            if (shiftItem.isOpenDescription) {
                descIconView.setRotation(90f);
                description = fullDescription;
                descColor = colorAt(4, colors);
            } else {
                descIconView.setRotation(0f);
                description = shiftItem.description;
                descColor = colorAt(3, colors);
                fallbackDescColor = this.subtleColor;
            }
            if (description != null && description.length() != 0) {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, textView);
                app.ui4.AppUtils.setButtonText(textView, description, false);
                setTextColorIfChanged(textView, descColor, fallbackDescColor);
            } else {
                ViewUtils.setVisibilityIfChanged(View.GONE, textView);
            }
        }
        {
            final String shiftId = shiftItem.id;
            final int price = shiftItem.price;

            // The button is shown only for an item with a non-negative price and a non-empty id; a
            // negative price hides it.
            if (price >= 0 && shiftId != null && shiftId.length() != 0) {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, activateBtn);

                final int btnColor = colorAt(1, colors);
                final int btnTextColor = colorAt(5, colors);
                {
                    final Object priceTag = activateBtn.getTag();
                    @SuppressWarnings("deprecation") final boolean needsUpdate = !(priceTag instanceof Integer) || !Intrinsics.areEqual(priceTag, price);
                    if (needsUpdate) {
                        // Any price other than 0 is formatted into a string in which the last
                        // no-break space is covered by the finance icon span.
                        if (price == 0) {
                            // free entry
                            activateBtn.setText(resources.getString(StringIds.Activate));
                        } else {
                            final String priceFmt = resources.getString(StringIds.BuyForBonusFmtNbsp, price);
                            final SpannableString string = new SpannableString(priceFmt);
                            // lastIndexOf searches backward from the last index. When the
                            // formatted text holds several no-break spaces, the icon therefore
                            // replaces the final one.
                            final int finSignIndex = StringsKt.lastIndexOf(priceFmt, '\u00a0', StringsKt.getLastIndex(priceFmt), false);
                            // The icon takes the button text color, or primaryColor when the item
                            // sets none.
                            final ImageSpan icon = financeIconSpan(resources, btnTextColor == 0 ? primaryColor : btnTextColor, theme);
                            string.setSpan(icon, finSignIndex, finSignIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            activateBtn.setText(string);
                        }
                        activateBtn.setTag(price);
                    }
                    final Object cachedColors = activateBtn.getTag();
                    final Extent cachedExtent = cachedColors instanceof Extent ? (Extent) cachedColors : null;
                    // Extent stores the button text color as start and the button background color
                    // as end. The button is recolored when either differs from the tag.
                    if (cachedExtent == null || cachedExtent.start != btnTextColor || cachedExtent.end != btnColor) {
                        activateBtn.setTag(new Extent(btnTextColor, btnColor));
                        final ColorStateList tint = this.buttonTint;
                        // With no text color, the button uses primaryColor and the theme's
                        // buttonTint. With a text color, its background uses index 1, or the
                        // tint's default color if that is 0. DeviceConstants.ALWAYS_ON_B chooses
                        // between a tint list on the view and a SRC_IN color filter on its
                        // background drawable.
                        if (btnTextColor == 0) {
                            activateBtn.setTextColor(primaryColor);
                            if (DeviceConstants.ALWAYS_ON_B) {
                                activateBtn.setBackgroundTintList(tint);
                            } else {
                                final Drawable background = activateBtn.getBackground();
                                if (background != null)
                                    background.setColorFilter(tint.getDefaultColor(), PorterDuff.Mode.SRC_IN);
                            }
                        } else {
                            activateBtn.setTextColor(btnTextColor);
                            if (DeviceConstants.ALWAYS_ON_B) {
                                activateBtn.setBackgroundTintList(btnColor == 0 ? tint : ColorStateList.valueOf(btnColor));
                            } else {
                                final Drawable background = activateBtn.getBackground();
                                if (background != null)
                                    background.setColorFilter(btnColor == 0 ? tint.getDefaultColor() : btnColor, PorterDuff.Mode.SRC_IN);
                            }
                        }
                    }
                }
            } else {
                ViewUtils.setVisibilityIfChanged(View.GONE, activateBtn);
            }
        }

        return view;
    }

    @Override
    public final int getCount() {
        // Counts every slot, null entries included; such slots render as placeholders.
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        final ShiftItem[] shiftItems = this.items;
        // Returns null for positions past the end instead of throwing.
        return position >= shiftItems.length ? null : shiftItems[position];
    }

    @Override
    public final void onClick(View v) {
        if (v == null)
            return;
        // A row tap toggles the description in place. It needs the ViewHolder in the row's tag, an
        // item at the row's position, and both a short and a full description; otherwise nothing
        // changes.
        if (v.getId() == ResourceIds.Container) {
            final Object tag = v.getTag();
            final ViewHolder holder = tag instanceof ViewHolder ? (ViewHolder) tag : null;
            ShiftItem shiftItem = null;
            if (holder != null) {
                int pos = app.ui4.AppUtils.getPositionOf(v);
                final ShiftItem[] shiftItems = this.items;
                shiftItem = pos >= shiftItems.length ? null : shiftItems[pos];
            }

            if (shiftItem == null)
                return;
            final String description = shiftItem.description;
            if (description == null || description.length() == 0)
                return;
            final String fullDescription = shiftItem.fullDescription;
            if (fullDescription == null || fullDescription.length() == 0)
                return;

            // The flag is written on the item itself, so the chosen state survives recycling and
            // is what createItemView shows on the next bind. Only the arrow and the subtitle are
            // updated here.
            final boolean isOpen = shiftItem.isOpenDescription;
            final int[] colors = this.whiteStyle ? shiftItem.colorsNight : shiftItem.colors;

            final ImageView descIconView = holder.icon;

            final String newText;
            final int descColor;
            final int fallbackColor;
            if (isOpen) {
                descIconView.setRotation(0f);
                newText = shiftItem.description;
                shiftItem.isOpenDescription = false;
                descColor = colorAt(3, colors);
                fallbackColor = this.subtleColor;
            } else {
                descIconView.setRotation(90f);
                newText = shiftItem.fullDescription;
                shiftItem.isOpenDescription = true;
                descColor = colorAt(4, colors);
                fallbackColor = this.primaryColor;
            }

            final TextView descView = holder.subtitle;
            if (newText == null || newText.length() == 0) {
                ViewUtils.setVisibilityIfChanged(View.GONE, descView);
            } else {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, descView);
                app.ui4.AppUtils.setButtonText(descView, newText, false);
                setTextColorIfChanged(descView, descColor, fallbackColor);
            }
        } else if (v.getId() == ResourceIds.BuyShift) {
            int pos = app.ui4.AppUtils.getPositionOf(v);
            ShiftItem[] shiftItems = this.items;
            ShiftItem shiftItem = pos >= shiftItems.length ? null : shiftItems[pos];

            if (shiftItem == null)
                return;
            final ShiftsActivity shiftsActivity = (ShiftsActivity) activity;
            // A positive needBalance takes priority over price. The dialog is titled with the
            // shift's title and offers a refill, through ActionClickListener with code 11, and a
            // back button.
            final int balanceTarget = shiftItem.needBalance;
            final Resources resources = this.resources;
            if (balanceTarget > 0) {
                final String message = resources.getString(StringIds.ShiftNeedBalanceMsgFmt, balanceTarget, App.emptyText);

                final DialogBuilder dialogBuilder = DialogBuilderPool.obtain(message);
                dialogBuilder.positiveText = resources.getString(StringIds.RefillBalance);
                dialogBuilder.positiveListener = new ActionClickListener(shiftsActivity, 11);
                dialogBuilder.neutralText = resources.getString(StringIds.Back);
                dialogBuilder.titleText = shiftItem.title;
                shiftsActivity.enqueueDialog(dialogBuilder);
            } else {
                final String shiftId = shiftItem.id;
                // Without an id nothing happens, even for a free shift.
                if (shiftId == null || shiftId.length() == 0)
                    return;

                final int price = shiftItem.price;
                // A paid shift asks for confirmation first. The question string gets the same icon
                // treatment as the button label, tinted with primaryColor, and the Buy button
                // carries the shift id in a DialogClickListener2.
                if (price > 0) {
                    final String priceFmt = resources.getString(StringIds.BuyForBonusFmtNbspQuestion, price);
                    final SpannableString string = new SpannableString(priceFmt);
                    final int finSignIndex = StringsKt.lastIndexOf(priceFmt, '\u00a0', StringsKt.getLastIndex(priceFmt), false);
                    final ImageSpan icon = financeIconSpan(resources, this.primaryColor, this.theme);
                    string.setSpan(icon, finSignIndex, finSignIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final DialogBuilder dialogBuilder = DialogBuilderPool.obtain(string);
                    dialogBuilder.positiveText = resources.getString(StringIds.Buy);
                    dialogBuilder.positiveListener = new DialogClickListener2(shiftsActivity, shiftId, 11);
                    dialogBuilder.neutralText = resources.getString(StringIds.Back);
                    dialogBuilder.titleText = shiftItem.title;
                    shiftsActivity.enqueueDialog(dialogBuilder);
                } else if (!shiftsActivity.shiftRequestPending) {
                    // A shift with price 0 or below is activated directly, but only while no shift
                    // request is pending. Setting shiftRequestPending below makes further taps do
                    // nothing while it stays true.
                    final ArrayList entries = app.AppUtils.getPendingEntries();
                    final ResultCallback callback = new ResultCallback(shiftsActivity, entries);
                    // NetInfo.paramsBuilder is shared, so it is reset before the parameters are
                    // written. Uri.encode escapes the id for the query string; for example, an id
                    // "a b" is sent as id=a%20b.
                    final StringBuilder sb = NetInfo.paramsBuilder;
                    sb.setLength(0);
                    // The shift to activate goes first, as buy_shift's id does.
                    sb.append("id=").append(android.net.Uri.encode(shiftId));
                    callback.appendCommon(sb, 1, entries);
                    callback.enqueue(1, "activate_shift", sb.toString());
                    shiftsActivity.showProgress(true);
                    shiftsActivity.shiftRequestPending = true;
                }
            }
        }
    }
}
