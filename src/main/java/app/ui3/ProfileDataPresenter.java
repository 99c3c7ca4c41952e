/*
 * Implements the profile screen callbacks on top of ProfileDataActivity and its view model.
 * getOptions builds the 52 driving-experience labels, and translate turns a matched year-month-day
 * string into the activity's formatted date. collapse opens a three-wheel date-of-birth dialog
 * seeded from the stored date. refresh validates the current state and either flags the first
 * empty field or hands every value to save. translate and collapse share the static
 * DeviceConstants.DATE_MATCHER, reset it before each use, and both read groups 1, 2 and 3 as year,
 * month and day.
 */
package app.ui3;

import activities.BaseActivity;
import activities.profileData.ProfileDataActivity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;
import app.AppUtils;
import app.sound.DeviceConstants;
import app.download2.DownloadHelper;
import java.util.Calendar;
import java.util.regex.Matcher;
import kankan.wheel.widget.WheelView;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.ui.CalendarDayAdapter;
import app.ui.CancelListener;
import app.ui.PickerDialogClickListener;
import app.ui.TextCellAdapter;
import app.ui4.EmptyCallback;
import app.ui4.EmptyCallbackHolder;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ProfileDataPresenter implements ProfileCallbacks {
    public final ProfileDataActivity activity;

    public ProfileDataPresenter(ProfileDataActivity profileDataActivity) {
        activity = profileDataActivity;
    }

    @Override
    public final String[] getOptions() {
        ProfileDataActivity profileDataActivity = this.activity;
        profileDataActivity.getProfileViewModel();
        String[] labels = new String[52];
        // Index 0 gets the under-a-year label, and for index 1 to 50 the label shows that many
        // years.
        for (int index = 0; index < 52; index++) {
            String label;
            if (index == 0) {
                label = profileDataActivity.getResources().getString(StringIds.ExperienceLessThanAYear);
            } else {
                int years;
                boolean orMore;
                // The last entry stands for "50 years or more"
                if (index >= 51) {
                    years = index - 1;
                    orMore = true;
                } else {
                    orMore = false;
                    years = index;
                }
                // The form follows the count. Counts 5 to 20 and any count ending in 0 or 5 to 9
                // take the 0_5_9_10 form. Other counts ending in 1 take the singular form, and the
                // rest, ending in 2 to 4, take the 2_4 form. For example, 11 gives 0_5_9_10, 21
                // the singular, 23 gives 2_4, and index 51 (years 50, last digit 0) gives
                // 0_5_9_10_or_more.
                int lastDigit = years % 10;
                int resId = 5 <= years && years < 21 || lastDigit == 0 || lastDigit >= 5
                        ? orMore ? StringIds.Experience_years_0_5_9_10_or_more : StringIds.Experience_years_0_5_9_10
                        : lastDigit == 1 ? orMore ? StringIds.Experience_year_or_more : StringIds.Experience_year
                        : orMore ? StringIds.Experience_years_2_4_or_more : StringIds.Experience_years_2_4;
                // years is the single format argument of the chosen string.
                label = profileDataActivity.getResources().getString(resId, Integer.valueOf(years));
            }
            labels[index] = label;
        }
        return labels;
    }

    @Override
    public final String translate(String str) {
        BaseActivity baseActivity = this.activity;
        Matcher matcher = DeviceConstants.DATE_MATCHER;
        // Resetting drops any state left by an earlier use of the shared matcher; find then looks
        // for the pattern anywhere in str.
        matcher.reset(str);
        if (matcher.find()) {
            try {
                Calendar instance = Calendar.getInstance(DeviceConstants.RUSSIA_LOCALE);
                instance.set(Calendar.DAY_OF_MONTH, 1);
                String year = matcher.group(1);
                instance.set(Calendar.YEAR, Integer.parseInt(year, 10));
                String month = matcher.group(2);
                // The month group is 1-based text and Calendar months are 0-based, so a group of
                // 03 becomes 2.
                instance.set(Calendar.MONTH, Integer.parseInt(month, 10) - 1);
                String day = matcher.group(3);
                instance.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day, 10));
                return baseActivity.formatDate(instance);
            } catch (Throwable th) {
                AppUtils.recordException(th);
            }
        }
        return "";
    }

    @Override
    public final void collapse() {
        ProfileDataActivity profileDataActivity = this.activity;
        // The base is the current UTC moment moved back 80 years. Its year becomes startYear, and
        // a stored year is turned into a wheel index by subtracting startYear.
        Calendar instance = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE);
        instance.add(Calendar.YEAR, -80);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 1);
        int startYear = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        // Defaults used when no stored date matches: the current month and the zero-based current
        // day. The year wheel starts at index 62.
        int day = instance.get(Calendar.DAY_OF_MONTH) - 1;
        String dateOfBirth = ((ProfileDataUiState) profileDataActivity.getProfileViewModel().uiStateHolder.getValue()).dateOfBirth;
        Matcher matcher = DeviceConstants.DATE_MATCHER;
        matcher.reset(dateOfBirth);
        boolean found = matcher.find();
        int yearIndex = 62;
        if (found) {
            try {
                String group = matcher.group(1);
                // The year index is clamped to 0..62. A stored year 30 after startYear selects 30,
                // one before startYear selects 0, and one 70 after selects 62. Month and day
                // become zero-based indexes.
                yearIndex = Math.max(0, Math.min(62, Integer.parseInt(group, 10) - startYear));
                String monthGroup = matcher.group(2);
                month = Integer.parseInt(monthGroup, 10) - 1;
                String dayGroup = matcher.group(3);
                day = Integer.parseInt(dayGroup, 10) - 1;
            } catch (Throwable th) {
                AppUtils.recordException(th);
            }
        }
        XAlertDialog.Builder builder;
        try {
            // Any open dialog is dismissed before a new builder is made. If either step throws,
            // the error is recorded, a retry message is shown and no dialog opens.
            profileDataActivity.dismissDialog();
            builder = profileDataActivity.createDialogBuilder(0);
        } catch (Throwable th) {
            AppUtils.recordException(th);
            profileDataActivity.showMessage(StringIds.ErrorTryAgain);
            return;
        }
        XAlertController.AlertParams alertParams = builder.b;
        try {
            LayoutInflater from = LayoutInflater.from(alertParams.a);
            builder.h(StringIds.DateOfBirth);
            View inflate = from.inflate(LayoutIds.dialog_date_of_birth, null);
            WheelView dayWheel = (WheelView) inflate.findViewById(ResourceIds.Day);
            WheelView monthWheel = (WheelView) inflate.findViewById(ResourceIds.Month);
            WheelView yearWheel = (WheelView) inflate.findViewById(ResourceIds.Year);
            CalendarDayAdapter yearAdapter = new CalendarDayAdapter(from, startYear, 1);
            yearWheel.setVisibleItems(7);
            yearWheel.setViewAdapter(yearAdapter);
            yearWheel.e(yearIndex, false, false);
            TextCellAdapter monthAdapter = new TextCellAdapter(from, profileDataActivity.getMonthNames());
            monthWheel.setVisibleItems(7);
            monthWheel.setViewAdapter(monthAdapter);
            // Month and day selections are capped at the last adapter entry, so a too-large stored
            // value still lands on a valid row.
            monthWheel.e(Math.min(month, monthAdapter.getCount() - 1), false, false);
            TextCellAdapter dayAdapter = new TextCellAdapter(profileDataActivity, from, 1);
            dayWheel.setVisibleItems(7);
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.e(Math.min(day, dayAdapter.getCount() - 1), false, false);
            // All three wheels get the same callback instance from EmptyCallbackHolder.
            EmptyCallback value = (EmptyCallback) EmptyCallbackHolder.EMPTY_CALLBACK.getValue();
            yearWheel.a(value);
            monthWheel.a(value);
            dayWheel.a(value);
            int shadowTop;
            int shadowBottom;
            // buildStoreSourceIds selects the dark shadow drawables; otherwise the regular dialog
            // shadows are used.
            if (profileDataActivity.buildStoreSourceIds) {
                shadowTop = DrawableRes.wheel_shadow_top_dialog_dark;
                shadowBottom = DrawableRes.wheel_shadow_bottom_dialog_dark;
            } else {
                shadowTop = DrawableRes.wheel_shadow_top_dialog;
                shadowBottom = DrawableRes.wheel_shadow_bottom_dialog;
            }
            yearWheel.f(shadowTop, shadowBottom);
            monthWheel.f(shadowTop, shadowBottom);
            dayWheel.f(shadowTop, shadowBottom);
            alertParams.q = inflate;
            // The OK handler receives the three wheels and startYear, the same base used above to
            // compute yearIndex. Cancel has no listener of its own.
            builder.f(StringIds.OK, new PickerDialogClickListener(profileDataActivity, yearWheel, monthWheel, dayWheel, startYear));
            builder.d(StringIds.Cancel, null);
            alertParams.m = new CancelListener(profileDataActivity);
            alertParams.l = true;
            Dialog create = builder.i();
            // The created dialog is kept on the activity as currentDialog, and a touch outside it
            // does not cancel it.
            profileDataActivity.currentDialog = create;
            create.setCanceledOnTouchOutside(false);
            DownloadHelper.clearWindowBlur(create);
        } catch (Throwable th2) {
            // A failure while building or showing the dialog is recorded and the retry message is
            // shown.
            AppUtils.recordException(th2);
            profileDataActivity.showMessage(StringIds.ErrorTryAgain);
        }
    }

    @Override
    public final void expand() {
        // Only shows the personal-data lock message; no state changes.
        this.activity.showMessage(StringIds.PersonalDataLockMsg);
    }

    @Override
    public final void dismiss() {
        this.activity.finish();
    }

    @Override
    public final void refresh() {
        UiStateViewModel profileViewModel = this.activity.getProfileViewModel();
        ProfileDataUiState value = (ProfileDataUiState) profileViewModel.uiStateHolder.getValue();
        String surname = value.surname;
        String name = value.name;
        String patronymic = value.patronymic;
        String dateOfBirth = value.dateOfBirth;
        int experience = value.experience;
        // The codec passed to save is read from the state's nickname field.
        String codec = value.nickname;
        // Checks run in a fixed order and stop at the first failure: surname, name, patronymic,
        // date of birth, then experience above zero. surnameError starts true because the surname
        // branch keeps that value, and every other branch sets it false. Example: a filled surname
        // and an empty name set only nameError.
        boolean surnameError = true;
        boolean nameError = false;
        boolean patronymicError;
        boolean dateError;
        boolean experienceError;
        int messageId;
        if (surname.length() == 0) {
            messageId = StringIds.InputSurname;
            patronymicError = false;
            dateError = false;
            experienceError = false;
        } else if (name.length() == 0) {
            messageId = StringIds.InputName;
            patronymicError = false;
            dateError = false;
            experienceError = false;
            nameError = true;
            surnameError = false;
        } else if (patronymic.length() == 0) {
            messageId = StringIds.InputPatronymic;
            patronymicError = true;
            surnameError = false;
            dateError = false;
            experienceError = false;
        } else if (dateOfBirth.length() == 0) {
            messageId = StringIds.SpecifyDateOfBirth;
            dateError = true;
            patronymicError = false;
            surnameError = false;
            experienceError = false;
        } else if (experience <= 0) {
            messageId = StringIds.SpecifyDrivingExperience;
            experienceError = true;
            patronymicError = false;
            surnameError = false;
            dateError = false;
        } else {
            patronymicError = false;
            surnameError = false;
            messageId = 0;
            dateError = false;
            experienceError = false;
        }
        MutableStateFlow uiState = profileViewModel.uiState;
        // On a failed check the five error flags are written into the state and only the error
        // message is shown; save is not called.
        if (messageId != 0) {
            Object current;
            // Repeats until uiState.compareAndSet accepts a copy built from the value just read, so
            // the change always starts from the latest read.
            do {
                current = uiState.getValue();
            } while (!uiState.compareAndSet(current, ProfileDataUiState.copy$default((ProfileDataUiState) current, null, null, null,
                    null, null, 0, 0, null, surnameError, nameError, patronymicError, dateError, experienceError, false,
                    33791)));
            profileViewModel.events.showError(messageId);
            return;
        }
        // On success every error flag is cleared and the last boolean slot is set to true in one
        // atomic update. That update happens before save is called with the values read at the
        // start.
        Object current;
        do {
            current = uiState.getValue();
        } while (!uiState.compareAndSet(current, ProfileDataUiState.copy$default((ProfileDataUiState) current, null, null, null,
                null, null, 0, 0, null, false, false, false, false, false, true, 32767)));
        profileViewModel.events.save(experience, surname, name, patronymic, dateOfBirth, codec);
    }
}
