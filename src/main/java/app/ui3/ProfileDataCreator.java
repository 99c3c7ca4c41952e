/*
 * Rebuilds a ProfileDataUiState from a Parcel by reading five strings, two ints and a string array
 * in that fixed order. Any null string becomes an empty string and a null array becomes an empty
 * array.
 */
package app.ui3;

import android.os.Parcel;
import android.os.Parcelable;
import app.ui4.NicknameList;

public final class ProfileDataCreator implements Parcelable.Creator<ProfileDataUiState> {
    public ProfileDataCreator() {
    }

    @Override
    public final ProfileDataUiState createFromParcel(Parcel parcel) {
        // Parcel values carry no field names, so the reads must follow the exact order in which
        // the values were written; moving one read shifts every later value.
        String surname = parcel.readString();
        if (surname == null) {
            surname = "";
        }
        String name = parcel.readString();
        if (name == null) {
            name = "";
        }
        String patronymic = parcel.readString();
        if (patronymic == null) {
            patronymic = "";
        }
        String dateOfBirth = parcel.readString();
        if (dateOfBirth == null) {
            dateOfBirth = "";
        }
        String codec = parcel.readString();
        if (codec == null) {
            codec = "";
        }
        int experience = parcel.readInt();
        int extra = parcel.readInt();
        String[] nicknames = parcel.createStringArray();
        if (nicknames == null) {
            nicknames = new String[0];
        }
        return new ProfileDataUiState(surname, name, patronymic, dateOfBirth, codec, experience, extra, new NicknameList(nicknames), 65280);
    }

    @Override
    public final ProfileDataUiState[] newArray(int size) {
        return new ProfileDataUiState[size];
    }
}
