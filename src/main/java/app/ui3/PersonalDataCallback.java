/*
 * Handles the server's UserProfile reply for the profile data screen. handleResult casts the
 * result to UserProfile, the class given to the super constructor, and calls onProfileResult,
 * where kind picks the path. Kind 0 launches a coroutine in the activity's lifecycle scope that
 * hands the profile and state to emitItemCoroutine with the NetInfo.lazyInfoC flow. Any other kind
 * checks the result, stores a returned name, pushes the profile into the activity's view model and
 * shows a message. ProfileDataApi makes kind 0 for get_personal_data and kind 1 for
 * set_personal_data.
 */
package app.ui3;

import activities.profileData.ProfileDataActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import app.AppUtils;

import app.model.UserProfile;

import app.resources.StringIds;

import app.screens.SharedLambdaDispatcher;

import app.search.CodecState;
import app.search.NetInfo;
import app.search.PrefsHelper;

import app.ui.ManagedCallback;

import app.ui4.ToastHelper;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class PersonalDataCallback extends ManagedCallback {
    public final int kind;
    /**
     * Supplies the lifecycle scope, the view model and the message display.
     */
    public final ProfileDataActivity activity;

    public PersonalDataCallback(ProfileDataActivity profileDataActivity, int i) {
        super(profileDataActivity, UserProfile.class, true);
        this.kind = i;
        this.activity = profileDataActivity;
    }

    @Override
    public final void handleResult(Object obj, CodecState bVar) {
        switch (this.kind) {
            case 0:
                onProfileResult((UserProfile) obj, bVar);
                break;
            default:
                onProfileResult((UserProfile) obj, bVar);
                break;
        }
    }

    public final void onProfileResult(UserProfile userProfile, CodecState bVar) {
        switch (this.kind) {
            case 0:
                ProfileDataActivity profileDataActivity2 = this.activity;
                MutableSharedFlow lpt2Var = (MutableSharedFlow) NetInfo.lazyInfoC.getValue();
                // Kind 0 does no success or null check here. The profile and state go unchanged to
                // emitItemCoroutine along with the profile flow NetInfo.lazyInfoC.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(profileDataActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> EmitItemCoroutineKt.emitItemCoroutine(lpt2Var, userProfile, bVar, continuation));
                return;
            default:
                // A failed result or a null profile shows the connection error and dispatches
                // ProfileResetLambda.CLEAR_DATA (progress off); nothing is written to prefs.
                if (!bVar.success || userProfile == null) {
                    NetInfo.showConnectionError(this.activity, bVar);
                    ProfileDataActivity profileDataActivity3 = this.activity;
                    profileDataActivity3.getProfileViewModel().updateState(ProfileResetLambda.CLEAR_DATA);
                    return;
                }
                String str = userProfile.myName;
                // A null myName leaves both the stored name and the my_name preference as they
                // were.
                if (str != null) {
                    AppUtils.updateMyName(this.activity, str);
                    PrefsHelper.putStringPref(this.activity, "my_name", str);
                }
                ProfileDataActivity profileDataActivity4 = this.activity;
                // The view model gets the profile only after any returned name has been stored.
                profileDataActivity4.getProfileViewModel().updateState(new SharedLambdaDispatcher(userProfile, 2));
                String str2 = userProfile.message;
                // A null or empty message falls back to the saved-confirmation resource; any other
                // message is shown as returned.
                if (str2 == null || str2.length() == 0) {
                    ToastHelper.showResource(this.activity, StringIds.PersonalDataSavedMsg, true);
                    return;
                } else {
                    this.activity.showMessage(str2);
                    return;
                }
        }
    }
}
