/*
 * Implements ProfileActions by sending requests for the profile data screen and exposing two
 * shared flows. Both flows are read from NetInfo's lazy values once, at construction: stateFlow
 * returns lazyInfoB and validationFlow returns lazyInfoC. Requests go through callback objects
 * with an action name and a query string built in NetInfo's shared paramsBuilder.
 */
package app.ui3;

import activities.profileData.ProfileDataActivity;

import android.net.Uri;

import app.search.CodecState;
import app.search.NetInfo;

import app.ui.AdListResponseCallback;
import app.ui.Utils2;

import app.ui4.TextFormat;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class ProfileDataApi implements ProfileActions {
    public final ProfileDataActivity activity;
    public final MutableSharedFlow nameFlow;
    public final MutableSharedFlow cityFlow;

    public ProfileDataApi(ProfileDataActivity profileDataActivity) {
        this.activity = profileDataActivity;
        this.nameFlow = (MutableSharedFlow) NetInfo.lazyInfoC.getValue();
        this.cityFlow = (MutableSharedFlow) NetInfo.lazyInfoB.getValue();
    }

    @Override
    public MutableSharedFlow stateFlow() {
        return this.cityFlow;
    }

    @Override
    public void showLockedMessage(int count) {
        AdListResponseCallback ConnectionCallback = new AdListResponseCallback(this.activity, count);
        StringBuilder sb = NetInfo.paramsBuilder;
        // paramsBuilder is shared, so it is emptied first to keep earlier parameters out of this
        // query.
        sb.setLength(0);
        // For a count of 5 the query is city=5.
        sb.append("city=").append(count);
        ConnectionCallback.enqueue(1, "nicknames", sb.toString());
    }

    @Override
    public void close() {
        // Sends no parameters; the kind 0 callback passes the reply on to lazyInfoC, the same flow
        // validationFlow returns.
        new PersonalDataCallback(this.activity, 0).enqueue(2, "get_personal_data", "");
    }

    @Override
    public void setSelection(CodecState codecState) {
        NetInfo.showConnectionError(this.activity, codecState);
    }

    @Override
    public void save(int experience, String surname, String name, String patronymic, String dateOfBirth, String city) {
        PersonalDataCallback callback = new PersonalDataCallback(this.activity, 1);
        // The city argument has matches removed by TextFormat.removeMatches and is then sent as
        // the nickname parameter.
        String strRemoveMatches = TextFormat.removeMatches(city);
        StringBuilder sb = NetInfo.paramsBuilder;
        Utils2.appendEncoded(sb, 0, "surname=", surname, "&name=");
        sb.append(Uri.encode(name)).append("&patronymic=");
        sb.append(Uri.encode(patronymic)).append("&date_of_birth=");
        sb.append(Uri.encode(dateOfBirth)).append("&experience=");
        // experience is an int, so it is appended without encoding, while the string fields from
        // name onward pass through Uri.encode.
        sb.append(experience).append("&nickname=");
        sb.append(Uri.encode(strRemoveMatches));
        callback.enqueue(0, "set_personal_data", sb.toString());
    }

    @Override
    public MutableSharedFlow validationFlow() {
        return this.nameFlow;
    }

    @Override
    public void showError(int errorCode) {
        this.activity.showError(errorCode);
    }
}
