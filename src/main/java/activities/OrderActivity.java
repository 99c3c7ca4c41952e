/*
 * Shows a single order with a price wheel and a row of paired option switches, and lets the user
 * take the order at its price or send a higher offer. onPostCreate or onNewIntent splits the price
 * into bonus and cash parts and calls setupOrder, which builds the OrderViewHolder and hands it to
 * bindOptions to bind the card, the switch rows and the WheelItemAdapter. Switch changes come back
 * through onCheckedChanged into updatePriceView, which picks the take or offer label and flashes
 * the price overlay, and a click on the request button ends in submitOrder. rearrangeLayout and
 * onConfigurationChanged move the wheel, button and rows between a portrait stack and a landscape
 * side column, keeping the wheel's portrait sizing in savedHeight and savedWeight.
 * updateWindowState regularly closes the screen or shows a header for an upcoming preorder.
 */
package activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.App;
import app.AppUtils;

import app.search.CodecState;

import kotlin.jvm.internal.ArrayIteratorKt;
import java.util.Iterator;


import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import app.maps.TextFormats;

import labels.AppSettings;
import labels.LabelCache;

import kotlin.jvm.internal.Intrinsics;

import app.model.Order;
import app.model.KeyValueText;
import app.model.OptionItem;
import app.model.OrderInfo;
import app.model.OrderItem;

import app.download.DriverHolder;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import service.DriverService;

import app.ui.CardHolder;
import app.ui.DetailRowHolder;
import app.ui.DialogActionListener;
import app.ui.FadeOutRunnable;
import app.ui.OrderViewHolder;
import app.ui.ParcelExtras;
import app.ui.RequestCallback;
import app.ui.SwitchRowHolder;
import app.ui.ViewUtils;
import app.ui.WheelItemAdapter;

import app.ui4.EmptyCallback;
import app.ui4.EmptyCallbackHolder;
import app.ui4.FlaggedValue;
import app.ui4.MainThread;
import util.PriceSteps;
import app.ui4.ToastHelper;
import app.ui4.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class OrderActivity extends OrderDetailActivity implements CompoundButton.OnCheckedChangeListener {
    public static final int NO_INDEX = 0;

    /**
     * Request tag for this screen, taken from the intent extra "tag" (default 1) or from saved
     * state (default 0), saved again in onSaveInstanceState and passed with every request and
     * offer.
     */
    public int tag;

    /**
     * One FadeOutRunnable for the price overlay, created on first use and then rescheduled; its
     * pending flag records whether it is queued on the main thread, so it can be cancelled before
     * being queued again.
     */
    public FadeOutRunnable blinkTask;

    /**
     * Stays null until setupOrder has run and is null again after onDestroy, so every handler that
     * reads it checks for null first.
     */
    public OrderViewHolder orderViews;

    /**
     * Pair of the inflated preorder header view and its timer TextView, created lazily by
     * updateWindowState and then only shown or hidden.
     */
    public Pair preorderHeader;

    /**
     * Cleared while bindOptions sets the wheel's starting position; updatePriceView flashes the
     * overlay only while this is true.
     */
    public boolean animationsEnabled;

    /**
     * Color lists for the wheel adapter, loaded from resources on the first bindOptions and reused
     * on later binds.
     */
    public ColorStateList subtleColors;

    public ColorStateList greenColors;

    public ColorStateList offerColors;

    public ColorStateList redColors;

    /**
     * Portrait height and weight of the wheel container, stored by rearrangeLayout before it
     * stretches the wheel and put back by onConfigurationChanged on the return to portrait.
     */
    public int savedHeight;

    public float savedWeight;

    /**
     * True while bindOptions checks switches from code, so onCheckedChanged ignores those changes
     * and reprices only on user taps.
     */
    public boolean inflatingOptions;

    @Override
    public final int getRequestTag() {
        return tag;
    }

    @Override
    public final int getSnackbarParentId() {
        return ResourceIds.SnackBarContainer;
    }

    @Override
    public final int getBasicLayoutId() {
        return LayoutIds.order;
    }

    @Override
    public final int getPartialLayoutId() {
        return LayoutIds.order_bonus;
    }

    @Override
    public final int getFullLayoutId() {
        return LayoutIds.order_cashless;
    }

    /**
     * position is the wheel item, with 0 meaning the order's own price, and amount is the price to
     * show. The request is an offer when the wheel is above 0 or when any visible option row has
     * its switch checked against the order's default. The button and overlay cache what they show
     * in their tags, so unchanged values are not formatted again.
     */
    public final void updatePriceView(OrderViewHolder viewHolder, int position, int amount, String currency, boolean showOverlay) {
        TextView overlayView = viewHolder.priceOverlay;
        // a price above the offer or a switched option turns the request into an offer
        boolean offer = position > 0;
        if (!offer) {
            ArrayList rows = viewHolder.rows;
            // bindOptions checks the second switch when option.value is 1 and the first otherwise,
            // so the switch tested here is the one the user turned on in place of that default.
            for (int entry = rows.size() - 1; entry >= 0; entry--) {
                SwitchRowHolder row = (SwitchRowHolder) rows.get(entry);
                if (row.row.getVisibility() == View.VISIBLE) {
                    OptionItem option = row.dialog;
                    if (option != null && (option.value == 1 ? row.firstSwitch : row.secondSwitch).isChecked()) {
                        offer = true;
                        break;
                    }
                }
            }
        }
        // The selected state set on the button below is what submitOrder later reads to choose
        // between the offer path and the plain take path.
        int textRes = offer ? StringIds.DoOfferPriceFmt : StringIds.TakeForPriceFmt;
        Button orderButton = viewHolder.request;
        ViewUtils.setViewSelected(orderButton, offer);
        ViewUtils.setViewSelected(overlayView, offer);
        Object buttonTag = orderButton.getTag();
        FlaggedValue value = buttonTag instanceof FlaggedValue ? (FlaggedValue) buttonTag : null;
        Integer integers;
        // The button tag holds the last amount and offer flag. If both match, the text is left
        // alone. If not, the text is reformatted and the tag is created or updated in place.
        if (value != null && value.value == amount && value.flag == offer) {
            integers = null;
        } else {
            orderButton.setText(getString(textRes, Integer.valueOf(amount), currency));
            if (value == null) {
                orderButton.setTag(new FlaggedValue(amount, offer));
            } else {
                value.value = amount;
                value.flag = offer;
            }
            integers = amount;
        }
        Object overlayTag = overlayView.getTag();
        Integer shown = overlayTag instanceof Integer ? (Integer) overlayTag : null;
        // The overlay is rebuilt only when its Integer tag differs from amount; for example an
        // amount of 350 gives the digits 350 followed directly by the currency text.
        if (shown == null || shown.intValue() != amount) {
            final StringBuilder sb = ViewUtils.getScratchBuilder();
            sb.setLength(0);
            overlayView.setText(sb.append(amount).append(currency).toString());
            overlayView.setTag(integers == null ? Integer.valueOf(amount) : integers);
        }
        FadeOutRunnable blinkTask = this.blinkTask;
        // A call while the runnable is still queued cancels it and queues it again, so during
        // quick changes the overlay stays visible until 500 ms after the last one.
        if (showOverlay && animationsEnabled) {
            if (blinkTask == null) {
                blinkTask = new FadeOutRunnable(overlayView);
                this.blinkTask = blinkTask;
                blinkTask.pending = true;
            } else if (blinkTask.pending) {
                MainThread.cancelOnMain(blinkTask);
            } else {
                blinkTask.pending = true;
            }
            blinkTask.visible = false;
            overlayView.clearAnimation();
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, overlayView);
            MainThread.runOnMainDelayed(blinkTask, 500L);
        } else {
            ViewUtils.setVisibilityIfChanged(View.INVISIBLE, overlayView);
            if (blinkTask != null && blinkTask.pending) {
                blinkTask.pending = false;
                MainThread.cancelOnMain(blinkTask);
            }
        }
    }

    /**
     * Called with false before a request goes out and with true from onErrorHook, so the wheel and
     * the request button stay locked while a request is in flight; the loading indicator shows
     * whenever they are disabled.
     */
    public final void setControlsEnabled(final boolean isEnabled) {
        final OrderViewHolder viewHolder;
        if ((viewHolder = orderViews) != null) {
            viewHolder.wheel.setEnabled(isEnabled);
            viewHolder.request.setEnabled(isEnabled);
            viewHolder.vertical.setEnabled(isEnabled);
        }
        setLoading(!isEnabled);
    }

    /**
     * savedInstanceState is null on a fresh start and on onNewIntent, which gives a selected index
     * of 0. On restore, the saved wheel offset "mine" is added to the price's step index; for
     * example index 12 with a saved offset of 3 gives 15, and bindOptions turns that back into
     * wheel item 3. orderViews is assigned only after bindOptions returns, so handlers that read
     * the field skip that first bind.
     */
    public final void setupOrder(final Bundle savedInstanceState, final Order order, final int orderTag, final int price, final int bonus, final int cashPart, final long paymentFlags) {
        final ViewGroup container = (ViewGroup) findViewById(ResourceIds.Container);
        final OrderViewHolder viewHolder = new OrderViewHolder(container, this, App.textSize, isDarkTheme);
        final int priceIndex = PriceSteps.indexOf(price);
        bindOptions(order, viewHolder, price, priceIndex, savedInstanceState == null ? 0 : Math.max(0, savedInstanceState.getInt("mine", 0)) + priceIndex, bonus, cashPart, paymentFlags);
        detailViews = viewHolder.order;
        this.orderViews = viewHolder;
        tag = orderTag;
        // A zero timestamp marks an immediate order, which gets the type as title; any other order
        // gets it inside the preorder subtitle format.
        if (order.timestamp == 0L) {
            setTitleText(TextFormats.typeLabel(order.typeOrDefault(), 0, false));
        } else {
            setSubtitleText(getString(StringIds.PreorderFmt, getString(TextFormats.typeLabel(order.typeOrDefault(), 0, false))));
        }
        if (isLandscapeMode()) {
            rearrangeLayout(viewHolder.verticalContainer, viewHolder.wheelContainer, viewHolder);
        }
    }

    /**
     * Does nothing without views or without a non-empty order id. A selected button means
     * updatePriceView judged the request an offer. In that case the price comes from the wheel:
     * position 0 or below keeps the order's price. Otherwise the step at valueBase plus position
     * is used, and only a price above the current one counts as a real offer. For example, current
     * 300 and a wheel price of 350 send an offer through the driver service and close the screen.
     */
    public final void submitOrder(View mainButton) {
        final OrderViewHolder mainHolder = orderViews;
        if (mainHolder != null) {
            if (mainButton.isSelected()) {
                final Order pendingItem = item;
                if (pendingItem != null) {
                    final String pendingTariff = pendingItem.id;
                    if (pendingTariff != null && pendingTariff.length() != 0) {
                        final WheelItemAdapter wheelAdapter = mainHolder.orderMenu;
                        final int selectedWheelPos;
                        if (wheelAdapter != null) {
                            selectedWheelPos = wheelAdapter.selectedPosition;
                        } else {
                            selectedWheelPos = 0;
                        }
                        // Negative order prices are clamped to 0 before any comparison or request.
                        final int currentOrderPrice = Math.max(0, pendingItem.price);
                        final boolean directlyFromWheel;
                        final int acceptChoiceOrSpecificPrice;
                        if (selectedWheelPos <= 0) {
                            directlyFromWheel = true;
                            acceptChoiceOrSpecificPrice = currentOrderPrice;
                        } else {
                            acceptChoiceOrSpecificPrice = PriceSteps.priceAt((wheelAdapter != null ? wheelAdapter.valueBase : 0) + selectedWheelPos);
                            directlyFromWheel = acceptChoiceOrSpecificPrice <= currentOrderPrice;
                        }
                        // The option choices from the switch rows are collected once and go with
                        // the request on both paths.
                        final ArrayList selectedDetails = mainHolder.collectSelected();
                        final DriverHolder pendingService = this.driverService;
                        if (!directlyFromWheel && pendingService != null) {
                            final int orderClassLimit = pendingItem.maxPrice;
                            final int tag2 = this.tag;
                            final int adjusted = pendingItem.adjustedPrice(acceptChoiceOrSpecificPrice);
                            ((DriverService) pendingService).sendOffer(this, pendingTariff, acceptChoiceOrSpecificPrice, currentOrderPrice, orderClassLimit, tag2, selectedDetails, adjusted);
                            finish();
                        } else {
                            // This path covers a take at the listed price, whether from wheel
                            // position 0 or a wheel price not above it, and also an offer when no
                            // driver service is attached. It is the one that keeps the screen
                            // open, locks the controls and waits for RequestCallback.
                            setControlsEnabled(false);
                            final int tag = this.tag;
                            final int orderClassLimit = pendingItem.maxPrice;
                            prepareRequest();
                            new RequestCallback(this, directlyFromWheel, tag, pendingTariff, acceptChoiceOrSpecificPrice, currentOrderPrice, orderClassLimit)
                                    .submit(pendingTariff, acceptChoiceOrSpecificPrice, currentOrderPrice, orderClassLimit, AppUtils.getPendingEntries(), tag, selectedDetails, getExtraQueryParams(), pendingItem.adjustedPrice(acceptChoiceOrSpecificPrice));
                        }
                    }
                }
            } else {
                // An unselected button always takes the order at its own price, ignoring the wheel
                // position.
                final Order pendingService2 = item;
                if (pendingService2 != null) {
                    final String pendingTariff2 = pendingService2.id;
                    if (pendingTariff2 != null && pendingTariff2.length() != 0) {
                        setControlsEnabled(false);
                        final int currentOrderPrice2 = Math.max(0, pendingService2.price);
                        final int tag3 = this.tag;
                        final int orderClassLimit3 = pendingService2.maxPrice;
                        prepareRequest();
                        new RequestCallback(this, true, tag3, pendingTariff2, currentOrderPrice2, currentOrderPrice2, orderClassLimit3)
                                .submit(pendingTariff2, currentOrderPrice2, currentOrderPrice2, orderClassLimit3, AppUtils.getPendingEntries(), tag3, mainHolder.collectSelected(), getExtraQueryParams(), pendingService2.adjustedPrice(currentOrderPrice2));
                    }
                }
            }
        }
    }

    /**
     * Binds the card, shows or reuses one switch row per option whose key appears in
     * App.serviceList with both labels non-empty, and hides unused rows. It then builds the wheel
     * adapter for price steps from the current price up to the cap, and sets the wheel's starting
     * item. The price arguments are step values from PriceSteps, and selectedIndex is an absolute
     * step index.
     */
    public final void bindOptions(final Order order, final OrderViewHolder viewHolder, final int price, final int priceIndex, final int selectedIndex, final int bonusPrice, final int cashPrice, final long paymentFlags) {
        final CardHolder cardHolder = viewHolder.order;
        bindItemView(order, cardHolder, price, bonusPrice, cashPrice, paymentFlags);
        final TextView topTextView = cardHolder.top;
        final int length = order.length;
        final TextView subtitleView = cardHolder.bottom;
        final View progressView = cardHolder.progressView;
        // A positive length shows the formatted number. Otherwise the number views are made
        // INVISIBLE when the bonus view is shown and GONE when it is not.
        if (length > 0) {
            ViewUtils.setFormattedNumber(topTextView, length);
            if (progressView != null) {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, progressView);
            }
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, topTextView);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, subtitleView);
        } else {
            final View optionsContainer = cardHolder.bonusView;
            if (optionsContainer != null && optionsContainer.getVisibility() == View.VISIBLE) {
                if (progressView != null) {
                    ViewUtils.setVisibilityIfChanged(View.INVISIBLE, progressView);
                }
                // The text is cut to a single space while hidden, so a stale value cannot show
                // through.
                if (topTextView.length() > 1) {
                    topTextView.setText(" ");
                }
                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, topTextView);
                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, subtitleView);
            } else {
                if (progressView != null) {
                    ViewUtils.setVisibilityIfChanged(View.GONE, progressView);
                }
                ViewUtils.setVisibilityIfChanged(View.GONE, topTextView);
                ViewUtils.setVisibilityIfChanged(View.GONE, subtitleView);
            }
        }
        final OptionItem[] options = order.options;
        final KeyValueText[] serviceList = App.serviceList;
        final int optionCount = options != null ? options.length : 0;
        final ArrayList rows = viewHolder.rows;
        int rowCount = rows.size();
        final TextView orderButton = viewHolder.request;
        int groupIndex;
        // Rows are handled only when the order has options and the service list is non-empty;
        // otherwise groupIndex stays 0 and the loop after this block hides every row.
        if (options != null && options.length != 0 && serviceList != null && serviceList.length != 0) {
            inflatingOptions = true;
            ViewGroup parent = viewHolder.verticalContainer;
            int index;
            // In landscape the vertical container already holds the request button followed by the
            // rows, so new rows go after the existing ones. In portrait they go into the root just
            // before the request button, and that matches the order rearrangeLayout keeps.
            if (parent.getChildCount() > 0) {
                index = parent.indexOfChild(orderButton) + 1 + rowCount;
            } else {
                parent = viewHolder.root;
                index = parent.indexOfChild(orderButton);
            }
            groupIndex = 0;
            LayoutInflater layoutInflater = null;
            view1:
            for (int dependency = 0; dependency < optionCount; ++dependency) {
                final OptionItem dialog = options[dependency];
                final String paymentMethod = dialog.key;
                if (paymentMethod == null || paymentMethod.length() == 0) {
                    continue;
                }
                // Linear search of the service list for the entry whose key equals the option key;
                // an option with no matching entry is skipped through the labeled continue.
                final Iterator iterator = ArrayIteratorKt.iterator(serviceList);
                KeyValueText entry;
                do {
                    if (!iterator.hasNext()) {
                        continue view1;
                    }
                    entry = (KeyValueText) iterator.next();
                } while (!Intrinsics.areEqual(paymentMethod, entry.key));
                final String firstSwitchText = entry.text1;
                final String secondSwitchText = entry.text2;
                if (firstSwitchText == null || firstSwitchText.length() == 0 || secondSwitchText == null || secondSwitchText.length() == 0) {
                    continue;
                }
                SwitchRowHolder existing;
                CompoundButton firstSwitch;
                CompoundButton secondSwitch;
                // Rows are reused in order by groupIndex, and a new row is inflated only when
                // every existing row is in use. Both switches of a new row report to this activity
                // through onCheckedChanged.
                if (groupIndex >= rowCount) {
                    final View row;
                    try {
                        if (layoutInflater == null) {
                            layoutInflater = getLayoutInflater();
                        }
                        row = layoutInflater.inflate(LayoutIds._order_option_controls, parent, false);
                        firstSwitch = (CompoundButton) row.findViewById(ResourceIds.Button1);
                        secondSwitch = (CompoundButton) row.findViewById(ResourceIds.Button2);
                        firstSwitch.setOnCheckedChangeListener(this);
                        secondSwitch.setOnCheckedChangeListener(this);
                    } catch (Throwable e) {
                        AppUtils.recordException(e);
                        groupIndex = 0;
                        continue;
                    }
                    try {
                        // the insert position advances even when adding the row fails
                        parent.addView(row, index++);
                        existing = new SwitchRowHolder(row, firstSwitch, secondSwitch);
                        rows.add(existing);
                        ++rowCount;
                    } catch (Throwable e) {
                        AppUtils.recordException(e);
                        groupIndex = 0;
                        continue;
                    }
                } else {
                    existing = (SwitchRowHolder) rows.get(groupIndex);
                    firstSwitch = existing.firstSwitch;
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, existing.row);
                    secondSwitch = existing.secondSwitch;
                }
                existing.dialog = dialog;
                if (!firstSwitchText.contentEquals(firstSwitch.getText())) {
                    firstSwitch.setText(firstSwitchText);
                }
                if (!secondSwitchText.contentEquals(secondSwitch.getText())) {
                    secondSwitch.setText(secondSwitchText);
                }
                CompoundButton selectedView = firstSwitch;
                CompoundButton otherView = secondSwitch;
                // Option value 1 selects the second switch and any other value the first; the
                // selected state is set on both switches so only the chosen one is marked.
                if (dialog.value == 1) {
                    selectedView = secondSwitch;
                    otherView = firstSwitch;
                }
                if (!selectedView.isChecked()) {
                    selectedView.setChecked(true);
                }
                ViewUtils.setSelectedIfChanged(selectedView, true);
                ViewUtils.setSelectedIfChanged(otherView, false);
                ++groupIndex;
            }
            inflatingOptions = false;
        } else {
            groupIndex = 0;
        }
        // Rows past the last one used are hidden rather than removed, so a later bind can reuse
        // them.
        for (; groupIndex < rowCount; ++groupIndex) {
            ViewUtils.setVisibilityIfChanged(View.GONE, ((SwitchRowHolder) rows.get(groupIndex)).row);
        }
        // An order without a positive cap uses 9900 as the top price of the wheel.
        int maxPrice = order.maxPrice;
        if (maxPrice <= 0) {
            maxPrice = 9900;
        }
        final int maxIndex = PriceSteps.indexOf(maxPrice);
        final int[] percent = order.percent;
        final TextView tariffView = viewHolder.tariff;
        final String emptyValue = App.emptyText;
        final WheelItemAdapter adapter;
        try {
            final float scale = Math.min(1.2F, App.textSize);
            final Resources resources = getResources();
            // 10 dp converted to pixels and rounded; for example, at density 2.625 this is 26.25
            // plus 0.5, truncated to 26.
            final int padding = (int) (TypedValue.applyDimension(1, 10.0F, resources.getDisplayMetrics()) + 0.5F);
            // The widest label width is the PriceSteps.textLength of the cap, limited to 3, or of
            // the next step above the price when that is longer. The result times padding gives
            // the gap between the price column and the tariff column; for example 3 times 26 gives
            // 78 pixels.
            final int tariffLength = Math.min(PriceSteps.textLength(maxPrice), 3);
            final int dividerWidth = Math.max(PriceSteps.textLength(priceIndex < maxIndex ? PriceSteps.priceAt(priceIndex + 1) : price), tariffLength) * padding;
            viewHolder.myPrice.setPadding(0, 0, dividerWidth, 0);
            tariffView.setPadding(dividerWidth, 0, 0, 0);
            final Resources.Theme theme = getTheme();
            final int subtleColor, greenColor, offerColor, redColor;
            if (isDarkTheme) {
                subtleColor = ColorRes.subtle_white;
                greenColor = ColorRes.green800;
                offerColor = ColorRes.offer_dark;
                redColor = ColorRes.red900;
            } else {
                subtleColor = ColorRes.subtle;
                greenColor = ColorRes.green;
                offerColor = ColorRes.offer;
                redColor = ColorRes.red;
            }
            ColorStateList colors3 = subtleColors;
            if (colors3 == null) {
                colors3 = ViewUtils.getColorStateListCompat(resources, subtleColor, theme);
                subtleColors = colors3;
            }
            ColorStateList colors2 = greenColors;
            if (colors2 == null) {
                colors2 = ViewUtils.getColorStateListCompat(resources, greenColor, theme);
                greenColors = colors2;
            }
            ColorStateList offerList = offerColors;
            if (offerList == null) {
                offerList = ViewUtils.getColorStateListCompat(resources, offerColor, theme);
                offerColors = offerList;
            }
            ColorStateList redList;
            // The red list is passed only when percent has at least two entries and its first
            // entry divided by 10 leaves 0 or less modulo 100; for example 1005 gives 100, which
            // leaves 0, so red is used, while 150 gives 15 and leaves it null.
            if (percent != null && percent.length >= 2 && percent[0] / 10 % 100 <= 0) {
                redList = redColors;
                if (redList == null) {
                    redList = ViewUtils.getColorStateListCompat(resources, redColor, theme);
                    redColors = redList;
                }
            } else {
                redList = null;
            }
            // Wheel item count is the current price plus every step up to the cap; for example
            // price index 12 and cap index 20 give 9 items. A price at or above the cap still gets
            // one item.
            int steps = maxIndex - priceIndex;
            final boolean surge = (order.flags & 0x80L) != 0L;
            if (steps > 0) {
                steps++;
            } else {
                steps = 1;
            }
            final int[] percentArray = order.percent;
            adapter = new WheelItemAdapter(this, viewHolder, price, surge, maxIndex, tariffLength, priceIndex, steps, colors3, colors2, offerList, redList, padding, percentArray, scale, emptyValue);
        } catch (Throwable e) {
            contentViewSet = false;
            AppUtils.recordException(e);
            resetState();
            return;
        }
        viewHolder.orderMenu = adapter;
        orderButton.setText(getString(StringIds.TakeForPriceFmt, Integer.valueOf(price), emptyValue));
        final WheelView wheel = viewHolder.wheel;
        // Four visible items and no fling, so the price moves by drags through the steps.
        wheel.setVisibleItems(4);
        wheel.setViewAdapter(adapter);
        wheel.d.add(adapter);
        wheel.a((EmptyCallback) EmptyCallbackHolder.EMPTY_CALLBACK.getValue());
        wheel.setDisableFling(true);
        // The tariff label shows the first percent entry modulo 1000, divided by 10; for example
        // 1055 gives 55 and then 5, shown as the tariff prefix followed by 5%. The number is also
        // kept in the view's tag.
        if (percent != null && percent.length != 0) {
            tariffView.setVisibility(View.VISIBLE);
            final StringBuilder sb = ViewUtils.getScratchBuilder();
            sb.setLength(0);
            String tariffClnSpace = LabelCache.tariffClnSpace;
            if (tariffClnSpace == null) {
                tariffClnSpace = getString(StringIds.tariffClnSpace);
                LabelCache.tariffClnSpace = tariffClnSpace;
            }
            final int percent2 = percent[0] % 1000 / 10;
            tariffView.setText(sb.append(tariffClnSpace).append(percent2).append('%').toString());
            tariffView.setTag(Integer.valueOf(percent2));
        }
        animationsEnabled = false;
        // A restored or preset index above the current price puts the wheel back on that offset.
        // Otherwise the labels are drawn for position 0 directly, without the overlay flash.
        if (selectedIndex > priceIndex && priceIndex <= maxIndex) {
            wheel.setCurrentItem(selectedIndex - priceIndex);
        } else {
            updatePriceView(viewHolder, 0, price, emptyValue, false);
        }
        animationsEnabled = true;
    }

    /**
     * Landscape layout: the wheel container, the request button and the option rows leave the root
     * for the side column, in the order button, rows, wheel, which bindOptions relies on when
     * inserting rows. The wheel fills the height, the horizontal block drops its weight and bottom
     * margin, and the order block takes the remaining width through weight 1. Nothing moves unless
     * all three views use LinearLayout params.
     */
    public final void rearrangeLayout(final ViewGroup verticalContainer, final ViewGroup wheelContainer, final OrderViewHolder viewGroup) {
        final View root = viewGroup.horizontal;
        final ViewGroup.LayoutParams wheelLayout = wheelContainer.getLayoutParams();
        final LinearLayout.LayoutParams wheelParams = wheelLayout instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) wheelLayout : null;
        final ViewGroup.LayoutParams rootLayout = root.getLayoutParams();
        final LinearLayout.LayoutParams wheelAreaParams = rootLayout instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) rootLayout : null;
        final View orderBlock = viewGroup.orderCommon;
        final ViewGroup.LayoutParams orderLayout = orderBlock.getLayoutParams();
        final LinearLayout.LayoutParams orderParams = orderLayout instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) orderLayout : null;
        if (wheelParams == null || wheelAreaParams == null || orderParams == null) {
            return;
        }
        final ViewGroup mainRoot = viewGroup.root;
        mainRoot.removeView(wheelContainer);
        // The portrait height and weight are stored before being overwritten, because
        // onConfigurationChanged restores them from these fields.
        savedHeight = wheelParams.height;
        wheelParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        savedWeight = wheelParams.weight;
        wheelParams.weight = 0.0F;
        wheelContainer.setLayoutParams(wheelParams);
        final Button request = viewGroup.request;
        mainRoot.removeView(request);
        wheelAreaParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wheelAreaParams.weight = 0.0F;
        wheelAreaParams.bottomMargin = 0;
        root.setLayoutParams(wheelAreaParams);
        orderParams.width = 0;
        orderParams.weight = 1.0F;
        orderBlock.setLayoutParams(orderParams);
        verticalContainer.addView(request);
        final ArrayList rows = viewGroup.rows;
        for (int i = 0, m = rows.size(); i < m; ++i) {
            final View r = ((SwitchRowHolder) rows.get(i)).row;
            mainRoot.removeView(r);
            verticalContainer.addView(r);
        }
        verticalContainer.addView(wheelContainer);
        viewGroup.topShadow.setVisibility(View.VISIBLE);
        viewGroup.actionsShadow.setVisibility(View.VISIBLE);
        viewGroup.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public final int matchOrderId(final String letters) {
        final OrderItem order;
        return (order = item) != null && Intrinsics.areEqual(letters, order.id) ? 0 : -1;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton checkBox, final boolean isChecked) {
        OrderViewHolder viewHolder;
        if ((viewHolder = orderViews) == null || inflatingOptions) {
            viewHolder = null;
        }
        if (viewHolder != null) {
            final int position = viewHolder.wheel.getCurrentItem();
            final WheelItemAdapter itemAdapter = viewHolder.orderMenu;
            if (itemAdapter != null) {
                updatePriceView(viewHolder, position, position <= 0 ? itemAdapter.firstValue : PriceSteps.priceAt(itemAdapter.valueBase + position), App.emptyText, false);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        if (view != null) {
            final int id = view.getId();
            // With a non-empty App.lastRegionCode, a tap on the request button queues a dialog
            // whose positive action carries the view instead of submitting at once. After queuing,
            // control falls through to super.onClick like any other id.
            if (id == ResourceIds.Request) {
                final CharSequence lastRegionCode = App.lastRegionCode;
                if (lastRegionCode == null || lastRegionCode.length() == 0) {
                    this.submitOrder(view);
                    return;
                }
                final Resources resources = getResources();
                final DialogBuilder positiveListener = DialogBuilderPool.obtain(lastRegionCode);
                positiveListener.positiveText = resources.getString(StringIds.ActivateShift);
                positiveListener.neutralText = resources.getString(StringIds.Back);
                positiveListener.positiveListener = new DialogActionListener(5, this, view);
                positiveListener.flags = -2;
                this.enqueueDialog(positiveListener);
            } else if (id == ResourceIds.PreorderHeader) {
                // Walks back from the end of App.statusOrders while entries have flag bit 1 and
                // opens the earliest of that trailing run. Example: flags 0, 1, 1 open index 1. If
                // the last entry lacks the bit, nothing opens.
                final Order[] legacy = App.statusOrders;
                if (legacy != null && legacy.length != 0) {
                    Order order = null;
                    for (int j = legacy.length - 1; j >= 0; --j) {
                        final Order lastPreorder = legacy[j];
                        if ((lastPreorder.flags & 1L) == 0L) {
                            break;
                        }
                        order = lastPreorder;
                    }
                    if (order != null) {
                        final Intent intent = new Intent(this, MyOrderActivity.class);
                        intent.putExtra("item", order);
                        // The "item" extra here is the same key that onNewIntent reads; if the
                        // activity cannot be started, an error message is shown instead.
                        if (!this.startActivitySafely(intent)) {
                            this.showErrorMessage(StringIds.ErrorTryAgain);
                        }
                    }
                }
                return;
            }
        }
        super.onClick(view);
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        final OrderViewHolder viewHolder = orderViews;
        if (viewHolder != null) {
            ViewUtils.setVisibilityIfChanged(View.INVISIBLE, viewHolder.priceOverlay);
            final boolean landscape = isLandscapeMode();
            final ViewGroup verticalContainer = viewHolder.verticalContainer;
            final ViewGroup wheelContainer = viewHolder.wheelContainer;
            if (landscape) {
                if (!Intrinsics.areEqual(wheelContainer.getParent(), verticalContainer)) {
                    rearrangeLayout(verticalContainer, wheelContainer, viewHolder);
                }
            } else {
                final ViewParent parent = wheelContainer.getParent();
                final ViewGroup mainRoot = viewHolder.root;
                if (!Intrinsics.areEqual(parent, mainRoot)) {
                    final ViewGroup.LayoutParams wheelLayout = wheelContainer.getLayoutParams();
                    final LinearLayout.LayoutParams wheelParams = wheelLayout instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) wheelLayout : null;
                    final View root = viewHolder.horizontal;
                    final ViewGroup.LayoutParams rootLayout = root.getLayoutParams();
                    final LinearLayout.LayoutParams wheelAreaParams = rootLayout instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) rootLayout : null;
                    final View orderBlock = viewHolder.orderCommon;
                    final ViewGroup.LayoutParams orderLayout = orderBlock.getLayoutParams();
                    final LinearLayout.LayoutParams orderParams = orderLayout instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) orderLayout : null;
                    if (wheelParams != null && wheelAreaParams != null && orderParams != null) {
                        verticalContainer.removeView(wheelContainer);
                        wheelParams.height = savedHeight;
                        wheelParams.weight = savedWeight;
                        wheelContainer.setLayoutParams(wheelParams);
                        final Button request = viewHolder.request;
                        verticalContainer.removeView(request);
                        orderParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        orderParams.weight = 0.0F;
                        orderBlock.setLayoutParams(orderParams);
                        wheelAreaParams.height = 0;
                        wheelAreaParams.weight = 1.0F;
                        root.setLayoutParams(wheelAreaParams);
                        final ArrayList rows = viewHolder.rows;
                        for (int i = 0, m = rows.size(); i < m; ++i) {
                            final View r = ((SwitchRowHolder) rows.get(i)).row;
                            verticalContainer.removeView(r);
                            mainRoot.addView(r);
                        }
                        mainRoot.addView(request);
                        mainRoot.addView(wheelContainer);
                        ViewUtils.setVisibilityIfChanged(View.GONE, viewHolder.topShadow);
                        ViewUtils.setVisibilityIfChanged(View.GONE, viewHolder.actionsShadow);
                        ViewUtils.setVisibilityIfChanged(View.GONE, viewHolder.divider);
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        orderViews = null;
        preorderHeader = null;
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        CardHolder companyCardDialog = null;
        final Parcelable parcelable;
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= 34) {
                parcelable = ParcelExtras.getParcelItemFromIntent(intent);
            } else {
                parcelable = intent.getParcelableExtra("item");
            }
        } else {
            parcelable = null;
        }
        final Order cabClass = parcelable instanceof Order ? (Order) parcelable : null;
        if (cabClass == null) {
            ToastHelper.showResource(this, StringIds.ErrorTryAgain, false);
            finish();
            return;
        }
        final OrderViewHolder viewHolder = this.orderViews;
        final long flags = cabClass.flags;
        final int totalPrice = Math.max(0, cabClass.price);
        final int remainingCompanyFunds, personalCompanyBalance;
        // With flag bit 0x8000 clear, the bonus pays part of the price and the cash part is the
        // rest; for example price 500 and bonus 200 give 200 and 300. With the bit set, the bonus
        // part is at least the full price and the cash part is 0, so 500 with bonus 0 gives 500
        // and 0.
        if ((flags & 0x8000L) == 0L) {
            personalCompanyBalance = cabClass.bonus;
            remainingCompanyFunds = personalCompanyBalance > 0 ? Math.max(0, totalPrice - personalCompanyBalance) : totalPrice;
        } else {
            personalCompanyBalance = Math.max(totalPrice, cabClass.bonus);
            remainingCompanyFunds = 0;
        }
        final long showMyMoneyToggle = flags & 0x40008100L;
        if (viewHolder != null) {
            companyCardDialog = viewHolder.order;
        }
        if (companyCardDialog != null) {
            // the current layout fits the new order only if it has the view for its payment kind
            View context = companyCardDialog.defaultView;
            if (personalCompanyBalance > 0) {
                if (remainingCompanyFunds > 0) {
                    context = companyCardDialog.bonusView;
                }
            } else if (showMyMoneyToggle == 0L) {
                context = companyCardDialog.progressView;
            }
            if (context != null) {
                this.item = cabClass;
                // The in-place rebind uses the step index of the order's myPrice as the wheel's
                // preset position.
                bindOptions(cabClass, viewHolder, totalPrice, PriceSteps.indexOf(totalPrice), PriceSteps.indexOf(cabClass.myPrice), personalCompanyBalance, remainingCompanyFunds, showMyMoneyToggle);
                return;
            }
        }
        contentViewSet = false;
        final int layoutResId;
        if (personalCompanyBalance > 0) {
            if (remainingCompanyFunds > 0) {
                layoutResId = LayoutIds.order_bonus;
            } else {
                layoutResId = LayoutIds.order_cashless;
            }
        } else if (showMyMoneyToggle == 0L) {
            layoutResId = LayoutIds.order;
        } else {
            layoutResId = LayoutIds.order_cashless;
        }
        // setContentViewSafe reports failure through contentViewSet, which was cleared just above,
        // so a failed inflate stops here without touching the new views.
        setContentViewSafe(layoutResId);
        if (!contentViewSet) {
            return;
        }
        initLayout();
        this.item = cabClass;
        setupOrder(null, cabClass, intent.getIntExtra("tag", 1), totalPrice, personalCompanyBalance, remainingCompanyFunds, showMyMoneyToggle);
    }

    @Override
    public final void onPostCreate(final Bundle savedState) {
        super.onPostCreate(savedState);
        if (!contentViewSet) {
            return;
        }
        final Order order = item;
        if (order == null) {
            finish();
            return;
        }
        final long flags = order.flags;
        final int effectiveFare = Math.max(0, order.price);
        final int bonusBonus;
        final int bonusTarget;
        if ((flags & 0x8000L) == 0L) {
            bonusBonus = order.bonus;
            bonusTarget = bonusBonus > 0 ? Math.max(0, effectiveFare - bonusBonus) : effectiveFare;
        } else {
            bonusBonus = Math.max(effectiveFare, order.bonus);
            bonusTarget = 0;
        }
        if (savedState == null) {
            final Intent intent = getIntent();
            setupOrder(null, order, intent != null ? intent.getIntExtra("tag", 1) : 1, effectiveFare, bonusBonus, bonusTarget, flags & 0x40008100L);
        } else {
            setupOrder(savedState, order, savedState.getInt("tag", 0), effectiveFare, bonusBonus, bonusTarget, flags & 0x40008100L);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        final OrderViewHolder viewHolder;
        if ((viewHolder = orderViews) != null) {
            savedInstanceState.putInt("mine", viewHolder.wheel.getCurrentItem());
        }
        savedInstanceState.putInt("tag", tag);
    }

    @Override
    public final void onOrderAccepted(final String missionKey, final int serialNumber, final int acceptedPrice, final int currentPrice, final String acceptedPrice2, final OrderInfo balance, final CodecState tag, final List extras, final boolean cond, final int averageRating) {
        super.onOrderAccepted(missionKey, serialNumber, acceptedPrice, currentPrice, null, balance, tag, extras, cond, averageRating);
        if (acceptedPrice2 != null && acceptedPrice2.length() != 0) {
            showMessage(acceptedPrice2);
        } else {
            finish();
        }
    }

    @Override
    public final void onStateChanged(final int progress) {
        super.onStateChanged(progress);
        if (progress == 1) {
            final OrderViewHolder viewHolder;
            if ((viewHolder = orderViews) != null) {
                viewHolder.wheel.setViewAdapter(null);
            }
        }
    }

    @Override
    public final void onBeforeNetwork() {
        setControlsEnabled(false);
    }

    @Override
    public final void updateWindowState(int reason) {
        super.updateWindowState(reason);
        final OrderInfo orderInfo = AppUtils.getOrderInfo();
        if (orderInfo != null && orderInfo.autoSearch != 0) {
            finish();
            return;
        }
        final Order order = item;
        final DetailRowHolder viewHolder = detailViews;
        if (order != null && order.timestamp != 0L && viewHolder != null) {
            bindTimeLeft(order, viewHolder);
        }
        final Pair header = preorderHeader;
        final long now = AppUtils.currentTimeSeconds();
        final OrderItem[] scheduled = App.savedPreorders;
        if (now != 0L && scheduled != null) {
            final int size = scheduled.length;
            if (size > 0 && (order == null || order.timestamp == 0L)) {
                for (int i = 0; i < size; ++i) {
                    final OrderItem ordered = scheduled[i];
                    if ((ordered.flags & 0x4000000L) == 0L) {
                        final long nextTime = ordered.timestamp;
                        if (nextTime != 0L) {
                            final long timeLeft = nextTime - now;
                            // show the header for a preorder starting in ten to twenty minutes
                            if (600L <= timeLeft && timeLeft < 1201L) {
                                View headerView;
                                final TextView preorderTimer;
                                // The header is inflated once at index 1 of the root, and its
                                // clicks reach onClick through the PreorderHeader id; a failed
                                // inflate is recorded and the header stays absent.
                                if (header == null) {
                                    final OrderViewHolder viewHolder2 = orderViews;
                                    if (viewHolder2 == null) {
                                        return;
                                    }
                                    final ViewGroup parent = viewHolder2.root;
                                    try {
                                        headerView = getLayoutInflater().inflate(LayoutIds.my_preorder_header, parent, false);
                                        parent.addView(headerView, 1);
                                    } catch (Throwable e) {
                                        AppUtils.recordException(e);
                                        return;
                                    }
                                    headerView.setOnClickListener(this);
                                    preorderTimer = (TextView) headerView.findViewById(ResourceIds.Preorder);
                                    TypefaceHelper.resetTitleDefault(preorderTimer);
                                    preorderHeader = new Pair<>(headerView, preorderTimer);
                                } else {
                                    headerView = (View) header.first;
                                    preorderTimer = (TextView) header.second;
                                }
                                ViewUtils.setVisibilityIfChanged(View.VISIBLE, headerView);
                                AppSettings.showCountdown(this, preorderTimer, nextTime, timeLeft - 600L, true, now, ordered.typeOrDefault());
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no preorder is in the window or no current time is known, so an earlier
        // header is hidden but kept for reuse.
        if (header != null) {
            final View first = (View) header.first;
            if (first != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, first);
            }
        }
    }

    @Override
    public final void onErrorHook() {
        setControlsEnabled(true);
    }
}
