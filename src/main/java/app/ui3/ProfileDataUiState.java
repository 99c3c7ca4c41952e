/*
 * Holds an immutable snapshot of a profile form: five text fields, experience and lock values,
 * nickname choices, two loading flags, five per-field failure flags and a progress flag. New
 * states come from copy$default, whose bit mask picks which fields carry over from an existing
 * state. The mask constructor builds a starting state with defaults. equals, hashCode and toString
 * cover all sixteen fields, but writeToParcel writes only the first eight and none of the flags.
 */
package app.ui3;

import android.os.Parcel;
import android.os.Parcelable;
import app.ui.Utils2;
import app.ui4.NicknameList;
import app.util.AppHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileDataUiState implements Parcelable {
    /**
     * Parcelable looks up this static CREATOR to rebuild instances, and its reads must follow the
     * order writeToParcel uses.
     */
    public static final ProfileDataCreator CREATOR = new ProfileDataCreator();
    /**
     * The mask constructor defaults experience to -1 and lock to 0, so -1 can mark an experience
     * not yet chosen.
     */
    public final int experience;
    public final int lock;
    public final boolean loadingData;
    public final boolean loadingNicknames;
    public final String name;
    public final NicknameList nicknameOptions;
    public final boolean surnameFailure;
    public final boolean nameFailure;
    public final boolean patronymicFailure;
    public final boolean dateOfBirthFailure;
    public final boolean experienceFailure;
    public final boolean showProgress;
    public final String nickname;
    public final String patronymic;
    public final String dateOfBirth;
    public final String surname;

    /**
     * Stores every argument as given, without validation. hashCode calls surname.hashCode() and
     * nicknameOptions.hashCode() directly, and writeToParcel reads nicknameOptions.items, so both
     * must be non-null.
     */
    public ProfileDataUiState(String surname, String name, String patronymic, String dateOfBirth, String nickname, int experience, int lock, NicknameList nicknameOptions, boolean loadingNicknames, boolean loadingData, boolean surnameFailure, boolean nameFailure, boolean patronymicFailure, boolean dateOfBirthFailure, boolean experienceFailure, boolean showProgress) {
        this.surname = surname;
        this.name = name;
        this.patronymic = patronymic;
        this.dateOfBirth = dateOfBirth;
        this.nickname = nickname;
        this.experience = experience;
        this.lock = lock;
        this.nicknameOptions = nicknameOptions;
        this.loadingNicknames = loadingNicknames;
        this.loadingData = loadingData;
        this.surnameFailure = surnameFailure;
        this.nameFailure = nameFailure;
        this.patronymicFailure = patronymicFailure;
        this.dateOfBirthFailure = dateOfBirthFailure;
        this.experienceFailure = experienceFailure;
        this.showProgress = showProgress;
    }

    /**
     * Each set bit replaces the matching argument with a default. Bits 1 to 16 give empty strings,
     * 32 gives experience -1, 64 gives lock 0 and 128 an empty NicknameList. Bits 256 and 512
     * instead set the two loading flags to true, and all failure and progress flags start false.
     * For example, mask 255 with null arguments gives empty text, experience -1, lock 0, no
     * nicknames and both loading flags false.
     */
    public ProfileDataUiState(String surname, String name, String patronymic, String dateOfBirth, String nickname, int experience, int lock, NicknameList nicknameOptions, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? "" : surname,
                (defaultsMask & 2) != 0 ? "" : name,
                (defaultsMask & 4) != 0 ? "" : patronymic,
                (defaultsMask & 8) != 0 ? "" : dateOfBirth,
                (defaultsMask & 16) != 0 ? "" : nickname,
                (defaultsMask & 32) != 0 ? -1 : experience,
                (defaultsMask & 64) != 0 ? 0 : lock,
                (defaultsMask & 128) != 0 ? new NicknameList(new String[0]) : nicknameOptions,
                (defaultsMask & 256) != 0,
                (defaultsMask & 512) != 0,
                false, false, false, false, false, false);
    }

    /** copy$default under the name callers use. */
    public static ProfileDataUiState copy(ProfileDataUiState state, String surname, String name, String patronymic, String dateOfBirth, String nickname, int experience, int lock, NicknameList nicknameOptions, boolean surnameFailure, boolean nameFailure, boolean patronymicFailure, boolean dateOfBirthFailure, boolean experienceFailure, boolean showProgress, int mask) {
        // Delegates unchanged to copy$default, so the same mask rules apply.
        return copy$default(state, surname, name, patronymic, dateOfBirth, nickname, experience, lock, nicknameOptions, surnameFailure, nameFailure, patronymicFailure, dateOfBirthFailure, experienceFailure, showProgress, mask);
    }

    // A set bit in mask keeps the field of state, a clear bit takes the given value.
    public static ProfileDataUiState copy$default(ProfileDataUiState state, String surname, String name, String patronymic, String dateOfBirth, String nickname, int experience, int lock, NicknameList nicknameOptions, boolean surnameFailure, boolean nameFailure, boolean patronymicFailure, boolean dateOfBirthFailure, boolean experienceFailure, boolean showProgress, int mask) {
        // Bits 1 through 32768 follow constructor field order. For example, mask 49119 sets every
        // bit except 32 and 16384, so only experience and experienceFailure are taken from the
        // arguments.
        String newSurname = (mask & 1) != 0 ? state.surname : surname;
        String newName = (mask & 2) != 0 ? state.name : name;
        String newPatronymic = (mask & 4) != 0 ? state.patronymic : patronymic;
        String newDateOfBirth = (mask & 8) != 0 ? state.dateOfBirth : dateOfBirth;
        String newNickname = (mask & 16) != 0 ? state.nickname : nickname;
        int newExperience = (mask & 32) != 0 ? state.experience : experience;
        int newLock = (mask & 64) != 0 ? state.lock : lock;
        NicknameList newNicknameOptions = (mask & 128) != 0 ? state.nicknameOptions : nicknameOptions;
        // There are no loading parameters, so a clear 256 or 512 bit resets that flag to false
        // instead of taking a value.
        boolean newLoadingNicknames = (mask & 256) != 0 ? state.loadingNicknames : false;
        boolean newLoadingData = (mask & 512) != 0 ? state.loadingData : false;
        boolean newSurnameFailure = (mask & 1024) != 0 ? state.surnameFailure : surnameFailure;
        boolean newNameFailure = (mask & 2048) != 0 ? state.nameFailure : nameFailure;
        boolean newPatronymicFailure = (mask & 4096) != 0 ? state.patronymicFailure : patronymicFailure;
        boolean newDateOfBirthFailure = (mask & 8192) != 0 ? state.dateOfBirthFailure : dateOfBirthFailure;
        boolean newExperienceFailure = (mask & 16384) != 0 ? state.experienceFailure : experienceFailure;
        boolean newShowProgress = (mask & 32768) != 0 ? state.showProgress : showProgress;
        return new ProfileDataUiState(newSurname, newName, newPatronymic, newDateOfBirth, newNickname, newExperience, newLock, newNicknameOptions, newLoadingNicknames, newLoadingData, newSurnameFailure, newNameFailure, newPatronymicFailure, newDateOfBirthFailure, newExperienceFailure, newShowProgress);
    }

    @Override
    public final int describeContents() {
        // Returning 0 declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProfileDataUiState)) {
            return false;
        }
        ProfileDataUiState profileDataUiState = (ProfileDataUiState) other;
        // Compares all sixteen fields. Intrinsics.areEqual treats two nulls as equal, and
        // nicknameOptions is compared by its own equals.
        return Intrinsics.areEqual(this.surname, profileDataUiState.surname)
                && Intrinsics.areEqual(this.name, profileDataUiState.name)
                && Intrinsics.areEqual(this.patronymic, profileDataUiState.patronymic)
                && Intrinsics.areEqual(this.dateOfBirth, profileDataUiState.dateOfBirth)
                && Intrinsics.areEqual(this.nickname, profileDataUiState.nickname)
                && this.experience == profileDataUiState.experience
                && this.lock == profileDataUiState.lock
                && Intrinsics.areEqual(this.nicknameOptions, profileDataUiState.nicknameOptions)
                && this.loadingNicknames == profileDataUiState.loadingNicknames
                && this.loadingData == profileDataUiState.loadingData
                && this.surnameFailure == profileDataUiState.surnameFailure
                && this.nameFailure == profileDataUiState.nameFailure
                && this.patronymicFailure == profileDataUiState.patronymicFailure
                && this.dateOfBirthFailure == profileDataUiState.dateOfBirthFailure
                && this.experienceFailure == profileDataUiState.experienceFailure
                && this.showProgress == profileDataUiState.showProgress;
    }

    @Override
    public final int hashCode() {
        // Folds fields in the same order as equals, starting from surname.hashCode() * 31. Each
        // helper call receives the field, the running result and 31. The nickname step adds before
        // multiplying, and the final showProgress hash is added without a further multiply.
        int result = this.surname.hashCode() * 31;
        result = AppHelpers.hashString(this.name, result, 31);
        result = AppHelpers.hashString(this.patronymic, result, 31);
        result = AppHelpers.hashString(this.dateOfBirth, result, 31);
        result = AppHelpers.hashString(this.nickname, result, 31);
        result = AppHelpers.hashInt(this.experience, result, 31);
        result = AppHelpers.hashInt(this.lock, result, 31);
        result = (this.nicknameOptions.hashCode() + result) * 31;
        result = Utils2.combineBoolHash(this.loadingNicknames, result, 31);
        result = Utils2.combineBoolHash(this.loadingData, result, 31);
        result = Utils2.combineBoolHash(this.surnameFailure, result, 31);
        result = Utils2.combineBoolHash(this.nameFailure, result, 31);
        result = Utils2.combineBoolHash(this.patronymicFailure, result, 31);
        result = Utils2.combineBoolHash(this.dateOfBirthFailure, result, 31);
        result = Utils2.combineBoolHash(this.experienceFailure, result, 31);
        return Boolean.hashCode(this.showProgress) + result;
    }

    @Override
    public final String toString() {
// Labels do not match field names: surname prints as currentSurname, nicknameOptions as nicknames
// and dateOfBirthFailure as isDataOfBirthFailur.
return "ProfileDataUiState(currentSurname=" + this.surname + ", currentName=" + this.name + ", currentPatronymic=" + this.patronymic + ", currentDateOfBirth=" + this.dateOfBirth + ", currentNickname=" + this.nickname + ", currentExperience=" + this.experience + ", currentLock=" + this.lock + ", nicknames=" + this.nicknameOptions + ", loadingNicknames=" + this.loadingNicknames + ", loadingData=" + this.loadingData + ", isSurnameFailur=" + this.surnameFailure + ", isNameFailur=" + this.nameFailure + ", isPatronymicFailur=" + this.patronymicFailure + ", isDataOfBirthFailur=" + this.dateOfBirthFailure + ", isExperienceFailur=" + this.experienceFailure + ", showProgress=" + this.showProgress + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes five strings, two ints, then the nickname array, in that order. None of the eight
        // boolean flags is written.
        parcel.writeString(this.surname);
        parcel.writeString(this.name);
        parcel.writeString(this.patronymic);
        parcel.writeString(this.dateOfBirth);
        parcel.writeString(this.nickname);
        parcel.writeInt(this.experience);
        parcel.writeInt(this.lock);
        // The cast throws ClassCastException if items does not hold a String array.
        parcel.writeStringArray((String[]) this.nicknameOptions.items);
    }
}
