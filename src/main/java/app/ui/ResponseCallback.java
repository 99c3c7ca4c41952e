/*
 * Handles the server reply for four screens: the chat messages of an ad category, a tag-state
 * update, the tariff of an order being edited and a receipt for the current order. Most branches
 * first compare the reply with the screen's current counter, version or order and drop or limit
 * stale replies. They then apply a successful result or, for the order and receipt screens, show a
 * throttled connection error and schedule a retry.
 */
package app.ui;

import activities.AdListActivity;
import activities.BaseActivity;
import activities.EditOrderActivity;
import activities.ReceiptActivity;

import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import app.model.Category;
import app.model.ChatContent;
import app.model.IdItem;
import app.model.StopDistance;
import app.model.TrackParcel;
import app.search.CodecState;
import app.search.NetInfo;
import app.resources.StringIds;
import app.maps.TextFormats;
import app.values.ReceiptErrorThrottle;
import app.ui4.MainThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind is fixed by the constructor and selects the branch in handleResult, together with the types
 * of owner, extra and result. 0: AdListActivity, account id, ChatContent[]. 1: BaseTagActivity,
 * Tags, String. 2: EditOrderActivity, order id, StopDistance. Kind 3 and any other value
 * go to the default branch (ReceiptActivity, TrackParcel).
 */
public final class ResponseCallback extends ApiCallback {
    public final int kind;
    public final BaseActivity owner;
    /**
     * Compared in handleResult with the owner's requestCounter, destroyCount or orderVersion, or
     * with App.lastStatus, to decide whether this reply is still the current one.
     */
    public final int requestId;
    public final Object extra;

    /**
     * Only this constructor sets silent.
     */
    public ResponseCallback(BaseTagActivity activity, int requestId, Tags getState) {
        super(activity, String.class, true);
        this.kind = 1;
        this.owner = activity;
        this.silent = true;
        this.requestId = requestId;
        this.extra = getState;
    }

    public ResponseCallback(EditOrderActivity activity, String orderId, int requestId) {
        super(activity, StopDistance.class, true);
        this.kind = 2;
        this.owner = activity;
        this.extra = orderId;
        this.requestId = requestId;
    }

    public ResponseCallback(AdListActivity activity, int requestId, String accountId) {
        super(activity, ChatContent[].class, true);
        this.kind = 0;
        this.owner = activity;
        this.requestId = requestId;
        this.extra = accountId;
    }

    public ResponseCallback(ReceiptActivity activity, String messageData, int requestId) {
        super(activity, TrackParcel.class, true);
        this.kind = 3;
        this.owner = activity;
        this.extra = messageData;
        this.requestId = requestId;
    }


    @Override
    public final void handleResult(Object result, CodecState state) {
        switch (this.kind) {
            case 0: {
                ChatContent[] ca_response = (ChatContent[]) result;
                AdListActivity adListActivity = (AdListActivity) this.owner;

                // The loading state is cleared only for the newest request, but the rest of the
                // reply is applied even when an older one arrives late.
                if (this.requestId == adListActivity.requestCounter) {
                    adListActivity.setLoading(false);
                }

                String accountId = (String) this.extra;
                Category category = adListActivity.currentCategory;

                // Keep the current category only if the response belongs to it
                if (category != null && Intrinsics.areEqual(accountId, category.id)) {
                    adListActivity.reloadPending = false;
                } else {
                    category = null;
                }

                // The id is removed from loadedIds whether or not the request succeeded.
                adListActivity.loadedIds.remove(accountId);

                if (state.success && ca_response != null) {
                    ArrayMap categoryMessages = App.adsByCategory;
                    boolean success = false;

                    if (category == null) {
                        // Look up the category among the known ones
                        ArrayList adsList = AdListActivity.ads;

                        if (!categoryMessages.isEmpty()) {
                            adsList.addAll(categoryMessages.keySet());
                        }

                        Category searchCategory = new Category();
                        searchCategory.id = accountId;

                        // indexOf is given a probe Category that carries only the id. A match
                        // replaces the probe, and its position becomes the list size, for example
                        // 7 when seven categories are known.
                        int adsIndex = adsList.indexOf(searchCategory);
                        if (adsIndex >= 0) {
                            searchCategory = (Category) adsList.get(adsIndex);
                            if (searchCategory != null) {
                                searchCategory.position = adsList.size();
                            }
                            BaseAdapter baseAdapter = adListActivity.categoryAdapter;
                            if (baseAdapter != null) {
                                baseAdapter.notifyDataSetChanged();
                            }
                            success = true;
                        }
                        adsList.clear();

                        // When nothing matched, category holds the probe and success stays false,
                        // so messages are stored only if the map already has a list under that
                        // probe.
                        category = searchCategory;
                    } else {
                        // A non-empty reply stops the periodic refresh; an empty one starts it
                        // unless a refresh task already exists or the screen is paused.
                        if (ca_response.length != 0) {
                            adListActivity.stopRefreshTimer();
                        } else if (adListActivity.refreshTask2 == null && !adListActivity.paused) {
                            adListActivity.startRefreshTimer();
                        }
                        success = true;
                    }

                    // Load messages into the map
                    List adsList = (List) categoryMessages.get(category);

                    if (adsList != null) {
                        if (!adsList.isEmpty()) {
                            adsList.clear();
                        }
                        adsList.addAll(Arrays.asList(ca_response));
                    } else if (success) {
                        ArrayList newList = new ArrayList<>();
                        categoryMessages.put(category, newList);
                        newList.addAll(Arrays.asList(ca_response));
                    }

                    // Final UI refresh
                    BaseAdapter baseAdapter = adListActivity.adListAdapter;
                    // Without a list adapter, the category list is rebuilt instead.
                    if (baseAdapter == null) {
                        adListActivity.refreshCategories(true);
                    } else {
                        baseAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }

            case 1: {
                String responseData = (String) result;
                BaseTagActivity baseTagActivity = (BaseTagActivity) this.owner;
                Tags getState = (Tags) this.extra;

                // Only the reply whose requestId equals destroyCount changes any state; older
                // replies are ignored entirely.
                if (this.requestId == baseTagActivity.destroyCount) {
                    baseTagActivity.busy = false;
                    if (baseTagActivity.canShowOffer()) {
                        if (state.success && responseData != null) {
                            Tags currentTags = baseTagActivity.tags;
                            // The stored tags are replaced only when none exist or
                            // shouldReplaceWith accepts the state given to the constructor; the
                            // response string is only checked for null.
                            if (currentTags == null || currentTags.shouldReplaceWith(getState)) {
                                baseTagActivity.tags = getState;
                            }
                        }
                        baseTagActivity.requestRefresh(false);
                    }

                    // Load state 2 advances to 3 whether or not the reply succeeded.
                    if (baseTagActivity.loadState == 2) {
                        baseTagActivity.loadState = 3;
                        baseTagActivity.onLoadStateChanged();
                    }
                }
                break;
            }

            case 2: {
                StopDistance stopDistance = (StopDistance) result;
                EditOrderActivity editOrderActivity = (EditOrderActivity) this.owner;
                String orderId = (String) this.extra;

                // All three must hold: the same order, the same version, and the hint still shown.
                // The hint flag is cleared at once, so a second reply for the same version does
                // nothing.
                if (Intrinsics.areEqual(orderId, editOrderActivity.orderId)
                        && this.requestId == editOrderActivity.orderVersion && editOrderActivity.hintShown) {
                    editOrderActivity.hintShown = false;

                    if (state.success && stopDistance != null) {
                        OrderSheetHolder holder = editOrderActivity.views;
                        if (holder != null) {
                            ViewUtils.setVisibilityIfChanged(View.GONE, holder.tariffLoading);
                            ViewUtils.setVisibilityIfChanged(View.GONE, holder.tariffLoadingProgress);

                            String units = App.yLabel;
                            int unitsRes1 = TextFormats.unitNameRes(units, 1, true);
                            int unitsRes2 = TextFormats.unitShortRes(units, 1, true);

                            int formatRes = StringIds.EditOrderTariffFmt;

                            String formattedMessage = editOrderActivity.getString(formatRes,
                                    stopDistance.stopId,
                                    stopDistance.kilometer,
                                    App.emptyText,
                                    editOrderActivity.getString(unitsRes1),
                                    editOrderActivity.getString(unitsRes2));

                            TextView tariffTextView = holder.tariff;
                            tariffTextView.setText(formattedMessage);

                            if (editOrderActivity.editable) {
                                ViewUtils.setVisibilityIfChanged(View.VISIBLE, tariffTextView);
                                if (holder.scroll.getVisibility() == View.VISIBLE) {
                                    MainThread.runOnMain(new DispatchTask(3, editOrderActivity, holder));
                                }
                            } else {
                                IdItem[] addresses = editOrderActivity.addresses;
                                // Falls back to the app-wide tariffs when the screen has no
                                // addresses; if both are null or empty, the screen closes.
                                if (addresses == null) addresses = App.tariffs;

                                if (addresses != null && addresses.length != 0) {
                                    if (AppUtils.editableMask(addresses.length) != 0) {
                                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, tariffTextView);
                                    }
                                } else {
                                    editOrderActivity.finish();
                                }
                            }
                        }
                    } else {
                        // Show the connection error at most every 5 seconds
                        long now = SystemClock.elapsedRealtime();
                        // The throttle time is a static field, so the 5-second window spans every
                        // instance that uses it.
                        if (now >= DialogResources.timestamp) {
                            NetInfo.showConnectionError(editOrderActivity, state);
                            DialogResources.timestamp = now + 5000;
                        }
                        // Rerun the task after a delay
                        MainThread.runOnMainDelayed(
                                new DispatchRunnable(editOrderActivity, orderId, this.requestId, 0),
                                (long) (state.noConnection ? 10000 : 1000)); // 10s or 1s delay
                    }
                }
                break;
            }

            default: {
                TrackParcel trackParcel = (TrackParcel) result;
                ReceiptActivity receiptActivity = (ReceiptActivity) this.owner;
                String messageData = (String) this.extra;

                // A reply for an order other than the current one closes the receipt screen.
                if (!Intrinsics.areEqual(messageData, AppUtils.getOrderInfo().orderId)) {
                    receiptActivity.finish();
                } else {
                    receiptActivity.receiptRequested = false;

                    // Checks if response is successful and matches the required status
                    boolean successMatch = (this.requestId == Math.max(0, App.lastStatus)) && state.success && trackParcel != null;

                    if (successMatch) {
                        // The parcel is stamped with this request's order id and version before it
                        // is shown.
                        trackParcel.orderId = messageData;
                        trackParcel.version = this.requestId;
                        receiptActivity.showReceipt(trackParcel);
                    } else {
                        // Show the connection error at most every 5 seconds
                        if (!state.success || trackParcel == null) {
                            // This throttle uses ReceiptErrorThrottle.nextErrorTime, separate from the
                            // order-edit one. A status mismatch on a successful parcel shows no
                            // error but still retries.
                            long now = SystemClock.elapsedRealtime();
                            if (now >= ReceiptErrorThrottle.nextErrorTime) {
                                ReceiptErrorThrottle.nextErrorTime = 5000 + now;
                                NetInfo.showConnectionError(receiptActivity, state);
                            }
                        }

                        // The retry posts TaskRunnable2 with code 15 to the receipt screen, using
                        // the same delay rule as the order branch.
                        MainThread.runOnMainDelayed(new TaskRunnable2(receiptActivity, 15),
                                (long) (state.noConnection ? 10000 : 1000)); // 10s or 1s delay
                    }
                }
                break;
            }
        }
    }
}
