/*
 * API callback for the phones screen whose reply type and handling depend on kind. For kind 1 the
 * reply is decoded as an array of PhoneEntry; any other kind decodes it as a ProfileInfo. A good
 * profile reply stores the user's name, filters its phone entries and pushes them into the view
 * model. If that reply has no phone array, it asks the view model to load the list instead. On
 * failure it shows a connection error and passes PhoneSelectionMode.NONE to updateState. A kind 1
 * reply is handed to a PhonesEmitter launched in the activity's lifecycle scope, together with the
 * codec state.
 */
package app.phones.ui;

import activities.phones.PhonesActivity;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwnerKt;

import app.AppUtils;
import app.model.PhoneEntry;
import app.model.ProfileInfo;
import app.screens.StateUpdater;
import app.ui.ApiCallback;
import app.search.CodecState;
import app.search.NetInfo;
import app.search.PrefsHelper;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class PhonesRequest extends ApiCallback {
    public final PhonesActivity activity;
    public final int kind;

    public PhonesRequest(PhonesActivity phonesActivity, int i) {
        // The class passed to the superclass must match the cast in handleResult: kind 1 gives
        // PhoneEntry[], and every other kind gives ProfileInfo.
        super(phonesActivity, i != 1 ? ProfileInfo.class : PhoneEntry[].class, true);
        kind = i;
        activity = phonesActivity;
    }

    @Override
    public final void handleResult(Object obj, CodecState codecState) {
        switch (kind) {

            case 0: {
                ProfileInfo reply = (ProfileInfo) obj;
                final PhonesActivity phonesactivity = activity;
                // RESULT_OK is set before the success check, so a failed reply
                // also sets it.
                phonesactivity.setResult(Activity.RESULT_OK);
                // Both checks are needed: a successful call can still bring a null body, and
                // either case takes the error branch.
                if (codecState.success && reply != null) {
                    String fullname = reply.myName;
                    if (fullname !=
                            null) {
                        // The name goes both to AppUtils and to the "my_name" preference; a null
                        // name leaves both untouched.
                        AppUtils.updateMyName(activity, fullname);
                        PrefsHelper.putStringPref(
                                activity,
                                "my_name",
                                fullname);
                    }
                    PhoneEntry arr[] = reply.phones;
                    if (arr != null) {
                        // Keeps only entries that are non-null and have a non-empty number, in
                        // reply order, so [A "123", null, B ""] becomes [A].
                        final ArrayList phonesarraylist = new ArrayList();
                        for (PhoneEntry phoneentry :
                                arr) {
                            if (phoneentry != null) {
                                String s1 = phoneentry.number;
                                if (s1 != null &&
                                        s1.length() != 0) {
                                    phonesarraylist.add(phoneentry);
                                }
                            }
                        }
                        activity.getPhonesViewModel().updateState(new StateUpdater(3, phonesarraylist));
                    } else {
                        // With no phone array in the reply, a separate kind 1 request is made;
                        // loadPhones skips it if a load is already marked LOADING or LOADED.
                        phonesactivity.getPhonesViewModel().loadPhones();
                        return;
                    }
                } else {
                    NetInfo.showConnectionError(
                            activity,
                            codecState);
                    activity.getPhonesViewModel().updateState(PhoneSelectionMode.NONE);
                }
                return;
            }
            default: {
                final PhonesActivity phonesactivity1 = activity;
                Object commands = obj;
                final PhoneEntry[] commandArr1 = (PhoneEntry[]) commands;

                // The emitter writes into the shared flow from NetInfo.getConfig, not into the
                // view model directly.
                MutableSharedFlow scope = NetInfo.getConfig();
                // Launching in the lifecycle scope ties the emission to the activity, so it is
                // cancelled if the activity is destroyed first.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(phonesactivity1), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new PhonesEmitter(
                                scope,
                                commandArr1,
                                codecState,
                                null));
                return;
            }
        }
    }
}
