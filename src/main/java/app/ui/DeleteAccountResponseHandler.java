/*
 * Handles both replies of the delete-account screen, chosen by kind. For kind 0 it shows or clears
 * the order, binds the returned sections or restarts their loading, and reports any message. Other
 * kinds bind the section content on success. On failure they put the error on the loader header
 * and launch DeleteAccountDelayCoroutine on the main dispatcher in the activity's lifecycle scope.
 */
package app.ui;

import activities.DeleteAccountActivity;
import app.model.ContentHolder;
import app.model.DeleteAccountResponse;
import app.model.OrderInfo;
import app.resources.StringIds;
import app.search.CodecState;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DeleteAccountResponseHandler extends ManagedCallback {
    public final int kind;
    public final DeleteAccountActivity deleteActivity;

    public DeleteAccountResponseHandler(DeleteAccountActivity deleteAccountActivity, int kind) {
        // Only kind 1 decodes the body as a ContentHolder; every other kind decodes a
        // DeleteAccountResponse.
        super(deleteAccountActivity, kind != 0x1 ? DeleteAccountResponse.class : ContentHolder.class, true);
        this.kind = kind;
        deleteActivity = deleteAccountActivity;
    }



    @Override
    public void handleResult(Object obj, CodecState state) {

        int kind = this.kind;


        switch (kind) {

            case 0:

                DeleteAccountActivity accountActivity = deleteActivity;
                DeleteAccountResponse response = (DeleteAccountResponse) obj;

                // The controls are unlocked first, on every outcome, including a null body.
                accountActivity.onErrorHook();
                // A null body means nothing was decoded, so only the server-fault or no-connection
                // text is shown.
                if (response != null) {


                    if (state.success) {
                        OrderInfo orderInfo = response.order;
                        // When the reply carries no order, the displayed order is cleared, so an
                        // earlier one does not stay on screen.
                        if (orderInfo != null) accountActivity.showOrder(orderInfo, state, null, true, 0x0);
                        else
                            accountActivity.clearOrder();

                        ContentHolder content = response.content;
                        if (content != null)
                            accountActivity.bindSections(content);
                        else {
                            // No section content came back, so the stored deletion info is dropped
                            // and the loader is reset before loadContent fetches the sections
                            // again.
                            accountActivity.deletionInfo = null;
                            DeleteAccountClickListener dt = accountActivity.sectionLoader;
                            if (dt != null) {
                                // The loader's value counter goes up each time loading restarts
                                // from here.
                                ++dt.value;
                                // The header shows the please-wait text.
                                ViewUtils.setVisibilityIfChanged(View.VISIBLE, dt.header);
                                dt.title.setText(StringIds.PleaseWait);
                                ViewGroup viewGroup = dt.container;
                                // kind is reused to hold the container's child count. The switch
                                // has already picked its branch, so this does not change the path
                                // taken.
                                kind = viewGroup.getChildCount();
                                // the first child stays visible, the rest are hidden while loading
                                for (int i = 0x1; i < kind; ++i) ViewUtils.setVisibilityIfChanged(View.GONE, viewGroup.getChildAt(i));
                            }
                            accountActivity.loadContent();

                        }

                        String remoteMessage = response.message;
                        if (remoteMessage != null) {
                            CharSequence sqc = remoteMessage;
                            // An empty message counts as none, so it falls through to the success
                            // check instead of showing blank text.
                            if (sqc.length() <= 0) sqc = null;
                            if (sqc != null) {
                                accountActivity.showMessage(remoteMessage);
                                // A non-empty server message is shown in place of the generic
                                // failure text, even when success is zero or less.
                                return;
                            }
                            
                            
                        }
                        // With no message, a success value of zero or below shows the generic
                        // unsuccessful text; a positive value shows nothing more.
                        if (response.success <= 0x0)
                            accountActivity.showMessageRes(StringIds.UnsuccessfulRequest);

                        return;
                    }
                    else {

                        // state.serverFault chooses between the server-fault and no-connection
                        // texts; a null body makes the same choice.
                        accountActivity.showMessageRes(state.serverFault ? StringIds.ServerFaultMsg : StringIds.NoConnection);
                        return;
                    }
                }
                else {

                    accountActivity.showMessageRes(state.serverFault ? StringIds.ServerFaultMsg : StringIds.NoConnection);
                }
                        
                break;


            default:
                DeleteAccountActivity ctx = deleteActivity;
                ContentHolder arr = (ContentHolder) obj;
                // statusRequested is cleared first, on success and failure alike.
                ctx.statusRequested = false;
                // Binding needs both a decoded body and a successful state; anything else takes
                // the error path.
                if (arr != null && state.success) {
                    ctx.bindSections(arr);
                    return;
                }
                else {

                    DeleteAccountClickListener dt = ctx.sectionLoader;
                    if (dt != null) {
                        // The header reappears to show the error text.
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, dt.header);
                        int strId;
                        if (state.serverFault)
                            strId = StringIds.ServerFaultMsg;
                        else
                            strId = StringIds.NoConnection;
                        dt.title.setText(strId);
                    }

                    CoroutineDispatcher workerPool = Dispatchers.getDefault();
                    // The coroutine receives the failed state and the activity. It runs in the
                    // activity's lifecycle scope, so it is cancelled when that lifecycle is
                    // destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(ctx), Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeleteAccountDelayCoroutine(state, ctx, null));
                    return;

                }

        }

    }
}
