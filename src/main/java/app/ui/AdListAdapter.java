/*
 * Binds one ad per list row. Each row shows a title, an optional date, a price, a status or
 * comment, and an optional thumbnail. createItemView either reuses a recycled row or inflates a
 * new one, and caches the child views in a RouteCompletion tag. It then fills each field from the
 * ChatContent item. Per-view tags record what is already shown, so unchanged text and images are
 * not rebuilt on the next bind. A missing thumbnail is requested through the AdListActivity, which
 * runs the load on the main thread, and the loadingIds set keeps each image key from being
 * requested more than once.
 */
package app.ui;

import activities.AdListActivity;
import activities.BaseActivity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.App;
import app.AppUtils;

import app.sound.DeviceConstants;

import app.model.ChatContent;
import app.model.ChatContentRef;
import app.model.TimedFlag;

import app.resources.DrawableRes;
import app.resources.StringIds;

import app.ui4.MainThread;
import app.ui4.NamedFlag;
import app.ui4.PendingDrawable;
import app.ui4.RelativeTimeFormatter;
import app.ui4.TypefaceHelper;

import java.util.HashSet;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class AdListAdapter extends BaseThemedAdapter {
    public final List items;
    /**
     * Appended to each image file name to form the cache key, and to the full image path to form
     * the load path.
     */
    public final String imageSuffix;
    public final Drawable placeholderDrawable;
    public final boolean useWhiteLoading;
    public final String currencySuffix;

    public AdListAdapter(Activity activity, List items, String imageSuffix, Drawable placeholderDrawable, boolean useWhiteLoading) {
        super(activity, 2, items);
        this.items = items;
        this.imageSuffix = imageSuffix;
        this.placeholderDrawable = placeholderDrawable;
        this.useWhiteLoading = useWhiteLoading;
        // Read once at construction, so a later change to App.zoneLabel does not reach an adapter
        // that already exists.
        this.currencySuffix = App.zoneLabel;
    }

    @Override
    public final View createItemView(int pos, View bgView, ViewGroup coView, boolean dropDown) {
        // Starts as the recycled view and is replaced only when a new row has to be inflated.
        View itemView = bgView;
        Activity activity = this.activity;
        TextView nameView;
        TextView dateTimeView;
        TextView priceView;
        TextView commentView;
        TextView statusView;
        TextView statusRedView;
        View container;
        ImageView imageView;
        // A recycled ViewGroup is reused. If its tag is not a holder, its children are looked up
        // once and a holder is attached, so later binds skip findViewById. Text sizes are scaled
        // only on the inflate path.
        if (bgView instanceof ViewGroup) {
            Object tag = ((ViewGroup) bgView).getTag();
            RouteCompletion holder;
            if (tag instanceof RouteCompletion) {
                holder = (RouteCompletion) tag;
            } else {
                holder = null;
            }
            if (holder != null) {
                nameView = holder.name;
                dateTimeView = holder.dateTime;
                priceView = holder.price;
                commentView = holder.comment;
                statusView = holder.status;
                statusRedView = holder.statusRed;
                container = holder.container;
                imageView = holder.image;
            } else {
                nameView = (TextView) bgView.findViewById(ResourceIds.Name);
                dateTimeView = (TextView) bgView.findViewById(ResourceIds.DateTime);
                priceView = (TextView) bgView.findViewById(ResourceIds.Price);
                commentView = (TextView) bgView.findViewById(ResourceIds.Comment);
                statusView = (TextView) bgView.findViewById(ResourceIds.Status);
                statusRedView = (TextView) bgView.findViewById(ResourceIds.StatusRed);
                container = bgView.findViewById(ResourceIds.Container);
                imageView = (ImageView) container.findViewById(ResourceIds.Image);
                bgView.setTag(new RouteCompletion(nameView, dateTimeView, priceView, commentView, statusView, statusRedView, container, imageView));
            }
        } else {
            try {
                itemView = this.inflater.inflate(LayoutIds.ad_item, coView, false);
            } catch (Throwable e) {
                // When inflation fails, the error is recorded, the activity gets layoutRes through
                // setProgress, and a placeholder view is returned in place of a row.
                AppUtils.recordException(e);
                ((AdListActivity) activity).setProgress(this.layoutRes);
                return this.createPlaceholder(coView);
            }
            nameView = (TextView) itemView.findViewById(ResourceIds.Name);
            dateTimeView = (TextView) itemView.findViewById(ResourceIds.DateTime);
            priceView = (TextView) itemView.findViewById(ResourceIds.Price);
            commentView = (TextView) itemView.findViewById(ResourceIds.Comment);
            statusView = (TextView) itemView.findViewById(ResourceIds.Status);
            statusRedView = (TextView) itemView.findViewById(ResourceIds.StatusRed);
            container = itemView.findViewById(ResourceIds.Container);
            imageView = (ImageView) container.findViewById(ResourceIds.Image);
            itemView.setTag(new RouteCompletion(nameView, dateTimeView, priceView, commentView, statusView, statusRedView, container, imageView));
            // Scaling is applied only right after inflation, so a reused row is not scaled a
            // second time.
            TextView[] views = {nameView, dateTimeView, priceView, commentView, statusView, statusRedView};
            TypefaceHelper.scaleMain(this.textSize, views);
        }

        // A null item renders as an empty ad. All optional views are cleared and hidden so nothing
        // from a previous item stays visible.
        ChatContent item = (ChatContent) this.getItem(pos);
        if (item == null) {
            imageView.setImageDrawable(null);
            imageView.setTag(null);
            nameView.setText(StringIds.EmptyAd);
            ViewUtils.setVisibilityIfChanged(View.GONE, dateTimeView);
            // Text is cleared only when some is present, which avoids a needless setText on views
            // that are already empty.
            if (priceView.length() > 0) {
                priceView.setText("");
            }

            // Clearing the price tag forces the price text to be rebuilt when this row later shows
            // a real item.
            priceView.setTag(null);
            if (commentView.length() > 0) {
                commentView.setText("");
            }

            if (statusView.length() > 0) {
                statusView.setText("");
            }

            if (statusRedView.length() > 0) {
                statusRedView.setText("");
            }

            ViewUtils.setVisibilityIfChanged(View.GONE, container);
            ViewUtils.setVisibilityIfChanged(View.GONE, priceView);
            ViewUtils.setVisibilityIfChanged(View.GONE, statusView);
            ViewUtils.setVisibilityIfChanged(View.GONE, statusRedView);
            return itemView;
        }

        // First image path that has a file name after its last slash
        String[] images = item.images;
        // Only a path with a non-empty part after its last slash is chosen. For example,
        // "a/b/c.jpg" gives the name "c.jpg", while "a/" and "c.jpg" (which has no slash) are
        // skipped.
        Pair<String, String> pair = null;
        if (images != null && images.length != 0) {
            for (String image : images) {
                if (image != null && image.length() != 0) {
                    int slash = StringsKt.lastIndexOf(image, '/', StringsKt.getLastIndex(image), false);
                    if (slash >= 0 && slash < image.length() - 1) {
                        pair = new Pair<>(image, image.substring(slash + 1));
                        break;
                    }
                }
            }
        }

        if (pair == null) {
            ViewUtils.setVisibilityIfChanged(View.GONE, container);
            imageView.setImageDrawable(null);
            imageView.setTag(null);
        } else {
            StringBuilder builder = ViewUtils.getScratchBuilder();
            builder.setLength(0);
            builder.append(pair.second);
            String suffix = this.imageSuffix;
            builder.append(suffix);
            String key = builder.toString();
            // When the image view's tag already equals the key, the right drawable is already
            // shown and the whole lookup is skipped.
            if (!Intrinsics.areEqual(key, imageView.getTag())) {
                Drawable drawable = (Drawable) AppUtils.getHistoryMap().get(key);
                boolean pending = drawable instanceof PendingDrawable;
                // A real drawable is shown at once. A pending entry that has not expired shows a
                // loading image. A missing entry, or an expired pending one, falls through to a
                // new load.
                if (drawable != null && (!pending || !((PendingDrawable) drawable).isExpired())) {
                    if (pending) {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, container);
                        imageView.setImageResource(this.useWhiteLoading ? DrawableRes.loading_image_white : DrawableRes.loading_image);
                        // The tag stays null while loading, so the next bind looks the key up
                        // again and picks up the finished drawable.
                        imageView.setTag(null);
                    } else {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, container);
                        // The key goes into the tag only once the real drawable is set, which is
                        // what the equality check above relies on.
                        imageView.setTag(key);
                        imageView.setImageDrawable(drawable);
                    }
                } else {
                    // item.id must be non-empty for a load to start. Without it the thumbnail area
                    // is hidden.
                    String imageUrl = item.id;
                    if (imageUrl != null && imageUrl.length() != 0) {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, container);
                        imageView.setImageDrawable(this.placeholderDrawable);
                        imageView.setTag(null);
                        builder.setLength(0);
                        String path = builder.append(pair.first).append(suffix).toString();
                        AdListActivity adListActivity = (AdListActivity) activity;
                        HashSet pendingImages = adListActivity.loadingIds;
                        // The shared set makes sure that each key starts at most one TaskRunnable,
                        // however many rows bind it before the load completes.
                        if (!pendingImages.contains(key)) {
                            pendingImages.add(key);
                            MainThread.runOnMain(new TaskRunnable(adListActivity, imageUrl, path, key, 2));
                        }
                    } else {
                        ViewUtils.setVisibilityIfChanged(View.GONE, container);
                        imageView.setImageDrawable(null);
                        imageView.setTag(null);
                    }
                }
            }
        }

        ChatContentRef content = item.content;
        String title;
        String dateText;
        String priceText;
        if (content == null) {
            title = null;
            dateText = null;
            priceText = null;
        } else {
            title = content.title;
            dateText = content.dateTime;
            priceText = content.price;
        }

        // A title that is null, empty or only whitespace falls back to the EmptyAd string.
        if (title != null && title.length() != 0 && !DeviceConstants.WHITESPACE_PATTERN.matcher(title).matches()) {
            nameView.setText(title);
        } else {
            nameView.setText(StringIds.EmptyAd);
        }

        TimedFlag dateTime;
        if (dateText != null && dateText.length() != 0) {
            dateTime = ((BaseActivity) activity).parseDateTime(dateText);
        } else {
            dateTime = null;
        }

        boolean hasDate;
        if (dateTime == null) {
            ViewUtils.setVisibilityIfChanged(View.GONE, dateTimeView);
            hasDate = false;
        } else {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, dateTimeView);
            // The Long tag holds the timestamp now shown, so the date text is rebuilt only when
            // the timestamp differs.
            Object tag = dateTimeView.getTag();
            Long shownTime;
            if (tag instanceof Long) {
                shownTime = (Long) tag;
            } else {
                shownTime = null;
            }

            long timestamp = dateTime.timestamp;
            if (shownTime == null || shownTime.longValue() != timestamp) {
                StringBuilder builder = ViewUtils.getScratchBuilder();
                builder.setLength(0);
                // The enabled flag of the parsed TimedFlag picks between the full date-time format
                // and the long date format.
                if (dateTime.enabled) {
                    RelativeTimeFormatter.appendFullDateTimeRu(timestamp);
                } else {
                    RelativeTimeFormatter.appendDateLong(timestamp);
                }

                dateTimeView.setText(builder.toString());
                dateTimeView.setTag(Long.valueOf(timestamp));
            }

            hasDate = true;
        }

        // A null, empty or exactly "0" price hides the price view.
        if (priceText != null && priceText.length() != 0 && !Intrinsics.areEqual("0", priceText)) {
            Object tag = priceView.getTag();
            NamedFlag shownPrice;
            if (tag instanceof NamedFlag) {
                shownPrice = (NamedFlag) tag;
            } else {
                shownPrice = null;
            }

            // The NamedFlag tag records the last price text and whether a date prefix was
            // included. A change in either one forces a rebuild.
            if (shownPrice == null || !Intrinsics.areEqual(priceText, shownPrice.label) || shownPrice.enabled ^ hasDate) {
                StringBuilder builder = ViewUtils.getScratchBuilder();
                builder.setLength(0);
                builder.append(priceText);
                // Group the digits by thousands with non-breaking spaces
                for (int index = builder.length() - 3; index > 0; index -= 3) {
                    // Inserting from the right keeps the earlier indices valid. For example,
                    // "1234567" gets a space at index 4 and then at index 1, giving "1 234 567".
                    // Prices of three characters or fewer are left unchanged.
                    builder.insert(index, '\u00a0');
                }

                if (hasDate) {
                    // The bullet separator is added only when a date is visible, so the price
                    // reads as a continuation of the date line.
                    builder.insert(0, " \u2022 ");
                }

                String currency = this.currencySuffix;
                // When the zone label is null, no currency suffix is added.
                if (currency != null) {
                    builder.append('\u00a0');
                    builder.append(currency);
                }

                priceView.setText(builder.toString());
                if (shownPrice == null) {
                    priceView.setTag(new NamedFlag(priceText, hasDate));
                } else {
                    // The existing tag object is updated in place rather than replaced.
                    shownPrice.label = priceText;
                    shownPrice.enabled = hasDate;
                }
            }

            ViewUtils.setVisibilityIfChanged(View.VISIBLE, priceView);
        } else {
            ViewUtils.setVisibilityIfChanged(View.GONE, priceView);
        }

        String warning = item.status2;
        // The status2 value acts as a warning. When it is present, any status text moves to the
        // red view.
        boolean noWarning = warning == null || warning.length() == 0;
        String status = item.status;
        // When a status is present, it takes the place of the comment, which is cleared and
        // hidden.
        if (status != null && status.length() != 0) {
            TextView shownStatus;
            TextView hiddenStatus = statusRedView;
            if (noWarning) {
                shownStatus = statusView;
            } else {
                shownStatus = statusRedView;
                hiddenStatus = statusView;
            }

            shownStatus.setText(status);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, shownStatus);
            if (hiddenStatus.length() > 0) {
                hiddenStatus.setText("");
            }

            ViewUtils.setVisibilityIfChanged(View.GONE, hiddenStatus);
            if (commentView.length() > 0) {
                commentView.setText("");
            }

            ViewUtils.setVisibilityIfChanged(View.GONE, commentView);
        } else if (noWarning) {
            if (statusView.length() > 0) {
                statusView.setText("");
            }

            if (statusRedView.length() > 0) {
                statusRedView.setText("");
            }

            ViewUtils.setVisibilityIfChanged(View.GONE, statusView);
            ViewUtils.setVisibilityIfChanged(View.GONE, statusRedView);
            String comment;
            if (content != null) {
                comment = content.comment;
            } else {
                comment = null;
            }

            // The comment is shown only when there is neither a status nor a warning.
            if (content != null && comment != null && comment.length() != 0) {
                commentView.setText(comment);
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, commentView);
            } else {
                if (commentView.length() > 0) {
                    commentView.setText("");
                }

                ViewUtils.setVisibilityIfChanged(View.GONE, commentView);
            }
        } else {
            // This branch is reached only with a warning and no status text, so the red view shows
            // the warning.
            statusRedView.setText(warning);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, statusRedView);
            ViewUtils.setVisibilityIfChanged(View.GONE, statusView);
            if (commentView.length() > 0) {
                commentView.setText("");
            }

            ViewUtils.setVisibilityIfChanged(View.GONE, commentView);
        }

        return itemView;
    }
}
