/*
 * Handles the item chosen in an order's address menu. The chosen row index maps through options to
 * a string id. Edit and DoFix check the order state and the address list, and only start the
 * add-address flow when the stored entry at position still matches text and altText. Delete either
 * shows a blocked message or removes the address. In every case the base dialog listener runs
 * last.
 */
package app.ui;

import activities.EditOrderActivity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.App;
import app.model.IdItem;
import app.resources.StringIds;
import format.HintFormat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class EditOrderClickListener extends DialogButtonListener {
    public final EditOrderActivity editOrderActivity;
    public final int position, maxLength;
    public final String orderId;
    public final int orderType;
    public final OrderSheetHolder holder;
    public final String text, altText;
    public final boolean showHint;
    public final boolean blocked;
    public final int[] options;

    public EditOrderClickListener(EditOrderActivity activity, OrderSheetHolder holder, String orderId, int orderType, int position, int maxLength, boolean showHint, boolean blocked, String text, String altText, int[] options) {
        super(activity, 2);
        this.editOrderActivity = activity;
        this.holder = holder;
        this.orderId = orderId;
        this.orderType = orderType;
        this.position = position;
        this.maxLength = maxLength;
        this.showHint = showHint;
        this.blocked = blocked;
        this.text = text;
        this.altText = altText;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes outside options, including negative button codes, skip straight to the base
        // handler.
        if (which >= 0 && which < options.length) {
            int id = options[which];
            if (id == StringIds.Edit || id == StringIds.DoFix) {
                int orderState = editOrderActivity.loadOrderState(orderId, orderType, holder);
                // A positive state means nothing is done. Zero continues, and a negative state
                // closes the screen below.
                if (orderState > 0) {
                    // no action
                } else {
                    IdItem[] addresses = editOrderActivity.addresses;
                    // Without a list on the activity, the global tariff list is used in its place.
                    if (addresses == null) {
                        addresses = App.tariffs;
                    }
                    // A negative state, a missing list or any null entry in it closes the activity
                    // instead of editing.
                    if (orderState < 0 || addresses == null || ArraysKt.indexOf(addresses, null) >= 0) {
                        editOrderActivity.finish();
                    } else {
                        // A position past the end of the list does nothing.
                        if (addresses.length > position) {
                            IdItem address = addresses[position];
                            // An empty text only matches an entry whose name is null or empty, and
                            // any other text must equal the name. For example, text "" against
                            // name "Home" stops here, while text "Home" against name "Home" goes
                            // on.
                            if (text.length() == 0
                                    ? (address == null ? null : address.name) != null && address.name.length() != 0
                                    : !Intrinsics.areEqual(text, address == null ? null : address.name)) {
                                // stored address differs: nothing to update
                            } else {
                                // The same rule is applied to the comment, with a null altText
                                // treated like an empty one.
                                if (altText == null || altText.length() == 0
                                        ? (address == null ? null : address.comment) != null && address.comment.length() != 0
                                        : !Intrinsics.areEqual(altText, address == null ? null : address.comment)) {
                                    // stored name differs: nothing to update
                                } else {
                                    // The chosen position and its texts are stored on the activity
                                    // before the add-address flow is started.
                                    editOrderActivity.selectedIndex = position;
                                    editOrderActivity.pendingName = text;
                                    editOrderActivity.pendingComment = altText;
                                    TextView notepad = holder.notepad;
                                    holder.search.setHint(HintFormat.hint(position, maxLength));
                                    // The notepad shows the text only when showHint is set;
                                    // otherwise it is hidden.
                                    if (showHint) {
                                        notepad.setText(text);
                                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, notepad);
                                    } else {
                                        ViewUtils.setVisibilityIfChanged(View.GONE, notepad);
                                    }
                                    editOrderActivity.startAddAddress(holder);
                                }
                            }
                        }
                    }
                }
            } else if (id == StringIds.Delete) {
                if (blocked) {
                    editOrderActivity.showMessage(StringIds.BlockedNotepadDeleteMsg);
                } else {
                    // When the activity has no list of its own, the deletion goes through the
                    // order id and type; otherwise the entry is dropped from the local list by
                    // position.
                    if (editOrderActivity.addresses == null) {
                        editOrderActivity.deleteAddress(orderId, orderType, text, position, altText);
                    } else {
                        editOrderActivity.removeAddressAt(position);
                    }
                }
            }
        }
        // The base handler always runs, whatever option was picked and even for an out-of-range
        // which.
        super.onClick(dialog, which);
    }
}
