/*
 * Lets the user edit the address list of the current order: the addresses can be shown, added,
 * replaced or deleted through an autocomplete search sheet, and reordered by dragging a row's
 * handle. Addresses come from App.tariffs unless the local copy in addresses exists, and route
 * points come from App.routePoints or tariffs to match. During a drag, dragAddresses,
 * selectionIndexes and tariffs are kept in step index by index. Changes go to the server as query
 * strings (add_address, delete_address, set_addresses) built in the shared NetInfo.paramsBuilder;
 * onBeforeNetwork disables the controls first and onErrorHook enables them again. Most handlers
 * first reload the order state through DialogResources.loadState or loadOrderState, finishing the
 * screen when it is gone and re-rendering when it comes back flagged selected.
 */
package activities;


import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;

import app.App;
import app.AppUtils;

import kotlin.collections.ArraysKt;

import com.markupartist.android.widget.ActionBar;

import app.ui.ActivityClickListener;
import app.ui.ActivityDialogListener;
import app.ui.AutocompleteAdapter;
import app.ui.BackPressAction;
import app.ui.CancelListener;
import common.ConfirmAddListener;
import app.ui.ConfirmEditListener;
import app.ui.DeferredAction;
import app.ui.DelayedViewAction;
import app.ui.DialogClickHandler2;
import app.ui.DialogClickListener2;
import app.ui.DialogResources;
import app.ui.EditOrderCallback;
import app.ui.EditOrderClickListener;
import app.ui.InputWatcher2;
import app.ui.DraggableAddressRow;
import app.ui.OrderListController;
import app.ui.OrderSaveCallback;
import app.ui.OrderSheetHolder;
import app.ui.ResponseCallback;
import app.ui.RowViews;
import app.ui.TariffDialogClickListener;
import app.ui.TextItem;
import app.ui.UpdateCallback;
import app.ui.Utils2;
import app.ui.ViewUtils;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import geo.GeoPoint2;

import app.ui4.DrawableIconSpan;
import app.ui4.MainThread;
import app.ui4.TextFormat;
import helpers.ArrayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import app.model.AreaEntity;
import app.model.IdItem;
import app.model.OrderNote;

import app.search.AddressNormalizer;
import app.search.ApiRequester;
import app.search.NetInfo;

import app.resources.ColorRes;
import app.resources.Dimens;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import kotlin.text.StringsKt;

import app.download2.DownloadHelper;

import util.XListView;
import util.XScrollView;

public class EditOrderActivity extends BaseActivity2
        implements UpdateCallback, View.OnClickListener, View.OnTouchListener,
                   AbsListView.OnScrollListener {

    /**
     * Holder of every view on the screen, built in onPostCreate and cleared in onDestroy. Most
     * handlers copy it into a local and return when it is null, so callbacks that arrive after
     * destruction change nothing.
     */
    public OrderSheetHolder views;
    /**
     * String id of the progress message shown for the request in flight, or 0 when there is none.
     * onStartCheck shows it again, and onErrorHook dismisses the dialog and progress only when it
     * is nonzero.
     */
    public int progressMessageId;
    /**
     * Order id and version (orderVersion below) that renderOrder last drew. Click, update and
     * window-state handlers pass both to DialogResources.loadState to check the order still exists
     * before they act; onDestroy resets them.
     */
    public String orderId;
    public int orderVersion;
    /**
     * Set once the tariff request for the rendered order has gone out, either from renderOrder
     * with a nonzero mask or from onStartCheck, so onStartCheck does not send a second one while
     * the tariff text is still empty.
     */
    public boolean hintShown;
    /**
     * Set when a handle touch or drag ends without a reorder in progress. The next loadOrderState
     * call that finds a labelled, non-selected state re-renders the order once and clears the
     * flag.
     */
    public boolean pendingReload;
    /**
     * Read only when the editable mask is zero, where it decides whether renderOrder shows or
     * hides the tariff row.
     */
    public boolean editable;
    /**
     * Scaled touch slop in pixels, read lazily on the first drag move and kept at least 1, so 0
     * means it has not been read yet. onDragTouch also uses half of it as a margin when choosing a
     * drop position.
     */
    public int touchSlop;
    /**
     * Button height in pixels, read lazily on the first handle press. During a drag, each visible
     * row gets it as its minimum height, and its icon frame gets it as part of the minimum width.
     */
    public int buttonHeight;
    /**
     * One entry per draggable row, holding the index into addresses of the address that row now
     * shows. It starts as 1, 2, ..., n-1. onBackPressed treats any entry out of that sequence as
     * an unsaved reorder, and removeAddressAt resets it to the sequence after rebuilding the
     * arrays.
     */
    public int[] selectionIndexes;
    /**
     * Non-null while reorder mode is on: the order id captured when the first drag passed the
     * touch slop. Its presence switches the buttons to Save and Reset. updateItemsView clears it
     * except when it shows a reorder that has a local copy.
     */
    public String dragOrderId;
    /**
     * Route points kept in step with the reorder. Index 0 belongs to the first, fixed address and
     * index k+1 to draggable row k, so every row move in onDragTouch also moves the point at from
     * + 1.
     */
    public GeoPoint2[] tariffs;
    /**
     * Addresses of the draggable rows, that is every address except the first, in their current
     * on-screen order. Its length must equal that of selectionIndexes and be one less than that of
     * tariffs, or onDragTouch abandons the drag.
     */
    public IdItem[] dragAddresses;
    /**
     * Local copy of the order's addresses; null means the shared App.tariffs array is shown.
     * onDragTouch creates it on the first real row move. While it exists, replacements stay in
     * memory until Save sends the list.
     */
    public IdItem[] addresses;
    /**
     * True while a search request is outstanding. Its id is kept in
     * DialogResources.searchRequestId, and results carrying any other id are ignored.
     */
    public boolean locationPending;
    /**
     * Set when a new search is asked for while one is still outstanding. The result handlers then
     * search again for the field's current text instead of stopping the progress, so only one
     * request runs at a time.
     */
    public boolean locationRetry;
    /**
     * Expected current name and comment (pendingComment below) of the entry a replacement targets.
     * submitAddress compares them with the entry at the index and drops the replacement on any
     * mismatch; resetForm clears both.
     */
    public String pendingName;
    public String pendingComment;
    /**
     * Order version captured together with dragOrderId. Save reloads the state with it and sends
     * it as order_ver.
     */
    public int dragVersion;
    /**
     * 1-based row position of the row being dragged, set once the finger has passed the touch
     * slop, or 0 when no drag runs. Position 1 is rows[0], because the first address sits in the
     * separate pane.
     */
    public int dragPosition;
    /**
     * 1-based row whose handle went down but has not yet moved past the touch slop, or 0.
     * onDragTouch turns it into dragPosition when the slop is exceeded, and onTouch treats a
     * release before that as a click.
     */
    public int pressedIndex;
    /**
     * Y of the last ACTION_DOWN on the suggestion list, or 0 after any scroll callback or cancel.
     * onTouch uses it on ACTION_UP to detect a swipe of at least the action bar height.
     */
    public float lastScrollY;
    /**
     * Set once a keyboard hide has run, so onScroll does not hide the keyboard again during the
     * same touch; the next ACTION_DOWN on the list clears it.
     */
    public boolean softInputHidden;
    /**
     * SystemClock.elapsedRealtime deadline for the soft keyboard. hideSoftInput, and showSoftInput
     * for the search field, each set it one second ahead and skip their work while the clock is
     * still before it, so show and hide cannot alternate faster than once a second.
     */
    public long lastSoftInputTime;
    /**
     * Index of the address a search pick will replace, or -1 to append the pick. onUpdate branches
     * on it, and resetForm restores -1.
     */
    public int selectedIndex = -1;
    /**
     * Touch-down point in container coordinates (touchDownY below), or -1 before any press. When a
     * drag starts, touchDownY is turned into the finger's offset from the dragged row's top and
     * touchDownX is set to 0.
     */
    public int touchDownX = -1;
    public int touchDownY = -1;

    /**
     * Opens the keyboard for the given field only while the search sheet is still visible. It goes
     * through superShowSoftInput, which bypasses the one-second throttle in this class's
     * showSoftInput.
     */
    public static void showInputIfVisible(OrderSheetHolder v, EditOrderActivity activity, EditText et) {
        if (v.searchContainer.getVisibility() == View.VISIBLE) {
            activity.superShowSoftInput(et);
        }
    }

    /** The field in focus gives it up (the search sheet closed or a request went out). */
    public final void releaseFocus() {
        View focused = getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /** The screen can take the adapters' progress (ProgressCallback) once its views exist. */
    @Override
    public final boolean isReady() {
        // onPostCreate also builds no views when contentViewSet is false, so both checks together
        // keep progress updates away from a screen without views.
        return contentViewSet && !isFinishing();
    }

    /** The height of the action bar, in pixels. */
    public final int getActionBarHeight() {
        return getResources().getDimensionPixelSize(Dimens.actionbar_height);
    }

    @Override // BaseActivity2
    public final int getSnackbarParentId() {
        // Snackbars attach to the content root, the same view that onPostCreate builds the
        // OrderSheetHolder from.
        return ResourceIds.Content;
    }

    /**
     * Reloads an order's saved state and tells the caller how to continue. It returns -1 when
     * there is no state (finish has been called), 1 when the state has a label and is flagged
     * selected (the order was re-rendered from it and the caller should stop), and 0 otherwise.
     * submitAddress, deleteAddress, resetOrder and onUpdate all branch on this value.
     */
    public final int loadOrderState(String oid, int ver, OrderSheetHolder v) {
        // The state's label and count are passed to renderOrder as the order id and version.
        TextItem state = DialogResources.loadState(ver, oid);
        if (state == null) {
            finish();
            return -1;
        }
        String label = state.label;
        if (label != null && label.length() != 0) {
            if (state.selected) {
                renderOrder(label, state.count, v, false);
                return 1;
            }
            // A pending reload renders only once. isNewOrder is true only while a reorder is in
            // progress, that is while dragOrderId is non-empty.
            if (pendingReload) {
                pendingReload = false;
                CharSequence dOrder = dragOrderId;
                renderOrder(label, state.count, v, !(dOrder == null || dOrder.length() == 0));
            }
        }
        return 0;
    }

    /**
     * Stores oid and ver as the current order, then draws its addresses into the holder and sets
     * up the buttons, the notepad hint and the tariff row. The list is the local copy when one
     * exists and App.tariffs otherwise. An empty list, or one with a null entry, finishes the
     * activity instead.
     */
    public final void renderOrder(String oid, int ver, OrderSheetHolder v, boolean isNewOrder) {
        orderId = oid;
        orderVersion = ver;
        IdItem[] own = addresses;
        IdItem[] items;
        // The route points chosen below follow the same rule, tariffs for a local copy and
        // App.routePoints otherwise, so the addresses and the points come from the same source.
        if (own == null) {
            items = App.tariffs;
        } else {
            items = own;
        }
        int n;
        if (items != null) {
            if ((n = items.length) <= 0) {
                items = null;
            }
        } else {
            items = null;
            n = 0;
        }
        // ArraysKt.indexOf returns -1 when no entry is null, so a list with any null entry is not
        // drawn.
        if (items != null && ArraysKt.indexOf(items, null) < 0) {
            // Bit i of the mask concerns address i: the click handler tests bit 0 for the pane and
            // bit r + 1 for rows[r]. A zero mask gives the plain editing layout. A nonzero mask
            // shows the notepad hint, hides Add and Done, and requests the tariff.
            int mask = AppUtils.editableMask(n);
            GeoPoint2[] tar = own != null ? tariffs : App.routePoints;
            v.order.bind(this, items, n, tar, mask, isNewOrder);
            int editBtns;
            int tariffVis;
            int hintVis;
            // With a zero mask, Add and Done are hidden only while a local copy exists, because
            // reorder mode shows Save and Reset in their place.
            if (mask == 0) {
                editBtns = own != null ? View.GONE : View.VISIBLE;
                tariffVis = editable ? View.VISIBLE : View.GONE;
                hintShown = false;
                hintVis = View.GONE;
            } else {
                hintShown = true;
                // The tariff is requested at once, and hintShown keeps onStartCheck from sending
                // the same request again.
                new ResponseCallback(this, oid, ver).sendTariff(ver, oid);
                tariffVis = View.VISIBLE;
                hintVis = View.VISIBLE;
                editBtns = View.GONE;
            }
            ViewUtils.setVisibilityIfChanged(editBtns, v.add);
            ViewUtils.setVisibilityIfChanged(editBtns, v.done);
            TextView notepad = v.notepad;
            ViewUtils.setVisibilityIfChanged(hintVis, notepad);
            // The notepad text is built only while the view is still empty, so later renders keep
            // the first text and its spans.
            if (hintVis == View.VISIBLE && notepad.length() <= 0) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                Resources res = getResources();
                Resources.Theme theme = getTheme();
                int color, underlineColorRes;
                if (darkTheme) {
                    color = ViewUtils.getColorCompat(res, ColorRes.subtle_white, theme);
                    underlineColorRes = DrawableRes.error_underline_light;
                } else {
                    color = ViewUtils.getColorCompat(res, ColorRes.subtle, theme);
                    underlineColorRes = DrawableRes.error_underline;
                }
                sb.append(res.getString(StringIds.EditOrderTariffNotepadHead1));
                int pos = sb.length();
                sb.append(res.getString(StringIds.EditOrderTariffNotepadHeadNumber));
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended right after the
                // span does not take on its color.
                sb.setSpan(new ForegroundColorSpan(color), pos, sb.length(), 33);
                sb.append(res.getString(StringIds.EditOrderTariffNotepadHead2));
                int wordStart = sb.length();
                String mid = res.getString(StringIds.EditOrderTariffNotepadMid);
                sb.append(mid);
                // underline every space-separated word of the middle part
                int searchFrom = 0;
                // Each word gets its own DrawableIconSpan, shifted by wordStart into the builder.
                // For a middle part "ab  cd", the space at 2 spans [0,2). The space at 3 is
                // skipped because result equals searchFrom, so double spaces make no empty span.
                // searchFrom ends at 4, and the rest, [4,6), is spanned after the loop.
                while (true) {
                    int result = StringsKt.indexOf(mid, ' ', searchFrom, false);
                    if (result < 0) break;
                    if (result > searchFrom) {
                        sb.setSpan(new DrawableIconSpan(res, res.getDrawable(underlineColorRes, theme)),
                                searchFrom + wordStart, wordStart + result, 33);
                    }
                    searchFrom = result + 1;
                }
                // The last word has no space after it. When the middle part ends with a space,
                // afterWord equals totalLen and no empty span is added.
                int afterWord = wordStart + searchFrom;
                int totalLen = sb.length();
                if (totalLen > afterWord) {
                    sb.setSpan(new DrawableIconSpan(res, res.getDrawable(underlineColorRes, theme)),
                            afterWord, totalLen, 33);
                }
                sb.append(res.getString(StringIds.EditOrderTariffNotepadTail1));
                int endPos = sb.length();
                sb.append(res.getString(StringIds.EditOrderTariffNotepadTailNumber));
                sb.setSpan(new ForegroundColorSpan(color), endPos, sb.length(), 33);
                sb.append(res.getString(StringIds.EditOrderTariffNotepadTail2));
                notepad.setText(sb);
            }
            // Until the tariff text arrives (length 0), the loading views take tariffVis and the
            // text stays gone. Once there is text, the text takes tariffVis and both loading views
            // are hidden.
            TextView tv = v.tariff;
            int tlen = tv.length();
            View progress = v.tariffLoading;
            View inner = v.tariffLoadingProgress;
            if (tlen > 0) {
                ViewUtils.setVisibilityIfChanged(tariffVis, tv);
                ViewUtils.setVisibilityIfChanged(View.GONE, inner);
                ViewUtils.setVisibilityIfChanged(View.GONE, progress);
            } else {
                ViewUtils.setVisibilityIfChanged(View.GONE, tv);
                ViewUtils.setVisibilityIfChanged(tariffVis, inner);
                ViewUtils.setVisibilityIfChanged(tariffVis, progress);
            }
            return;
        }
        // Reached only when the list is empty or holds a null entry.
        finish();
    }

    /**
     * Closes the search sheet and returns to the order list. The action bar, its shadow and the
     * scroll view come back, the search container and bottom shadow go, and the replacement target
     * is cleared so the next pick appends.
     */
    public final void resetForm(OrderSheetHolder v) {
        selectedIndex = -1;
        pendingName = null;
        pendingComment = null;
        ActionBar bar = this.actionBar;
        if (bar != null) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, bar);
            bar.c.getTag();
        }
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, v.actionbarShadow);
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, v.scroll);
        ViewUtils.setVisibilityIfChanged(View.GONE, v.searchContainer);
        ViewUtils.setVisibilityIfChanged(View.GONE, v.bottomShadow);
        // The hint goes back to the add-address text, and releaseFocus takes focus away from the
        // search field.
        v.search.setHint(StringIds.AddAddress);
        releaseFocus();
    }

    /**
     * Shows search results in the sheet's list. The first call creates the AutocompleteAdapter on
     * a new ArrayList filled from src, which is left empty when src is null or empty, and keeps it
     * in the holder. Later calls give the new items to the same adapter and scroll back to the
     * top, attaching the adapter again if the list holds another one.
     */
    public final void updateAddressList(OrderSheetHolder v, OrderNote[] src, String query, boolean fromQuery) {
        AutocompleteAdapter adapter = v.sheetState;
        XListView list = v.list;
        if (adapter == null) {
            ArrayList lst = new ArrayList<>();
            if (src != null && src.length != 0) {
                Collections.addAll(lst, Arrays.copyOf(src, src.length));
            }
            list.setAdapter(v.sheetState = new AutocompleteAdapter(this, lst, query, App.textSize, fromQuery));
        } else {
            adapter.setItems(src, query, fromQuery);
            if (Intrinsics.areEqual(list.getAdapter(), adapter)) {
                list.setSelectionFromTop(0, 0);
            } else {
                list.setAdapter(adapter);
            }
        }
    }

    /**
     * Opens the search sheet to add an address. It hides the action bar and the order's scroll
     * view, shows the search container with a back icon, focuses the field and opens the keyboard.
     * It then searches with an empty query, which searchAddress turns into a lookup near the
     * current location once the field is focused.
     */
    public final void startAddAddress(OrderSheetHolder v) {
        EditText search = v.search;
        if (search.length() > 0) {
            search.setText("");
        }
        ActionBar bar = this.actionBar;
        if (bar != null) {
            ViewUtils.setVisibilityIfChanged(View.GONE, bar);
        }
        ViewUtils.setVisibilityIfChanged(View.INVISIBLE, v.actionbarShadow);
        ViewUtils.setVisibilityIfChanged(View.GONE, v.scroll);
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, v.searchContainer);
        v.backIcon.setImageResource(DrawableRes.ic_actionbar_back);
        search.requestFocus();
        // super.showSoftInput skips this class's one-second throttle, so the keyboard opens even
        // right after a hide.
        super.showSoftInput(search);
        // Posts a DeferredAction with code 3 on the main thread 333 ms later, carrying the holder,
        // this activity and the field.
        MainThread.runOnMainDelayed(new DeferredAction(v, this, search, 3), 333L);
        searchAddress("", v);
    }

    /**
     * Dispatches clicks on the screen. An ImageView shows the drag hint. The Add, Done, Reset,
     * Save, Clear and Mic ids run their own actions. Any other view is taken to be the address
     * pane or an address row and opens an action dialog for that address. fromDrag is only passed
     * on to the save request's callback.
     */
    public final void handleClick(View view, boolean fromDrag) {
        if (view instanceof ImageView) {
            // updateItemsView(false) keeps reorder mode only when a local copy exists. When no
            // reorder is in progress, the order is re-rendered from the current order info, and a
            // missing order id or holder finishes the activity.
            updateItemsView(false);
            if (dragOrderId == null) {
                String label = AppUtils.getOrderInfo().orderId;
                OrderSheetHolder v = views;
                if (label == null || v == null) {
                    finish();
                    return;
                }
                renderOrder(label, App.orderVersion, v, false);
            }
            showToast(StringIds.OrderEditDragHintMsg);
            return;
        }
        OrderSheetHolder v = views;
        if (v == null) {
            return;
        }
        int id = view.getId();
        if (id == ResourceIds.Add) {
            startAddAddress(v);
        } else if (id == ResourceIds.Done) {
            stop();
        } else if (id == ResourceIds.Reset) {
            resetOrder(v);
        } else if (id == ResourceIds.Save) {
            // Save while a reorder is in progress. A selected Save button means updateItemsView
            // found adjacent duplicate addresses. In that case nothing is saved, and a dialog
            // offers OK or a reset, with the Reset button handed to its negative listener.
            String dOrder = dragOrderId;
            if (dOrder != null && dOrder.length() != 0) {
                if (view.isSelected()) {
                    Resources res = getResources();
                    DialogBuilder b = DialogBuilderPool.obtain(res.getString(StringIds.InvalidAddressesOrderMsg));
                    b.positiveText = res.getString(StringIds.OK);
                    b.negativeText = res.getString(StringIds.DoReset);
                    b.negativeListener = new DialogClickListener2(this, v.reset, 6);
                    b.flags = -1;
                    enqueueDialog(b);
                } else {
                    int saveVer = dragVersion;
                    // The state is reloaded with the version captured when the drag started; if it
                    // is gone, the activity finishes.
                    TextItem st = DialogResources.loadState(saveVer, dOrder);
                    if (st == null) {
                        finish();
                    } else {
                        int[] selIdx = selectionIndexes;
                        // A selected state, or an empty or missing selection, means there is
                        // nothing to send. The reorder is discarded and the order re-rendered from
                        // the state.
                        if (st.selected || selIdx == null || selIdx.length == 0) {
                            selIdx = null;
                        }
                        if (selIdx != null && selIdx.length != 0) {
                            IdItem[] saved = addresses;
                            Intrinsics.checkNotNull(saved);
                            AreaEntity[] current = App.tariffs;
                            int n = saved.length;
                            // Compares the local addresses with App.tariffs by id, starting at
                            // index 1 because the first address cannot be dragged. The first
                            // mismatch sends the whole list. If every id matches, nothing changed
                            // and the order is simply reset.
                            for (int i = 1; i < n; i++) {
                                Intrinsics.checkNotNull(current);
                                IdItem cur = current[i];
                                String curId = cur != null ? cur.id : null;
                                if (!Intrinsics.areEqual(saved[i].id, curId)) {
                                    onBeforeNetwork();
                                    // progressMessageId is set together with the message, so
                                    // onStartCheck can show it again and onErrorHook knows to
                                    // dismiss it.
                                    showProgressMessage(progressMessageId = StringIds.SavingOrderProgress);
                                    pauseDriverService();
                                    ApiRequester req = new OrderSaveCallback(this, dOrder, saveVer, fromDrag);
                                    ArrayList hdrs = AppUtils.getPendingEntries();
                                    String tok = getExtraQueryParams();
                                    StringBuilder sb = NetInfo.paramsBuilder;
                                    // The body lists every address in its new order as repeated
                                    // id, name and comment parameters, each value percent-encoded
                                    // with Uri.encode. An empty name or comment is sent as an
                                    // empty value. The extra query parameters and the common
                                    // fields follow, and the result goes out as set_addresses.
                                    Utils2.appendEncoded(sb, 0, "order_id=", dOrder, "&order_ver=");
                                    sb.append(saveVer);
                                    for (IdItem addr : saved) {
                                        sb.append("&id=");
                                        sb.append(Uri.encode(addr.id));
                                        sb.append("&name=");
                                        String name = addr.name;
                                        if (name != null && name.length() != 0) {
                                            sb.append(Uri.encode(name));
                                        }
                                        sb.append("&comment=");
                                        String cmt = addr.comment;
                                        if (cmt != null && cmt.length() != 0) {
                                            sb.append(Uri.encode(cmt));
                                        }
                                    }
                                    if (tok != null && tok.length() != 0) {
                                        sb.append(tok);
                                    }
                                    req.appendCommon(sb, 0, hdrs);
                                    req.enqueue(1, "set_addresses", sb.toString());
                                    return;
                                }
                            }
                            resetOrder(v);
                            return;
                        }
                        updateItemsView(true);
                        String label = st.label;
                        Intrinsics.checkNotNull(label);
                        renderOrder(label, st.count, v, false);
                    }
                }
            } else {
                updateItemsView(true);
            }
        } else if (id == ResourceIds.Clear) {
            v.search.setText("");
        } else if (id == ResourceIds.Mic) {
            try {
                // Starts the platform speech recognizer with a free-form model and the "ru"
                // language, under request code 1, which onActivityResult handles. A failure is
                // recorded through AppUtils.recordException.
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.LANGUAGE", "ru");
                startActivityForResult(intent, 1);
            } catch (Throwable t) {
                try {
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extra.LANGUAGE", "ru");
                    startActivityForResult(intent, 1);
                } catch (Throwable t2) {
                    AppUtils.recordException(t2);
                }
            }
        } else {
            // Any other click is on the address pane or an address row. The order state is
            // reloaded first. A selected state discards the reorder, closes the sheet and
            // re-renders instead of opening a dialog; a missing order id finishes the activity.
            String oid = orderId;
            if (oid != null && oid.length() != 0) {
                int ver = orderVersion;
                TextItem state = DialogResources.loadState(ver, oid);
                if (state == null) {
                    finish();
                } else if (state.selected) {
                    updateItemsView(true);
                    resetForm(v);
                    renderOrder(oid, ver, v, false);
                } else {
                    IdItem[] own = addresses;
                    IdItem[] items;
                    if (own == null) {
                        items = App.tariffs;
                    } else {
                        items = own;
                    }
                    int n;
                    if (items != null) {
                        n = items.length;
                        if (n <= 0) {
                            items = null;
                        }
                    } else {
                        items = null;
                        n = 0;
                    }
                    // The same list rules as in renderOrder apply: a list that is empty or holds a
                    // null entry opens nothing.
                    if (items != null && ArraysKt.indexOf(items, null) < 0) {
                        int mask = AppUtils.editableMask(n);
                        OrderListController olc = v.order;
                        boolean hasNotepad;
                        int btnIdx;
                        // Maps the clicked view to an address index btnIdx: 0 for the pane, r + 1
                        // for rows[r], and -1 when no row matches. hasNotepad is that address's
                        // bit in the editable mask.
                        found: {
                            if (Intrinsics.areEqual(olc.getPane(), view)) {
                                if ((mask & 1) == 0) {
                                    // When the pane's bit is clear and bit 0x400000 of
                                    // App.lastPingTime is set, the click on the first address is
                                    // ignored.
                                    if ((App.lastPingTime & 0x400000L) != 0L) {
                                        return;
                                    }
                                    hasNotepad = false;
                                } else {
                                    hasNotepad = true;
                                }
                                btnIdx = 0;
                            } else {
                                DraggableAddressRow[] rows = olc.getRows();
                                for (int r = rows.length - 1; r >= 0; r--) {
                                    if (rows[r].root == view) {
                                        btnIdx = r + 1;
                                        hasNotepad = ((1 << btnIdx) & mask) != 0;
                                        break found;
                                    }
                                }
                                hasNotepad = false;
                                btnIdx = -1;
                            }
                        }
                        // A dialog opens only for a matched, in-range address, and only when its
                        // mask bit is set or the whole mask is zero. Addresses whose bit is clear
                        // in a nonzero mask ignore clicks.
                        if (btnIdx >= 0 && n > btnIdx && ArraysKt.indexOf(items, null) < 0
                                && (hasNotepad || mask == 0)) {
                            boolean multiple = false;
                            try {
                                String[] labels;
                                int[] actions;
                                if (hasNotepad) {
                                    // For an address with its bit set, the fixDeleteCancelIds set
                                    // is offered for any address except the first when the order
                                    // has more than two addresses; otherwise it is fixCancelIds.
                                    // Labels are built once from the action ids and cached in
                                    // DialogResources.
                                    if (btnIdx != 0 && n > 2) {
                                        actions = DialogResources.fixDeleteCancelIds;
                                        labels = DialogResources.notepadExtendedActionLabels;
                                        if (labels == null) {
                                            labels = getStrings(actions);
                                            DialogResources.notepadExtendedActionLabels = labels;
                                        }
                                        // multiple is true when more than one address has its bit
                                        // set; it later causes a DelayedViewAction to be posted
                                        // for the dialog.
                                        multiple = Integer.bitCount(mask) > 1;
                                    } else {
                                        actions = DialogResources.fixCancelIds;
                                        labels = DialogResources.notepadActionLabels;
                                        if (labels == null) {
                                            labels = getStrings(actions);
                                            DialogResources.notepadActionLabels = labels;
                                        }
                                    }
                                } else {
                                    // Without a mask bit, delete is offered only for an address
                                    // other than the first, and only when the other route points
                                    // hold more than one distinct position. It is not offered when
                                    // the neighbours on both sides carry the same label, so a
                                    // deletion cannot leave two equal addresses next to each
                                    // other.
                                    GeoPoint2[] points;
                                    if (own != null) {
                                        points = tariffs;
                                    } else {
                                        points = App.routePoints;
                                    }
                                    int pointCount;
                                    if (points != null) {
                                        pointCount = points.length;
                                        if (pointCount <= 0) {
                                            points = null;
                                        }
                                    } else {
                                        points = null;
                                        pointCount = 0;
                                    }
                                    // count distinct route points other than the clicked one
                                    int distinct;
                                    if (points != null) {
                                        long[] keys = DialogResources.pointKeys;
                                        // pointKeys is a shared buffer, grown to pointCount and
                                        // reused between clicks; only its first distinct entries
                                        // hold meaningful values.
                                        if (keys == null || keys.length < pointCount) {
                                            keys = new long[pointCount];
                                            DialogResources.pointKeys = keys;
                                        }
                                        GeoPoint2 first = points[0];
                                        // Each key packs latitudeE6 / 10 into the high 32 bits and
                                        // longitudeE6 / 10 into the low bits, so points that
                                        // differ only in the last E6 digit compare equal. For
                                        // example, latitudeE6 10000005 and 10000009 both give
                                        // 1000000.
                                        keys[0] = (long) (first.latitudeE6 / 10) << 32 | first.longitudeE6 / 10;
                                        distinct = 1;
                                        boolean sameNeighbours = false;
                                        // Neighbours are compared only for an inner address. Each
                                        // side's label is its comment, or its name when the
                                        // comment is empty, and two equal non-null labels stop the
                                        // counting, leaving distinct at 1.
                                        if (btnIdx > 0 && btnIdx < n - 1) {
                                            IdItem prev = items[btnIdx - 1];
                                            Intrinsics.checkNotNull(prev);
                                            IdItem next = items[btnIdx + 1];
                                            Intrinsics.checkNotNull(next);
                                            String prevLabel = prev.comment;
                                            if (prevLabel == null || prevLabel.length() <= 0) {
                                                prevLabel = prev.name;
                                                if (prevLabel == null || prevLabel.length() <= 0) {
                                                    prevLabel = null;
                                                }
                                            }
                                            String nextLabel = next.comment;
                                            if (nextLabel == null || nextLabel.length() <= 0) {
                                                nextLabel = next.name;
                                                if (nextLabel == null || nextLabel.length() <= 0) {
                                                    nextLabel = null;
                                                }
                                            }
                                            sameNeighbours = prevLabel != null && nextLabel != null
                                                    && Intrinsics.areEqual(nextLabel, prevLabel);
                                        }
                                        if (!sameNeighbours) {
                                            nextPoint:
                                            for (int k = 1; k < pointCount; k++) {
                                                // The clicked point is skipped, and each other key
                                                // is added only if it is not already among the first
                                                // distinct keys. For example, points A, B and A2,
                                                // where A2 equals A after the division, with btnIdx
                                                // 1, give keys [A] and distinct 1, so only edit and
                                                // cancel are offered.
                                                if (k != btnIdx) {
                                                    GeoPoint2 p = points[k];
                                                    long key = (long) (p.latitudeE6 / 10) << 32 | p.longitudeE6 / 10;
                                                    int limit = Math.min(distinct, keys.length);
                                                    for (int m = 0; m < limit; m++) {
                                                        if (key == keys[m]) {
                                                            continue nextPoint;
                                                        }
                                                    }
                                                    keys[distinct] = key;
                                                    distinct++;
                                                }
                                            }
                                        }
                                    } else {
                                        distinct = 0;
                                    }
                                    if (btnIdx != 0 && distinct > 1) {
                                        actions = DialogResources.editDeleteCancelIds;
                                        labels = DialogResources.extendedActionLabels;
                                        if (labels == null) {
                                            labels = getStrings(actions);
                                            DialogResources.extendedActionLabels = labels;
                                        }
                                    } else {
                                        actions = DialogResources.editCancelIds;
                                        labels = DialogResources.basicActionLabels;
                                        if (labels == null) {
                                            labels = getStrings(actions);
                                            DialogResources.basicActionLabels = labels;
                                        }
                                    }
                                    multiple = false;
                                }
                                // Any open dialog is dismissed before the new one is built.
                                // Nothing opens when the address or its name is null. The title is
                                // the name, followed by the comment in parentheses when there is
                                // one.
                                dismissDialog();
                                IdItem item = items[btnIdx];
                                if (item == null) {
                                    return;
                                }
                                XAlertDialog.Builder builder = createDialogBuilder(4);
                                String name = item.name;
                                String comment = item.comment;
                                if (name == null) {
                                    return;
                                }
                                XAlertController.AlertParams params = builder.b;
                                if (comment != null && comment.length() != 0) {
                                    StringBuilder sb = ViewUtils.getScratchBuilder();
                                    sb.setLength(0);
                                    params.d = sb.append(name).append(" (").append(comment).append(')').toString();
                                } else {
                                    params.d = name;
                                }
                                // EditOrderClickListener receives the order id and version, the
                                // index, the address count, both mask flags, the name, the comment
                                // and the action ids, in the same order as the labels.
                                builder.b((CharSequence[]) labels, new EditOrderClickListener(this, v, oid, ver, btnIdx,
                                        n, hasNotepad, multiple, name, comment, actions));
                                params.m = new CancelListener(this);
                                params.l = true;
                                XAlertDialog dialog = builder.i();
                                currentDialog = dialog;
                                if (multiple) {
                                    MainThread.runOnMain(new DelayedViewAction(dialog, 1, 0));
                                }
                                DownloadHelper.setupListView(dialog, true);
                                DownloadHelper.disableScrollbarFading(dialog);
                                // Touches outside the dialog do not close it.
                                dialog.setCanceledOnTouchOutside(false);
                            } catch (Throwable t) {
                                AppUtils.recordException(t);
                                showToast(StringIds.ErrorTryAgain);
                            }
                        }
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Handles a search result that carries a query string. It is used only while the screen is
     * alive, the id matches the latest request and a search is marked outstanding, and using it
     * clears that mark. With the sheet open and the field now empty, the result is not shown; a
     * search for the current text runs instead. Otherwise the items are shown, with an empty array
     * passed as null, and a pending retry searches again for the field's text.
     */
    @Override
    public final void onSearchResults(int query, OrderNote[] items, String cachedQuery) {
        if (!destroyed && query == DialogResources.searchRequestId && locationPending) {
            locationPending = false;
            OrderSheetHolder v = views;
            if (v != null) {
                if (v.searchContainer.getVisibility() == View.VISIBLE) {
                    EditText search = v.search;
                    if (search.length() <= 0) {
                        searchAddress(search.getText(), v);
                    } else {
                        updateAddressList(v, items != null && items.length == 0 ? null : items, cachedQuery, true);
                        if (locationRetry) {
                            searchAddress(search.getText(), v);
                        } else {
                            // With no results, the field is marked selected; searchAddress clears
                            // that mark at its next search.
                            if ((items == null || items.length == 0) && !search.isSelected()) {
                                search.setSelected(true);
                            }
                            // Cancels the delayed progress display that searchAddress scheduled,
                            // then hides the spinner.
                            if (v.loading) {
                                v.loading = false;
                                MainThread.cancelOnMain(v);
                            }
                            ViewUtils.setVisibilityIfChanged(View.INVISIBLE, v.progress);
                        }
                    }
                } else {
                    // If the sheet was closed in the meantime, the retry is dropped and the
                    // progress stopped.
                    locationRetry = false;
                    if (v.loading) {
                        v.loading = false;
                        MainThread.cancelOnMain(v);
                    }
                    ViewUtils.setVisibilityIfChanged(View.INVISIBLE, v.progress);
                }
            }
        }
    }

    /**
     * Applies a pick from the search results. With idx >= 0 and a non-empty pendingName, it
     * replaces the address at idx after checking that the entry still matches pendingName and
     * pendingComment. Otherwise it adds the pick as a new address. replaceFlag, when non-null, is
     * sent as fix=1 or fix=0.
     */
    public final void submitAddress(Boolean replaceFlag, String oid, int ver, int idx,
                                    String id, String name, String comment, OrderSheetHolder v) {
        // Nothing is sent unless loadOrderState reports 0. A missing state has already finished
        // the activity, and a selected one has re-rendered the order.
        if (loadOrderState(oid, ver, v) != 0) {
            return;
        }
        // Focus is dropped and every control disabled before any request; onErrorHook enables them
        // again.
        releaseFocus();
        onBeforeNetwork();
        String pn = pendingName;
        if (idx >= 0 && pn != null && pn.length() != 0) {
            IdItem[] own = addresses;
            IdItem[] items;
            if (own == null) {
                items = App.tariffs;
            } else {
                items = own;
            }
            if (items != null && ArraysKt.indexOf(items, null) < 0) {
                // When the target entry is gone, or its name or comment differs from what the
                // replacement expected, the operation is dropped quietly. The dialog and progress
                // are cleared and progressMessageId is reset to 0.
                if (items.length <= idx) {
                    progressMessageId = 0;
                    dismissDialog();
                    hideProgress();
                    return;
                }
                IdItem item = items[idx];
                if (pn.length() == 0) {
                    String a = item.name;
                    if (a != null && a.length() != 0) {
                        progressMessageId = 0;
                        dismissDialog();
                        hideProgress();
                        return;
                    }
                } else if (!Intrinsics.areEqual(pn, item.name)) {
                    progressMessageId = 0;
                    dismissDialog();
                    hideProgress();
                    return;
                }
                String pc = pendingComment;
                if (pc != null && pc.length() != 0) {
                    if (!Intrinsics.areEqual(pc, item.comment)) {
                        progressMessageId = 0;
                        dismissDialog();
                        hideProgress();
                        return;
                    }
                } else {
                    String b = item.comment;
                    if (b != null && b.length() != 0) {
                        progressMessageId = 0;
                        dismissDialog();
                        hideProgress();
                        return;
                    }
                }
                // With a local copy (reorder mode), nothing is sent. The entry is rewritten in
                // memory and the list rebound with a fresh mask. The sheet is then closed and the
                // controls enabled again through onErrorHook, and the change goes out later with
                // Save.
                if (own != null) {
                    // replace in-memory item
                    item.name = name;
                    item.comment = comment;
                    item.id = id;
                    int len = items.length;
                    int mask2 = AppUtils.editableMask(len);
                    v.order.bind(this, items, len, tariffs, mask2, false);
                    resetForm(v);
                    onErrorHook();
                    updateItemsView(false);
                    return;
                }
                // Without a local copy, the replacement goes to the server as add_address with an
                // index parameter, and EditOrderCallback receives the new id, name and comment.
                showProgressMessage(progressMessageId = StringIds.ReplacingAddress);
                pauseDriverService();
                ApiRequester req = new EditOrderCallback(this, oid, ver, id, name, comment);
                ArrayList hdrs = AppUtils.getPendingEntries();
                String exStr = getExtraQueryParams();
                StringBuilder sb = NetInfo.paramsBuilder;
                Utils2.appendEncoded(sb, 0, "order_id=", oid, "&order_ver=");
                sb.append(ver);
                sb.append("&index=");
                sb.append(idx);
                sb.append("&id=");
                sb.append(Uri.encode(id));
                if (replaceFlag != null) {
                    sb.append("&fix=");
                    sb.append(replaceFlag.booleanValue() ? '1' : '0');
                }
                sb.append("&name=");
                if (name.length() > 0) {
                    sb.append(Uri.encode(name));
                }
                sb.append("&comment=");
                if (comment != null && comment.length() != 0) {
                    sb.append(Uri.encode(comment));
                }
                if (exStr != null && exStr.length() != 0) {
                    sb.append(exStr);
                }
                req.appendCommon(sb, 0, hdrs);
                req.enqueue(1, "add_address", sb.toString());
                return;
            }
            finish();
            return;
        }
        // add new address
        showProgressMessage(progressMessageId = StringIds.AddingAddress);
        pauseDriverService();
        // A new address uses the same add_address call without index or fix. name must not be null
        // here, because its length is read directly; an empty name is sent as an empty value.
        ApiRequester req = new EditOrderCallback(this, oid, ver, id, name, comment);
        ArrayList hdrs = AppUtils.getPendingEntries();
        String exStr = getExtraQueryParams();
        StringBuilder sb = NetInfo.paramsBuilder;
        Utils2.appendEncoded(sb, 0, "order_id=", oid, "&order_ver=");
        sb.append(ver);
        sb.append("&id=");
        sb.append(Uri.encode(id));
        sb.append("&name=");
        if (name.length() > 0) {
            sb.append(Uri.encode(name));
        }
        sb.append("&comment=");
        if (comment != null && comment.length() != 0) {
            sb.append(Uri.encode(comment));
        }
        if (exStr != null && exStr.length() != 0) {
            sb.append(exStr);
        }
        req.appendCommon(sb, 0, hdrs);
        req.enqueue(1, "add_address", sb.toString());
    }

    /**
     * Asks the server to delete the address at idx, but only after confirming that App.tariffs
     * still holds that entry with the given name and comment. An empty or null name or comment
     * must match an empty one. A mismatch or an out-of-range index returns silently. A selected
     * state returns after loadOrderState has re-rendered. A missing state, a null list or a list
     * with a null entry finishes the activity.
     */
    public final void deleteAddress(String oid, int ver, String name, int idx, String comment) {
        OrderSheetHolder v = views;
        if (v != null) {
            int state = loadOrderState(oid, ver, v);
            if (state > 0) {
                return;
            }
            AreaEntity[] current = App.tariffs;
            if (state >= 0 && current != null) {
                String entryComment = null;
                if (ArraysKt.indexOf(current, null) < 0) {
                    if (current.length <= idx) {
                        return;
                    }
                    AreaEntity ent = current[idx];
                    if (name != null && name.length() != 0) {
                        if (!Intrinsics.areEqual(name, ent != null ? ent.name : null)) {
                            return;
                        }
                    } else {
                        String ea;
                        if (ent != null) {
                            ea = ent.name;
                        } else {
                            ea = null;
                        }
                        if (ea != null && ea.length() != 0) {
                            return;
                        }
                    }
                    if (comment != null && comment.length() != 0) {
                        if (!Intrinsics.areEqual(comment, ent != null ? ent.comment : entryComment)) {
                            return;
                        }
                    } else {
                        if (ent != null) {
                            entryComment = ent.comment;
                        }
                        if (entryComment != null && entryComment.length() != 0) {
                            return;
                        }
                    }
                    // The request carries the index plus the expected name and comment, and
                    // EditOrderCallback receives the index in place of an id.
                    showProgressMessage(progressMessageId = StringIds.DeletingAddress);
                    onBeforeNetwork();
                    pauseDriverService();
                    ApiRequester req = new EditOrderCallback(this, oid, ver, idx, name, comment);
                    ArrayList hdrs = AppUtils.getPendingEntries();
                    String exStr = getExtraQueryParams();
                    StringBuilder sb = NetInfo.paramsBuilder;
                    Utils2.appendEncoded(sb, 0, "order_id=", oid, "&order_ver=");
                    sb.append(ver);
                    sb.append("&index=");
                    sb.append(idx);
                    sb.append("&name=");
                    if (name != null && name.length() != 0) {
                        sb.append(Uri.encode(name));
                    }
                    sb.append("&comment=");
                    if (comment != null && comment.length() != 0) {
                        sb.append(Uri.encode(comment));
                    }
                    if (exStr != null && exStr.length() != 0) {
                        sb.append(exStr);
                    }
                    req.appendCommon(sb, 0, hdrs);
                    req.enqueue(1, "delete_address", sb.toString());
                    return;
                }
            }
            finish();
        }
    }

    /**
     * Handles touches on the order container while a handle is pressed or a drag runs. A move
     * within the touch slop only makes the floating pane follow the finger. Past the slop a drag
     * starts, and reorder mode captures the order into the drag arrays. Each later move finds the
     * row under the pane's centre and shifts rows and arrays to make room. Up and cancel end the
     * drag. It returns true for moves it consumes.
     */
    public final boolean onDragTouch(ViewGroup container, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                int pos = pressedIndex;
                if (pos > 0) {
                    OrderSheetHolder v = views;
                    if (v == null) {
                        dragPosition = 0;
                        pressedIndex = 0;
                        dragOrderId = null;
                        return false;
                    }
                    int ts = touchSlop;
                    // touchSlop is read once from ViewConfiguration and kept at least 1, so the
                    // cached value is never mistaken for unset.
                    if (ts == 0) {
                        ts = Math.max(ViewConfiguration.get(this).getScaledTouchSlop(), 1);
                        touchSlop = ts;
                    }
                    int downY = touchDownY;
                    float dx = event.getX() - touchDownX;
                    float dy = event.getY() - downY;
                    // Euclidean distance from the touch-down point. For example, moving 6 px right
                    // and 8 px down gives 10, which stays inside a slop of 16.
                    float dist = (float) Math.sqrt(dy * dy + dx * dx);
                    float slop = ts;
                    OrderListController olc = v.order;
                    if (dist <= slop) {
                        // still within touch slop: just follow the finger
                        DraggableAddressRow[] rows = olc.getRows();
                        int top = rows[pos - 1].root.getTop();
                        int lastVisible = 0;
                        for (int r = rows.length - 1; r >= 0; r--) {
                            if (rows[r].root.getVisibility() != View.GONE) {
                                lastVisible = r + 1;
                                break;
                            }
                        }
                        int offset = (int) dy;
                        // The pane moves by the vertical offset but stays at the row's place when
                        // the last visible row is pushed down or position 1 is pushed up, so it
                        // cannot leave the list. For example, a row top of 200 with an offset of
                        // +12 gives y 212 for a middle row and 200 for the last visible row.
                        int y = top + ((pos == lastVisible ? offset > 0 : pos == 1 && offset < 0) ? 0 : offset);
                        float paneY = container.getPaddingTop() + y;
                        v.dragPane.setY(paneY);
                        return false;
                    }
                    String oid = orderId;
                    IdItem[] useAddrs = addresses;
                    if (useAddrs == null) {
                        useAddrs = App.tariffs;
                    }
                    // A real drag needs a current order id and a non-empty address list; otherwise
                    // the activity finishes.
                    if (oid == null || oid.length() == 0 || useAddrs == null || useAddrs.length == 0) {
                        finish();
                        return true;
                    }
                    int total = useAddrs.length;
                    GeoPoint2[] pts2 = App.routePoints;
                    // Reordering needs a route point for every address. With a single address, or
                    // too few points, the drag is abandoned and reorder mode discarded.
                    if (pts2 == null || pts2.length < total) {
                        pts2 = null;
                    }
                    if (total == 1 || pts2 == null) {
                        updateItemsView(true);
                        return true;
                    }
                    ViewParent vp = container.getParent();
                    if (vp != null) {
                        // Stops the scrolling parent from intercepting the gesture while rows are
                        // dragged.
                        vp.requestDisallowInterceptTouchEvent(true);
                    }
                    pressedIndex = 0;
                    dragPosition = pos;
                    touchDownX = 0;
                    // touchDownY becomes the finger's offset from the dragged row's top, so later
                    // moves hold the pane at the same grip point. For example, a touch at 430 on a
                    // row with top 300 and padding 20 gives 110.
                    touchDownY = downY - olc.getRows()[pos - 1].root.getTop() - container.getPaddingTop();
                    // The drag arrays are filled only when reorder mode starts, so later drags
                    // continue from the already reordered arrays. dragAddresses holds addresses
                    // 1..n-1, tariffs holds points 0..n-1, and selectionIndexes holds 1..n-1.
                    if (dragOrderId == null || dragAddresses == null || selectionIndexes == null) {
                        dragOrderId = oid;
                        dragVersion = orderVersion;
                        dragAddresses = Arrays.copyOfRange(useAddrs, 1, total);
                        tariffs = Arrays.copyOfRange(pts2, 0, total);
                        int selC = total - 1;
                        int[] si = new int[selC];
                        for (int k = 0; k < selC; k++) {
                            si[k] = k + 1;
                        }
                        selectionIndexes = si;
                    }
                } else {
                    // Already dragging: the move continues from the row position the pane
                    // currently stands for.
                    pos = dragPosition;
                }
                if (pos > 0) {
                    OrderSheetHolder v = views;
                    if (v != null) {
                        int from = pos - 1;
                        int grabY = touchDownY;
                        int rawY = (int) event.getY();
                        DraggableAddressRow[] rows = v.order.getRows();
                        int rowCount = rows.length;
                        int halfSlop = touchSlop >> 1;
                        int rIdx = rowCount - 1;
                        int topPad = container.getPaddingTop();
                        View dragPane = v.dragPane;
                        int halfDrag = dragPane.getHeight() >> 1;
                        // relY is the vertical centre of the floating pane in row coordinates: the
                        // finger's Y, minus the padding and the grip offset, plus half the pane
                        // height.
                        int relY = rawY - topPad - grabY + halfDrag;
                        // find the position the dragged row should move to
                        boolean seenVisible = false;
                        int visIdx = rowCount;
                        // Scans rows from the bottom, skipping gone rows and the dragged row's own
                        // slot. At the first visible row whose top is above relY, the drop
                        // position is decided against that row's middle, widened by half the pane
                        // height minus half the slop. For example, with rows 100 px tall at tops
                        // 0, 100 and 200, a pane 100 px tall, slop 8, dragging position 1 and relY
                        // 230, the row at 200 is reached; 230 is neither below 204 nor at or above
                        // 296, so visIdx stays 3.
                        while (true) {
                            if (rIdx < 0) {
                                visIdx = 0;
                                break;
                            }
                            View rv = rows[rIdx].root;
                            if (rv.getVisibility() != View.GONE) {
                                boolean isLastVis;
                                if (!seenVisible) {
                                    seenVisible = true;
                                    isLastVis = true;
                                } else {
                                    isLastVis = false;
                                }
                                if (visIdx != pos) {
                                    int top = rv.getTop();
                                    if (relY < top) {
                                        if (rIdx == 0) {
                                            visIdx = 1;
                                            break;
                                        }
                                        rIdx--;
                                        visIdx--;
                                        continue;
                                    }
                                    int rowMid = top + (rv.getHeight() >> 1);
                                    if (relY < rowMid - halfDrag + halfSlop) {
                                        if (visIdx < pos) {
                                            break;
                                        }
                                        visIdx--;
                                        break;
                                    }
                                    if (relY >= rowMid + halfDrag - halfSlop && !isLastVis && visIdx < pos) {
                                        visIdx++;
                                    }
                                    break;
                                }
                            }
                            rIdx--;
                            visIdx--;
                        }
                        // Rows move only for a position that differs from the current one. A scan
                        // that ran past the top gives 0 and moves nothing.
                        if (visIdx > 0 && visIdx != pos) {
                            // The first real move copies App.tariffs into a local IdItem array, so
                            // from then on edits stay in memory until Save.
                            if (addresses == null) {
                                AreaEntity[] current = App.tariffs;
                                if (current != null) {
                                    int nN = current.length;
                                    IdItem[] newItems = new IdItem[nN];
                                    for (int ni = 0; ni < nN; ni++) {
                                        AreaEntity ae = current[ni];
                                        Intrinsics.checkNotNull(ae);
                                        newItems[ni] = new IdItem(ae.id, ae.name, ae.comment);
                                    }
                                    addresses = newItems;
                                }
                            }
                            IdItem[] dragAddrs = dragAddresses;
                            int dragN;
                            if (dragAddrs != null) {
                                dragN = dragAddrs.length;
                                if (dragN <= 0) {
                                    dragAddrs = null;
                                }
                            } else {
                                dragAddrs = null;
                                dragN = 0;
                            }
                            int[] sels = selectionIndexes;
                            int selN;
                            if (sels != null) {
                                selN = sels.length;
                                if (selN <= 0) {
                                    sels = null;
                                }
                            } else {
                                sels = null;
                                selN = 0;
                            }
                            GeoPoint2[] gpts = tariffs;
                            // The drag arrays must agree: as many addresses as selection entries,
                            // and one more point than either. Any mismatch abandons the drag and
                            // discards reorder mode.
                            if (dragAddrs == null || sels == null || dragN != selN || gpts == null
                                    || gpts.length != selN + 1) {
                                updateItemsView(true);
                                return true;
                            }
                            StringBuilder nb = ViewUtils.getScratchBuilder();
                            TextView dragLbl = v.dragNumber;
                            Object lblTag = dragLbl.getTag();
                            Integer lblNum;
                            if (lblTag instanceof Integer) {
                                lblNum = (Integer) lblTag;
                            } else {
                                lblNum = null;
                            }
                            // The floating pane's number follows the target position. Its Integer
                            // tag holds the last position written, so the text is rebuilt only
                            // when the position changes. Position p is shown as p + 1 because the
                            // fixed first address is number 1.
                            if (lblNum == null || lblNum.intValue() != visIdx) {
                                nb.setLength(0);
                                nb.append(visIdx + 1);
                                nb.append('.');
                                dragLbl.setText(nb.toString());
                                dragLbl.setTag(Integer.valueOf(visIdx));
                            }
                            // The dragged entries are held aside. Each row between the old and the
                            // new slot then takes its neighbour's entry in the direction of the
                            // move, and the held entries go into the target slot. For example,
                            // moving from position 1 to 3 (from 0, dst 2) shifts rows 1 and 2 up
                            // by one and puts the dragged address in row 2.
                            IdItem pivot = dragAddrs[from];
                            GeoPoint2 pivotPt = gpts[from + 1];
                            int pivotSel = sels[from];
                            int step = visIdx < pos ? -1 : 1;
                            int dst = visIdx - 1;
                            int next = from + step;
                            // shift the rows between the old and the new position
                            while (from != dst) {
                                IdItem moved = dragAddrs[next];
                                GeoPoint2 movedPt = gpts[next + 1];
                                DraggableAddressRow row = rows[from];
                                TextView num = row.number;
                                Object numTag = num.getTag();
                                Integer rowNum;
                                if (numTag instanceof Integer) {
                                    rowNum = (Integer) numTag;
                                } else {
                                    rowNum = null;
                                }
                                // A row's number belongs to its place, not to its content, and the
                                // tag check skips rewriting a number that has not changed.
                                int expected = from + 1;
                                if (rowNum == null || rowNum.intValue() != expected) {
                                    nb.setLength(0);
                                    nb.append(from + 2);
                                    nb.append('.');
                                    num.setText(nb.toString());
                                    num.setTag(Integer.valueOf(expected));
                                }
                                ViewUtils.setVisibilityIfChanged(View.VISIBLE, row.root);
                                row.address.setText(moved.name);
                                CharSequence c1 = moved.comment;
                                TextView d1 = row.comment;
                                if (c1 != null && c1.length() != 0) {
                                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, d1);
                                    d1.setText(c1);
                                } else {
                                    ViewUtils.setVisibilityIfChanged(View.GONE, d1);
                                }
                                dragAddrs[from] = moved;
                                gpts[from + 1] = movedPt;
                                sels[from] = sels[next];
                                from += step;
                                next += step;
                            }
                            dragAddrs[dst] = pivot;
                            gpts[dst + 1] = pivotPt;
                            sels[dst] = pivotSel;
                            DraggableAddressRow dstRow = rows[dst];
                            // The target row stays invisible because the floating pane stands in
                            // for it until the drag ends.
                            ViewUtils.setVisibilityIfChanged(View.INVISIBLE, dstRow.root);
                            dstRow.address.setText(pivot.name);
                            CharSequence c2 = pivot.comment;
                            TextView d2 = dstRow.comment;
                            if (c2 != null && c2.length() != 0) {
                                ViewUtils.setVisibilityIfChanged(View.VISIBLE, d2);
                                d2.setText(c2);
                            } else {
                                ViewUtils.setVisibilityIfChanged(View.GONE, d2);
                            }
                            // From here on, the pane stands for the new position.
                            dragPosition = visIdx;
                            from = dst;
                            pos = visIdx;
                        }
                        // Places the pane over its current slot, offset by the finger's movement
                        // and held at the first and last visible rows in the same way as the
                        // within-slop branch.
                        int top = rows[from].root.getTop();
                        int relY2 = rawY - top - grabY - topPad;
                        int lastVis = rowCount;
                        while (lastVis > 0 && rows[lastVis - 1].root.getVisibility() == View.GONE) {
                            lastVis--;
                        }
                        dragPane.setY(top + ((pos == lastVis ? relY2 > 0 : pos == 1 && relY2 < 0) ? 0 : relY2)
                                + topPad);
                        return true;
                    }
                    return true;
                }
                return false;
            }
            // Moves with no pressed or dragged row return false, and any action other than up,
            // move or cancel is ignored.
            if (action != MotionEvent.ACTION_CANCEL) {
                return false;
            }
        }
        // Up or cancel after a drag. updateItemsView(false) keeps reorder mode only when rows were
        // actually moved, so that a local copy exists. When no reorder is in progress, the state
        // is reloaded and pendingReload makes the next loadOrderState re-render.
        if (dragPosition > 0) {
            updateItemsView(false);
            if (dragOrderId == null) {
                String label = AppUtils.getOrderInfo().orderId;
                if (label == null) {
                    finish();
                    return false;
                }
                pendingReload = true;
                DialogResources.loadState(App.orderVersion, label);
            }
        }
        return false;
    }

    /**
     * Empties the search field, or, when it is already empty, starts the empty-query search
     * directly. It then focuses the field and opens the keyboard, bypassing the throttle.
     */
    public final void clearSearchInput(OrderSheetHolder v) {
        EditText search = v.search;
        if (search.length() > 0) {
            search.setText("");
        } else {
            searchAddress("", v);
        }
        search.requestFocus();
        super.showSoftInput(search);
    }

    /**
     * Rebuilds addresses, tariffs, dragAddresses and selectionIndexes in the current on-screen
     * order, dropping the address whose original index is idx; idx < 0 keeps every address.
     * Afterwards selectionIndexes is the plain sequence again, and the array order itself carries
     * the reorder. Nothing happens unless the holder, selectionIndexes, addresses and tariffs all
     * exist.
     */
    public final void removeAddressAt(int idx) {
        OrderSheetHolder v = views;
        if (v != null) {
            int[] sel = selectionIndexes;
            if (sel != null) {
                IdItem[] items = addresses;
                if (items != null) {
                    GeoPoint2[] pts = tariffs;
                    if (pts != null) {
                        int selLen = sel.length;
                        int keepAll;
                        if (idx < 0) {
                            keepAll = 1;
                        } else {
                            keepAll = 0;
                        }
                        // keepAll ^ 1 is 1 only when removing, so only then does the selection
                        // lose an entry. For example, addresses [A,B,C,D] with selection [1,2,3]
                        // and idx 2 give [A,B,D] and [1,2]; idx -1 with selection [3,1,2] gives
                        // [A,D,B,C] and [1,2,3].
                        int newSelLen = selLen - (keepAll ^ 1);
                        int newItemLen;
                        if (keepAll != 0) {
                            newItemLen = items.length;
                        } else {
                            // When removing, the new list has selLen entries: the fixed first
                            // address plus the selLen - 1 rows that are kept.
                            newItemLen = selLen;
                        }
                        int[] newSel = new int[newSelLen];
                        GeoPoint2[] newPts = new GeoPoint2[newItemLen];
                        IdItem[] newItems = new IdItem[newItemLen];
                        newItems[0] = items[0];
                        newPts[0] = pts[0];
                        int newIdx = 0;
                        int row = 0;
                        // row counts the draggable rows from 1 and matches the point index in
                        // tariffs, which already follows the on-screen order; si is the address's
                        // original index.
                        for (int si : sel) {
                            row++;
                            if (si != idx) {
                                int ni = newIdx + 1;
                                newSel[newIdx] = ni;
                                newItems[ni] = items[si];
                                newPts[ni] = pts[row];
                                newIdx = ni;
                            }
                        }
                        // Only a removal rebinds the list and restores the normal display through
                        // updateItemsView(false). The idx < 0 call comes from updateItemsView
                        // itself, which would otherwise be entered again from here.
                        if (idx >= 0) {
                            int mask = AppUtils.editableMask(selLen);
                            v.order.bind(this, newItems, selLen, newPts, mask, false);
                        }
                        addresses = newItems;
                        dragAddresses = Arrays.copyOfRange(newItems, 1, newItemLen);
                        selectionIndexes = newSel;
                        tariffs = newPts;
                        if (keepAll == 0) {
                            updateItemsView(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a search result that carries no query string, under the same id and outstanding
     * checks as onSearchResults. With the sheet open and the field now holding text, a search for
     * that text runs instead. Otherwise the items fill the list, with an empty array for null; a
     * pending retry searches again, and otherwise the progress stops.
     */
    @Override
    public final void onSearchFinished(int query, OrderNote[] items) {
        if (query == DialogResources.searchRequestId && locationPending) {
            locationPending = false;
            OrderSheetHolder v = views;
            if (v != null) {
                int visibility = v.searchContainer.getVisibility();
                View progress = v.progress;
                if (visibility == View.VISIBLE) {
                    EditText search = v.search;
                    if (search.length() > 0) {
                        searchAddress(search.getText(), v);
                    } else {
                        updateAddressList(v, items == null ? OrderNote.EMPTY_ARRAY : items, null, false);
                        if (locationRetry) {
                            searchAddress(search.getText(), v);
                        } else {
                            if (v.loading) {
                                v.loading = false;
                                MainThread.cancelOnMain(v);
                            }
                            ViewUtils.setVisibilityIfChanged(View.INVISIBLE, progress);
                        }
                    }
                } else {
                    locationRetry = false;
                    if (v.loading) {
                        v.loading = false;
                        MainThread.cancelOnMain(v);
                    }
                    ViewUtils.setVisibilityIfChanged(View.INVISIBLE, progress);
                }
            }
        }
    }

    /**
     * Discards the reorder and re-renders the order from App.tariffs after dropping the local
     * copy. A missing order id finishes the activity, and a state other than 0 leaves rendering to
     * loadOrderState.
     */
    public final void resetOrder(OrderSheetHolder v) {
        updateItemsView(true);
        String oid = orderId;
        if (oid != null && oid.length() != 0) {
            int ver = orderVersion;
            if (loadOrderState(oid, ver, v) == 0) {
                addresses = null;
                renderOrder(oid, ver, v, false);
            }
            return;
        }
        finish();
    }

    /**
     * Runs the sheet's search. The clear button shows only for non-empty text. Nothing is
     * requested unless the field is enabled and focused, so no search starts while onBeforeNetwork
     * has the controls disabled. A city id of 0 finishes the activity.
     */
    public final void searchAddress(CharSequence query, OrderSheetHolder v) {
        View clearBtn = v.clear;
        ViewUtils.setVisibilityIfChanged(query.length() > 0 ? View.VISIBLE : View.GONE, clearBtn);
        View search = v.search;
        if (search.isEnabled() && search.isFocused()) {
            ViewUtils.setViewSelected(search, false);
            int cityId = App.cityId;
            if (cityId == 0) {
                finish();
                return;
            }
            String normalized;
            String cleaned;
            if (query.length() == 0) {
                normalized = "";
                cleaned = "";
            } else {
                // The query is stripped by TextFormat.removeMatches, the ordinal signs º and ª
                // become o and a, and AddressNormalizer.normalize produces the form that is tested
                // for emptiness. A query that normalises to nothing is treated like an empty one.
                cleaned = StringsKt.replace(StringsKt.replace(TextFormat.removeMatches(query), '\u00ba', 'o', false), '\u00aa', 'a', false);
                normalized = AddressNormalizer.normalize(cleaned);
            }
            int len = normalized.length();
            View progress = v.progress;
            if (len == 0) {
                // empty query: look up addresses near the current location
                AutocompleteAdapter adapter = v.sheetState;
                long now = SystemClock.elapsedRealtime();
                // The GPS location is preferred, with the network location as the fallback; both
                // are read against the same elapsedRealtime value.
                Location loc = AppUtils.lastGpsLocation(now);
                if (loc == null) {
                    loc = AppUtils.lastNetworkLocation(now);
                }
                if (loc != null) {
                    // The list is emptied before the location request, so earlier results do not
                    // show while it runs.
                    if (adapter != null) {
                        adapter.items.clear();
                        adapter.query = null;
                        adapter.showEmptyState = false;
                        adapter.notifyDataSetChanged();
                    }
                    // Only one request runs at a time. A second call only sets locationRetry, and
                    // the result handler then searches again for the field's text at that moment.
                    if (locationPending) {
                        locationRetry = true;
                    } else {
                        locationPending = true;
                        DialogResources.searchRequestId = AddressNormalizer.requestNearest(this, loc.getLatitude(),
                                loc.getLongitude());
                        locationRetry = false;
                    }
                } else {
                    // Without a location there is nothing to look up, so an empty list is shown.
                    updateAddressList(v, OrderNote.EMPTY_ARRAY, null, false);
                    locationRetry = false;
                }
                // The empty-query path never shows the spinner, and any scheduled display is
                // cancelled.
                if (v.loading) {
                    v.loading = false;
                    MainThread.cancelOnMain(v);
                }
                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, progress);
            } else {
                if (locationPending) {
                    locationRetry = true;
                } else {
                    locationPending = true;
                    DialogResources.searchRequestId = AddressNormalizer.requestSearch(this, cleaned, normalized, cityId);
                    locationRetry = false;
                }
                // For a text search, the holder is posted to the main thread one second later, so
                // a fast answer shows no spinner. v.loading marks the pending post, so it is
                // posted once and can be cancelled.
                if (progress.getVisibility() != View.VISIBLE && !v.loading) {
                    v.loading = true;
                    MainThread.runOnMainDelayed(v, 1000L);
                }
            }
        }
    }

    /**
     * Ends the handle-pressed or dragging state: it hides the floating pane and clears
     * dragPosition and pressedIndex. With discard false and a reorder that has a local copy, it
     * marks adjacent duplicates, shows Save and Reset and rebuilds the arrays in on-screen order,
     * keeping reorder mode. Otherwise, after re-rendering when the reorder had no local copy, the
     * rows return to their normal look, Add and Done come back and reorder mode ends. Without a
     * holder, only discard true ends it.
     */
    public final void updateItemsView(boolean discard) {
        dragPosition = 0;
        pressedIndex = 0;
        OrderSheetHolder v = views;
        if (v != null) {
            View dragPane = v.dragPane;
            ViewUtils.setVisibilityIfChanged(View.INVISIBLE, dragPane);
            dragPane.setY(0.0F);
            Button reset = v.reset;
            Button save = v.save;
            Button done = v.done;
            Button add = v.add;
            OrderListController olc = v.order;
            if (!discard && dragOrderId != null) {
                int[] sel = selectionIndexes;
                IdItem[] dragItems = dragAddresses;
                IdItem[] own = addresses;
                int[] dup;
                int dupCount;
                if (sel != null && sel.length != 0 && dragItems != null && dragItems.length != 0) {
                    IdItem[] items;
                    if (own == null) {
                        items = App.tariffs;
                    } else {
                        items = own;
                    }
                    // duplicateRows is a shared buffer with room for every row position from 0 to
                    // length, grown when too small; only its first dupCount entries count.
                    dup = DialogResources.duplicateRows;
                    int length = sel.length;
                    if (dup == null || dup.length <= length) {
                        dup = new int[length + 1];
                        DialogResources.duplicateRows = dup;
                    }
                    if (items == null || items.length == 0 || ArraysKt.indexOf(items, null) > 0) {
                        finish();
                        return;
                    }
                    // collect adjacent rows that point to the same place
                    IdItem first = items[0];
                    // prevLabel starts as the label of the first, fixed address: its comment, else
                    // its name, else its route point's text. This lets a first draggable row equal
                    // to it be caught.
                    CharSequence prevLabel;
                    if (first != null) {
                        prevLabel = first.comment;
                        if (prevLabel != null) {
                            if (prevLabel.length() <= 0) {
                                prevLabel = null;
                            }
                            if (prevLabel == null) {
                                prevLabel = first.name;
                            }
                        } else {
                            prevLabel = first.name;
                        }
                    } else {
                        prevLabel = null;
                    }
                    if (prevLabel == null || prevLabel.length() == 0) {
                        GeoPoint2[] startPoints;
                        if (own != null) {
                            startPoints = tariffs;
                        } else {
                            startPoints = App.routePoints;
                        }
                        if (startPoints != null) {
                            if (startPoints.length == 0) {
                                startPoints = null;
                            }
                            if (startPoints != null) {
                                prevLabel = startPoints[0].toString();
                            } else {
                                prevLabel = null;
                            }
                        } else {
                            prevLabel = null;
                        }
                    }
                    GeoPoint2[] points = tariffs;
                    int pointCount = points != null ? points.length : 0;
                    int k = 0;
                    dupCount = 0;
                    boolean noDuplicates = true;
                    int rowNo = 1;
                    int prevRow = 0;
                    int lastAdded = -1;
                    // Walks the draggable rows in on-screen order, with row numbers from 1 (0 is
                    // the fixed address), labelling each row by its comment, then its name, then
                    // its route point text. Two equal labels in a row record both row numbers, the
                    // earlier one only if it is not already recorded. For example, a fixed X with
                    // rows X, Y, Y gives dup [0, 1, 2, 3].
                    while (k < length) {
                        IdItem item = dragItems[k];
                        CharSequence label = item.comment;
                        if (label == null || label.length() == 0) {
                            label = item.name;
                            if (label == null || label.length() == 0) {
                                // A row with no text and no usable point breaks the chain: the
                                // label compared next is null, so it matches nothing.
                                if (pointCount <= k + 1) {
                                    k++;
                                    prevLabel = null;
                                    prevRow = rowNo++;
                                    continue;
                                }
                                GeoPoint2 p;
                                if (points != null) {
                                    p = points[k + 1];
                                } else {
                                    p = null;
                                }
                                if (p == null) {
                                    k++;
                                    prevLabel = null;
                                    prevRow = rowNo++;
                                    continue;
                                }
                                label = p.toString();
                            }
                        }
                        if (Intrinsics.areEqual(label, prevLabel)) {
                            if (lastAdded != prevRow) {
                                dup[dupCount] = prevRow;
                                dupCount++;
                            }
                            dup[dupCount] = rowNo;
                            dupCount++;
                            lastAdded = rowNo;
                            noDuplicates = false;
                        }
                        k++;
                        prevLabel = label;
                        prevRow = rowNo++;
                    }
                    // No duplicate found, or no local copy, means nothing is highlighted.
                    if (noDuplicates || own == null) {
                        dup = null;
                    }
                } else {
                    dupCount = 0;
                    dup = null;
                }
                // Reorder display. Duplicates get highlight backgrounds, the pane color for the
                // first address and the row color for rows, with dark-theme variants. Each row
                // shows its icon and handle instead of its number. Save and Reset replace Add and
                // Done, and Save is selected while duplicates exist, which makes a Save click show
                // the warning dialog instead of saving.
                if (own != null) {
                    Integer paneBg;
                    Integer rowBg;
                    if (darkTheme) {
                        paneBg = DialogResources.colorRedDark;
                        rowBg = DialogResources.colorYellowDark;
                    } else {
                        paneBg = DialogResources.colorRed;
                        rowBg = DialogResources.colorYellow;
                    }
                    View pane = olc.getPane();
                    if (dup != null && ArrayHelper.indexOf(0, dupCount, dup) >= 0) {
                        // The pane's tag stores the applied resource, so the background is set
                        // again only when the needed color differs.
                        if (pane.getBackground() == null || !Intrinsics.areEqual(pane.getTag(), paneBg)) {
                            pane.setBackgroundResource(paneBg);
                            pane.setTag(paneBg);
                        }
                    } else if (pane.getBackground() != null || pane.getTag() != null) {
                        pane.setBackground(null);
                        pane.setTag(null);
                    }
                    DraggableAddressRow[] rows = olc.getRows();
                    int rowNumber = rows.length;
                    int r = rowNumber - 1;
                    // Rows are walked from the bottom, with rowNumber as their 1-based position.
                    // An invisible row, the slot left by the drag, is shown again.
                    while (r >= 0) {
                        DraggableAddressRow row = rows[r];
                        View rv = row.root;
                        if (rv.getVisibility() == View.INVISIBLE) {
                            rv.setVisibility(View.VISIBLE);
                        }
                        if (dup != null && ArrayHelper.indexOf(rowNumber, dupCount, dup) >= 0) {
                            if (rv.getBackground() == null || !Intrinsics.areEqual(pane.getTag(), rowBg)) {
                                rv.setBackgroundResource(rowBg);
                                rv.setTag(rowBg);
                            }
                        } else if (rv.getBackground() != null) {
                            rv.setBackground(null);
                        }
                        ViewUtils.setVisibilityIfChanged(View.GONE, row.number);
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, row.icon);
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, row.handle);
                        r--;
                        rowNumber--;
                    }
                    ViewUtils.setVisibilityIfChanged(View.GONE, add);
                    ViewUtils.setVisibilityIfChanged(View.GONE, done);
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, save);
                    ViewUtils.setSelectedIfChanged(save, dup != null);
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, reset);
                    // Rebuilds the arrays in on-screen order without removing anything; this call
                    // does not come back here.
                    removeAddressAt(-1);
                    return;
                }
                // Reorder mode without a local copy means nothing was moved, so the order is
                // re-rendered from its saved state and the normal display follows.
                String oid = orderId;
                if (oid == null || oid.length() == 0) {
                    finish();
                    return;
                }
                TextItem st = DialogResources.loadState(orderVersion, oid);
                if (st == null) {
                    finish();
                    return;
                }
                String label = st.label;
                if (label != null) {
                    renderOrder(label, st.count, v, false);
                }
            }
            // Undoes the drag layout that onTouch set: minimum sizes and icon padding go back to
            // 0, and each row shows its icon and handle again.
            for (DraggableAddressRow row : olc.getRows()) {
                View rv = row.root;
                if (rv.getVisibility() == View.INVISIBLE) {
                    rv.setVisibility(View.VISIBLE);
                }
                rv.setMinimumHeight(0);
                View frame = row.iconFrame;
                frame.setMinimumWidth(0);
                frame.setPadding(0, 0, 0, 0);
                ViewUtils.setVisibilityIfChanged(View.GONE, row.number);
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, row.icon);
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, row.handle);
            }
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, add);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, done);
            ViewUtils.setVisibilityIfChanged(View.GONE, save);
            ViewUtils.setVisibilityIfChanged(View.GONE, reset);
            dragOrderId = null;
        } else if (discard) {
            dragOrderId = null;
        }
    }

    /**
     * Handles a pick from the autocomplete list after checking the order state. The placeholder
     * item opens the suggestion dialog. An item with both a name and an id is appended, or
     * replaces the address at selectedIndex. An item with a name but no id is copied into the
     * search field to refine the query. A pick equal to the neighbour it would sit next to changes
     * nothing and only closes the sheet.
     */
    @Override
    public final void onUpdate(AutocompleteAdapter adapter, OrderNote item) {
        OrderSheetHolder v = views;
        if (v != null) {
            String oid = orderId;
            if (oid != null && oid.length() != 0) {
                int ver = orderVersion;
                // -1 finishes the activity; 1 closes the sheet, because the order was already
                // re-rendered.
                int state = loadOrderState(oid, ver, v);
                if (state < 0) {
                    finish();
                    return;
                }
                if (state > 0) {
                    resetForm(v);
                    return;
                }
                String name = item.name;
                // The placeholder opens a list dialog of suggestActions, whose labels are cached
                // in DialogResources and handled by TariffDialogClickListener. A failure is
                // recorded and shown as a retry toast.
                if (item == adapter.getPlaceholderItem()) {
                    try {
                        dismissDialog();
                        XAlertDialog.Builder builder = createDialogBuilder(4);
                        builder.h(StringIds.SuggestRequestQst);
                        int[] actions = DialogResources.suggestActions;
                        String[] labels = DialogResources.suggestActionLabels;
                        if (labels == null) {
                            labels = getStrings(actions);
                            DialogResources.suggestActionLabels = labels;
                        }
                        builder.b((CharSequence[]) labels, new TariffDialogClickListener(this, actions, v));
                        CancelListener cancel = new CancelListener(this);
                        XAlertController.AlertParams params = builder.b;
                        params.m = cancel;
                        params.l = true;
                        XAlertDialog dialog = builder.i();
                        currentDialog = dialog;
                        DownloadHelper.setupListView(dialog, true);
                        DownloadHelper.disableScrollbarFading(dialog);
                        dialog.setCanceledOnTouchOutside(false);
                    } catch (Throwable t) {
                        AppUtils.recordException(t);
                        showToast(StringIds.ErrorTryAgain);
                    }
                } else if (name != null && name.length() != 0) {
                    String id = item.id;
                    if (id != null && id.length() != 0) {
                        int sel = selectedIndex;
                        String comment = item.comment;
                        IdItem[] items = addresses;
                        if (items == null) {
                            items = App.tariffs;
                        }
                        if (items != null && items.length != 0) {
                            String existingName = null;
                            if (ArraysKt.indexOf(items, null) < 0) {
                                // Appending: a pick whose name and comment equal the last address
                                // is skipped. Otherwise a confirmation dialog is queued, and its
                                // positive button hands the pick to ConfirmAddListener.
                                if (sel < 0) {
                                    IdItem last = ArraysKt.lastOrNull(items);
                                    if (last != null && Intrinsics.areEqual(last.name, name)
                                            && Intrinsics.areEqual(last.comment, comment)) {
                                        resetForm(v);
                                        renderOrder(oid, ver, v, false);
                                        return;
                                    }
                                    Resources res = getResources();
                                    DialogBuilder b = DialogBuilderPool.obtain(
                                            res.getString(StringIds.ConfirmAddAddressQstFormat, name));
                                    b.positiveText = res.getString(StringIds.Add);
                                    b.neutralText = res.getString(StringIds.Cancel);
                                    b.positiveListener = new ConfirmAddListener(this, oid, ver, 0, id, name,
                                            item.comment, v);
                                    b.flags = -2;
                                    enqueueDialog(b);
                                    return;
                                }
                                // Replacing an address whose bit is set in App.replaceMask. sel <
                                // 32 is checked because Java masks an int shift count to five
                                // bits, so 1 << 33 would test bit 1. The first address is replaced
                                // at once with fix=1 unless the pick equals the next address; the
                                // others ask the user first.
                                if (sel < 32 && (App.replaceMask & 1 << sel) != 0) {
                                    if (sel == 0) {
                                        IdItem next = ArraysKt.getOrNull(items, 1);
                                        if (next != null && Intrinsics.areEqual(next.name, name)
                                                && Intrinsics.areEqual(next.comment, comment)) {
                                            resetForm(v);
                                            renderOrder(oid, ver, v, false);
                                            return;
                                        }
                                        submitAddress(Boolean.TRUE, oid, ver, sel, id, name, item.comment, v);
                                        return;
                                    }
                                    int length = items.length;
                                    IdItem entry = ArraysKt.getOrNull(items, sel);
                                    if (entry != null) {
                                        existingName = entry.name;
                                    }
                                    // For an inner address that has a name, a neighbour equal to
                                    // the pick makes the pick a no-op. Otherwise a Yes/No/Cancel
                                    // dialog asks, with ConfirmEditListener given true for Yes and
                                    // false for No.
                                    if (sel < length && existingName != null && existingName.length() != 0) {
                                        IdItem prev = items[sel - 1];
                                        if (prev != null && Intrinsics.areEqual(prev.name, name)
                                                && Intrinsics.areEqual(prev.comment, comment)) {
                                            resetForm(v);
                                            renderOrder(oid, ver, v, false);
                                            return;
                                        }
                                        IdItem next = ArraysKt.getOrNull(items, sel + 1);
                                        if (next != null && Intrinsics.areEqual(next.name, name)
                                                && Intrinsics.areEqual(next.comment, comment)) {
                                            resetForm(v);
                                            renderOrder(oid, ver, v, false);
                                            return;
                                        }
                                        Resources res = getResources();
                                        DialogBuilder b = DialogBuilderPool.obtain(
                                                res.getString(StringIds.ConfirmEditNotepadQstFormat, name, existingName));
                                        b.positiveText = res.getString(StringIds.Yes);
                                        b.neutralText = res.getString(StringIds.No);
                                        b.negativeText = res.getString(StringIds.Cancel);
                                        String itemComment = item.comment;
                                        b.positiveListener = new ConfirmEditListener(this, true, oid, ver, sel, id,
                                                name, itemComment, v);
                                        b.neutralListener = new ConfirmEditListener(this, false, oid, ver, sel, id,
                                                name, itemComment, v);
                                        b.flags = -3;
                                        enqueueDialog(b);
                                        return;
                                    }
                                    // An out-of-range or unnamed address leaves nothing to ask
                                    // about, so the sheet closes and the order is re-rendered.
                                    resetForm(v);
                                    renderOrder(oid, ver, v, false);
                                    return;
                                }
                                // Not in the replace mask: the replacement is sent without a fix
                                // flag unless a neighbour equals the pick, and that no-op path
                                // also runs updateItemsView(false).
                                IdItem prev = items[sel - 1];
                                if (prev != null && Intrinsics.areEqual(prev.name, name)
                                        && Intrinsics.areEqual(prev.comment, comment)) {
                                    resetForm(v);
                                    renderOrder(oid, ver, v, false);
                                    updateItemsView(false);
                                    return;
                                }
                                IdItem next = ArraysKt.getOrNull(items, sel + 1);
                                if (next != null && Intrinsics.areEqual(next.name, name)
                                        && Intrinsics.areEqual(next.comment, comment)) {
                                    resetForm(v);
                                    renderOrder(oid, ver, v, false);
                                    updateItemsView(false);
                                    return;
                                }
                                submitAddress(null, oid, ver, sel, id, name, item.comment, v);
                                return;
                            }
                        }
                        finish();
                        return;
                    }
                    // suggestion without an id: put its text into the search field
                    StringBuilder sb = ViewUtils.getScratchBuilder();
                    sb.setLength(0);
                    // The name gets a trailing space so typing can continue; setTextKeepState
                    // keeps the field's state, and the cursor moves to the end.
                    String text = sb.append(name).append(' ').toString();
                    EditText search = v.search;
                    search.setTextKeepState(text);
                    search.setSelection(search.length());
                    showSoftInput(search);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Hides the keyboard at most once per second. A hide also blocks a search-field show for the
     * next second and sets softInputHidden.
     */
    @Override
    public void hideSoftInput(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastSoftInputTime) {
            lastSoftInputTime = now + 1000L;
            softInputHidden = true;
            super.hideSoftInput(view);
        }
    }

    /**
     * After the base check, requests the tariff once when none is shown yet and an order is
     * current, and shows again the progress message of a request still in flight.
     */
    @Override
    public final void onStartCheck() {
        super.onStartCheck();
        if (contentViewSet && !isFinishing()) {
            String oid = orderId;
            OrderSheetHolder v = views;
            if (v != null && v.tariff.length() <= 0 && !hintShown && oid != null && oid.length() != 0) {
                int ver = orderVersion;
                hintShown = true;
                new ResponseCallback(this, oid, ver).sendTariff(ver, oid);
            }
            int pm = progressMessageId;
            if (pm != 0) {
                showProgressMessage(pm);
            }
        }
    }

    /**
     * Request code 1 is the speech recognizer started by the Mic click. A non-null result replaces
     * the field's text and moves the cursor to the end; other codes go to the base class.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            OrderSheetHolder v = views;
            if (v != null) {
                String result = BaseActivity2.getSpeechResult(resultCode, data);
                if (result != null) {
                    EditText search = v.search;
                    search.setText(result);
                    search.setSelection(search.length());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes the search sheet when it is open, which is when the scroll view is hidden.
     * Otherwise, in reorder mode with a selection other than 1, 2, 3, ..., a dialog offers Save,
     * whose listener gets the Save button, or Quit. In every other case the activity finishes. For
     * example, [2, 1, 3] differs at the first entry and shows the dialog, while [1, 2, 3]
     * finishes.
     */
    @Override
    public final void onBackPressed() {
        OrderSheetHolder holder = views;
        if (holder != null && holder.scroll.getVisibility() != View.VISIBLE) {
            resetForm(holder);
        } else {
            if (holder != null) {
                CharSequence dragOid = dragOrderId;
                if (dragOid != null && dragOid.length() != 0) {
                    int[] selIdx = selectionIndexes;
                    if (selIdx != null) {
                        int length = selIdx.length;
                        if (length > 0) {
                            int i = 0;
                            int expected = 1;
                            while (i < length) {
                                if (selIdx[i] != expected) {
                                    // the order of addresses was changed but not saved
                                    Resources res = getResources();
                                    DialogBuilder db = DialogBuilderPool.obtain(
                                            res.getString(StringIds.UnsavedAddressesOrderQst));
                                    db.positiveText = res.getString(StringIds.Save);
                                    db.neutralText = res.getString(StringIds.Quit);
                                    db.positiveListener = new ActivityClickListener(this, holder.save, true, 0);
                                    db.neutralListener = new ActivityDialogListener(this, 2);
                                    enqueueDialog(db);
                                    return;
                                }
                                i++;
                                expected++;
                            }
                        }
                    }
                }
            }
            finish();
        }
    }

    /**
     * Clicks from the buttons and the address pane reach handleClick with fromDrag false.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            handleClick(view, false);
        }
    }

    /**
     * After a configuration change, the search pane's height is matched to the action bar's layout
     * height and the adapter's padding is reloaded from resources. The notepad's and tariff's top
     * margins are set to the current edit_order_margin. Each value is written only when it
     * differs.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OrderSheetHolder v = views;
        if (v != null) {
            View bar = this.actionBar;
            if (bar != null) {
                int height = bar.getLayoutParams().height;
                View pane = v.searchPane;
                ViewGroup.LayoutParams layoutParams = pane.getLayoutParams();
                if (layoutParams != null && layoutParams.height != height) {
                    layoutParams.height = height;
                    pane.setLayoutParams(layoutParams);
                    AutocompleteAdapter adapter = v.sheetState;
                    if (adapter != null) {
                        try {
                            adapter.setPaddingPx(((BaseActivity) adapter.activity).getResources()
                                    .getDimensionPixelOffset(Dimens.autocomplete_padding));
                        } catch (Throwable t) {
                            AppUtils.recordException(t);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            int margin = getResources().getDimensionPixelOffset(Dimens.edit_order_margin);
            View notepad = v.notepad;
            ViewGroup.LayoutParams notepadLp = notepad.getLayoutParams();
            ViewGroup.MarginLayoutParams tariffParams = null;
            ViewGroup.MarginLayoutParams notepadParams;
            if (notepadLp instanceof ViewGroup.MarginLayoutParams) {
                notepadParams = (ViewGroup.MarginLayoutParams) notepadLp;
            } else {
                notepadParams = null;
            }
            if (notepadParams != null && notepadParams.topMargin != margin) {
                notepadParams.topMargin = margin;
                notepad.setLayoutParams(notepadParams);
            }
            View tariff = v.tariff;
            ViewGroup.LayoutParams tariffLp = tariff.getLayoutParams();
            if (tariffLp instanceof ViewGroup.MarginLayoutParams) {
                tariffParams = (ViewGroup.MarginLayoutParams) tariffLp;
            }
            if (tariffParams != null && tariffParams.topMargin != margin) {
                tariffParams.topMargin = margin;
                tariff.setLayoutParams(tariffParams);
            }
        }
    }

    /**
     * The layout is set only when the activity is not already finishing, and onPostCreate checks
     * contentViewSet before building views.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            setContentViewSafe(LayoutIds.edit_order);
        }
    }

    /**
     * Clears the search flags, the current order and the holder, so callbacks arriving later find
     * no views and return early.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        locationPending = false;
        locationRetry = false;
        orderId = null;
        orderVersion = 0;
        views = null;
    }

    /**
     * Builds the OrderSheetHolder from the content root, wires the click, touch, scroll and text
     * listeners, and renders the current order; it finishes when there is no order id. The
     * container gets this activity in editOrderActivity.
     */
    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!contentViewSet) {
            return;
        }
        String label = AppUtils.getOrderInfo().orderId;
        if (label == null) {
            finish();
            return;
        }
        setTitleRes(StringIds.EditRoute);
        ViewGroup root = (ViewGroup) findViewById(ResourceIds.Content);
        float textSize = App.textSize;
        boolean dark = darkTheme;
        OrderSheetHolder holder = new OrderSheetHolder(textSize, root, dark);
        XScrollView scroll = holder.scroll;
        View shadow = holder.bottomShadow;
        scroll.setIndicator(shadow);
        holder.container.editOrderActivity = this;
        holder.reset.setOnClickListener(this);
        holder.save.setOnClickListener(this);
        holder.clear.setOnClickListener(this);
        // The mic button appears only when servicesAvailable is set.
        if (servicesAvailable) {
            View mic = holder.mic;
            mic.setVisibility(View.VISIBLE);
            mic.setOnClickListener(this);
        }
        XListView list = holder.list;
        list.setIndicator(shadow);
        holder.add.setOnClickListener(this);
        holder.done.setOnClickListener(this);

        // home button / back
        ActionBar bar = this.actionBar;
        View.OnClickListener backClick = null;
        ActionBar.Action homeAction;
        if (bar != null) {
            homeAction = bar.getHomeAction();
        } else {
            homeAction = null;
        }
        // Back uses the action bar's home action when that is a click listener, and otherwise a
        // BackPressAction with the back icon.
        if (homeAction instanceof View.OnClickListener) {
            backClick = (View.OnClickListener) homeAction;
        }
        if (backClick == null) {
            int icon = DrawableRes.ic_actionbar_back;
            backClick = new BackPressAction(this, icon);
        }
        holder.back.setOnClickListener(backClick);

        TextView search = holder.search;
        DialogClickHandler2 focusSearch = new DialogClickHandler2(3, this, search);
        holder.searchPane.setOnClickListener(focusSearch);
        search.addTextChangedListener(new InputWatcher2(this, holder, 2));
        list.setItemsCanFocus(true);
        views = holder;
        holder.order.getPane().setOnClickListener(this);
        list.setOnTouchListener(this);
        list.setOnScrollListener(this);
        renderOrder(label, App.orderVersion, holder, false);
    }

    /**
     * Scrolling the suggestions past the first item hides the keyboard once per touch, because
     * softInputHidden stays set until the next ACTION_DOWN. A paused screen ignores scroll
     * callbacks.
     */
    @Override
    public final void onScroll(AbsListView listView, int first, int visible, int total) {
        if (paused) {
            return;
        }
        lastScrollY = 0.0F;
        OrderSheetHolder v = views;
        if (v != null && first > 0 && !softInputHidden && v.searchContainer.getVisibility() == View.VISIBLE) {
            hideSoftInput(v.search);
        }
    }

    /**
     * When scrolling stops (state 0, idle) with the first item at the top and the sheet open, the
     * keyboard is shown again for an enabled field.
     */
    @Override
    public final void onScrollStateChanged(AbsListView listView, int state) {
        if (paused) {
            return;
        }
        lastScrollY = 0.0F;
        OrderSheetHolder v = views;
        if (v != null && state == 0 && listView != null && listView.getFirstVisiblePosition() == 0
                && v.searchContainer.getVisibility() == View.VISIBLE) {
            View search = v.search;
            if (search.isEnabled()) {
                showSoftInput(search);
            }
        }
    }

    /**
     * On the suggestion list it only watches gestures and never consumes them: ACTION_DOWN resets
     * the keyboard throttle and records Y, and ACTION_UP after a long enough move at the top shows
     * the keyboard. On other views, a press on a row's drag handle switches the rows to the
     * numbered drag layout and lifts that row into the floating pane; a release before a drag
     * counts as a click.
     */
    @Override
    public final boolean onTouch(View target, MotionEvent event) {
        if (event != null) {
            if (target instanceof ListView) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_CANCEL) {
                            lastScrollY = 0.0F;
                        }
                    } else {
                        float ly = lastScrollY;
                        if (ly > 0.0F) {
                            OrderSheetHolder v = views;
                            // For example, with an action bar of 56 px, a touch down at Y 100 and
                            // up at Y 170 gives 70, enough to reopen the keyboard when the list is
                            // at its top.
                            if (Math.abs((int) (ly - event.getY())) >= getActionBarHeight() && v != null) {
                                ListView lv = (ListView) target;
                                if (lv.getFirstVisiblePosition() == 0 && lv.getChildCount() > 0) {
                                    View search = v.search;
                                    if (search.isEnabled()) {
                                        showSoftInput(search);
                                    }
                                }
                            }
                            lastScrollY = 0.0F;
                        }
                    }
                } else {
                    softInputHidden = false;
                    lastSoftInputTime = 0L;
                    lastScrollY = event.getY();
                }
                return false;
            }
            if (target != null) {
                int action = event.getActionMasked();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        // On cancel or release before the slop was passed (pressedIndex still
                        // set), the drag layout is undone, and a release also performs the click.
                        // Without a reorder in progress, the state is reloaded and pendingReload
                        // is set for the next render.
                        if (action == MotionEvent.ACTION_CANCEL && pressedIndex > 0) {
                            updateItemsView(false);
                            if (dragOrderId == null) {
                                String label = AppUtils.getOrderInfo().orderId;
                                if (label == null) {
                                    finish();
                                    return false;
                                }
                                pendingReload = true;
                                DialogResources.loadState(App.orderVersion, label);
                            }
                        }
                    } else if (pressedIndex > 0) {
                        updateItemsView(false);
                        target.performClick();
                        if (dragOrderId == null) {
                            String label = AppUtils.getOrderInfo().orderId;
                            if (label == null) {
                                finish();
                                return false;
                            }
                            pendingReload = true;
                            DialogResources.loadState(App.orderVersion, label);
                        }
                    }
                } else {
                    OrderSheetHolder v = views;
                    if (v != null) {
                        OrderListController olc = v.order;
                        DraggableAddressRow[] rows = olc.getRows();
                        int length = rows.length;
                        for (int i = 0; i < length; i++) {
                            DraggableAddressRow rh = rows[i];
                            if (Intrinsics.areEqual(target, rh.handle)) {
                                // drag handle pressed: show the row in the floating drag pane
                                v.scroll.requestDisallowInterceptTouchEvent(true);
                                View rowPane = rh.root;
                                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, rowPane);
                                // The pane is placed exactly over the row, offset by the
                                // container's top padding, and the row itself is made invisible,
                                // so the pane appears to be the row.
                                int topPad = v.container.getPaddingTop();
                                float paneY = rowPane.getTop() + topPad;
                                View dragPane = v.dragPane;
                                dragPane.setY(paneY);
                                ViewUtils.setVisibilityIfChanged(View.VISIBLE, dragPane);
                                String addr = rh.address.getText().toString();
                                v.dragAddress.setText(addr);
                                TextView commentTv = rh.comment;
                                int visibility = commentTv.getVisibility();
                                TextView commentDrag = v.dragComment;
                                if (visibility == View.VISIBLE) {
                                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, commentDrag);
                                    commentDrag.setText(commentTv.getText().toString());
                                } else {
                                    ViewUtils.setVisibilityIfChanged(View.GONE, commentDrag);
                                }
                                TextView numLabel = v.dragNumber;
                                Object numTag = numLabel.getTag();
                                Integer curNum;
                                if (numTag instanceof Integer) {
                                    curNum = (Integer) numTag;
                                } else {
                                    curNum = null;
                                }
                                // position is the 1-based row position; the label shows position +
                                // 1 because the fixed first address is number 1.
                                int position = i + 1;
                                if (curNum == null || curNum.intValue() != position) {
                                    StringBuilder nb = ViewUtils.getScratchBuilder();
                                    nb.setLength(0);
                                    numLabel.setText(nb.append(i + 2).append('.').toString());
                                    numLabel.setTag(Integer.valueOf(position));
                                }
                                dragPosition = 0;
                                pressedIndex = position;
                                int touchX = (int) event.getX();
                                // The touch is converted from handle coordinates to container
                                // coordinates by adding the handle's and the row's offsets and the
                                // padding; onDragTouch measures the slop from this point.
                                touchDownX = target.getLeft() + touchX;
                                int touchY = (int) event.getY();
                                int viewY = target.getTop() + touchY;
                                touchDownY = rowPane.getTop() + viewY + topPad;
                                int btnH = buttonHeight;
                                if (btnH <= 0) {
                                    btnH = getResources().getDimensionPixelSize(Dimens.button_height);
                                    buttonHeight = btnH;
                                }
                                // Each visible row gets the drag layout. Its number shows, its
                                // icon goes and its handle turns invisible while keeping its
                                // space. The icon frame widens to the button height plus the
                                // icon's side margins, and any highlight background is removed.
                                for (DraggableAddressRow row0 : rows) {
                                    View rv = row0.root;
                                    if (rv.getVisibility() != View.GONE) {
                                        View dragIcon = row0.icon;
                                        ViewGroup.LayoutParams lp = dragIcon.getLayoutParams();
                                        ViewGroup.MarginLayoutParams mlp;
                                        if (lp instanceof ViewGroup.MarginLayoutParams) {
                                            mlp = (ViewGroup.MarginLayoutParams) lp;
                                        } else {
                                            mlp = null;
                                        }
                                        View ic = row0.iconFrame;
                                        if (mlp != null) {
                                            int leftM = mlp.leftMargin;
                                            int rightM = mlp.rightMargin;
                                            if (leftM != 0 || rightM != 0) {
                                                ic.setPadding(leftM, 0, rightM, 0);
                                            }
                                            ic.setMinimumWidth(leftM + btnH + rightM);
                                        } else {
                                            ic.setMinimumWidth(btnH);
                                        }
                                        rv.setMinimumHeight(btnH);
                                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, row0.number);
                                        ViewUtils.setVisibilityIfChanged(View.GONE, dragIcon);
                                        ViewUtils.setVisibilityIfChanged(View.INVISIBLE, row0.handle);
                                        if (rv.getBackground() != null) {
                                            rv.setBackground(null);
                                        }
                                    }
                                }
                                View pane = olc.getPane();
                                if (pane.getBackground() != null) {
                                    pane.setBackground(null);
                                }
                                // Buttons become invisible rather than gone, so they keep their
                                // space and the layout does not shift during the drag.
                                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, v.add);
                                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, v.done);
                                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, v.reset);
                                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, v.save);
                                // A down on a handle is consumed; every other touch handled here
                                // returns false.
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * For the search field, a show within a second of the last show or hide is skipped, and a show
     * that goes ahead starts a new one-second window. Other views open the keyboard immediately.
     */
    @Override
    public void showSoftInput(View view) {
        OrderSheetHolder v = views;
        if (v != null && Intrinsics.areEqual(view, v.search)) {
            long now = SystemClock.elapsedRealtime();
            if (now < lastSoftInputTime) {
                return;
            }
            lastSoftInputTime = now + 1000L;
        }
        super.showSoftInput(view);
    }

    /**
     * Value 1 schedules a selection reset on the suggestion list before the base class handles the
     * value.
     */
    @Override
    public final void onStateChanged(int value) {
        if (value == 1) {
            OrderSheetHolder v = views;
            if (v != null) {
                ViewUtils.scheduleSelectionReset(v.list);
            }
        }
        super.onStateChanged(value);
    }

    /**
     * Disables the address pane, every row, the four buttons, the search field, the list and the
     * adapter while a request is in flight; onErrorHook enables the same set again.
     */
    @Override
    public final void onBeforeNetwork() {
        OrderSheetHolder v = views;
        if (v != null) {
            OrderListController olc = v.order;
            olc.getPane().setEnabled(false);
            DraggableAddressRow[] rows = olc.getRows();
            for (DraggableAddressRow r : rows) {
                r.root.setEnabled(false);
            }
            v.add.setEnabled(false);
            v.done.setEnabled(false);
            v.save.setEnabled(false);
            v.reset.setEnabled(false);
            v.search.setEnabled(false);
            v.list.setEnabled(false);
            AutocompleteAdapter adapter = v.sheetState;
            if (adapter != null) {
                adapter.setDisabled(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * After the base update, a selected state for the current order discards reorder mode, closes
     * the sheet and re-renders. A missing order or state finishes the activity.
     */
    @Override
    public final void updateWindowState(int code) {
        super.updateWindowState(code);
        String oid = orderId;
        OrderSheetHolder v = views;
        if (oid != null && oid.length() != 0 && v != null) {
            TextItem st = DialogResources.loadState(orderVersion, oid);
            if (st == null) {
                finish();
                return;
            }
            if (st.selected) {
                updateItemsView(true);
                resetForm(v);
                String label = st.label;
                Intrinsics.checkNotNull(label);
                renderOrder(label, st.count, v, false);
            }
            return;
        }
        finish();
    }

    /**
     * Ends a request: the dialog and progress are removed only when a progress message was set.
     * Every control that onBeforeNetwork disabled is then enabled again.
     */
    @Override
    public final void onErrorHook() {
        if (progressMessageId != 0) {
            dismissDialog();
            hideProgress();
        }
        OrderSheetHolder v = views;
        if (v != null) {
            OrderListController olc = v.order;
            olc.getPane().setEnabled(true);
            DraggableAddressRow[] rows = olc.getRows();
            for (DraggableAddressRow r : rows) {
                r.root.setEnabled(true);
            }
            v.add.setEnabled(true);
            v.done.setEnabled(true);
            v.save.setEnabled(true);
            v.reset.setEnabled(true);
            v.search.setEnabled(true);
            v.list.setEnabled(true);
            AutocompleteAdapter adapter = v.sheetState;
            if (adapter != null) {
                adapter.setDisabled(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Calls the base showSoftInput directly, skipping this class's one-second throttle;
     * showInputIfVisible uses it.
     */
    private void superShowSoftInput(View view) {
        super.showSoftInput(view);
    }
}
