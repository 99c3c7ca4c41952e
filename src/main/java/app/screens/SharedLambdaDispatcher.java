/*
 * Packs many unrelated one-argument callbacks into one Function1 class: kind selects the branch,
 * and target holds the value that the branch captured. Kinds 0 to 3 are state reducers that return
 * a new cars, phones, profile or SBP state built from the captured data. Other kinds clear focus
 * on touch, write to a Compose state, format collections, maps and substrings, map a throwable or
 * signal connectivity completion. Each branch casts both target and the argument to fixed types,
 * so a kind paired with the wrong target fails with ClassCastException.
 */
package app.screens;

import android.view.MotionEvent;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import app.model.BankInfo;
import app.model.Car;
import app.model.PhoneEntry;
import app.model.UserProfile;
import app.phones.ui.LoadStatus;
import app.phones.ui.PendingAction;
import app.phones.ui.PhonesUiState;
import app.ui.Utils2;
import app.ui3.ProfileDataUiState;

import com.google.common.collect.ImmutableList;

import connectivity.ConnectivityStateHolder;
import sbp.SbpStep;
import sbp.SbpUiState;

import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.AbstractMap;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class SharedLambdaDispatcher extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    public SharedLambdaDispatcher(Object obj, int i) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        Object captured = this.target;
        switch (i) {
            // Replaces the whole cars state with a copy of the captured array, no selection and
            // LOADED. The old state is only null-checked.
            case 0:
                CarsUiState carsUiState = (CarsUiState) obj;
                Car[] carsArr = (Car[]) captured;
                ImmutableList cars = ImmutableList.copyOf(carsArr);
                SelectionMode selectingMapper = SelectionMode.NONE;
                LoadState carsAvailable = LoadState.LOADED;
                carsUiState.getClass();
                return new CarsUiState(cars, selectingMapper, carsAvailable);
            // Same reducer for phones: captured entries, LOADED, and no pending action.
            case 1:
                PhonesUiState phonesUiState = (PhonesUiState) obj;
                PhoneEntry[] phonesArr = (PhoneEntry[]) captured;
                ImmutableList phones2 = ImmutableList.copyOf(phonesArr);
                LoadStatus loadStatus = LoadStatus.LOADED;
                PendingAction pendingAction = PendingAction.NONE;
                phonesUiState.getClass();
                return new PhonesUiState(phones2, loadStatus, pendingAction);
            // Copies the captured profile into the form state, turning each null text field into
            // "". The constant mask tells copy$default which of the remaining arguments to ignore
            // in favour of the old values.
            case 2:
                ProfileDataUiState profileSettings = (ProfileDataUiState) obj;
                UserProfile applyProfile = (UserProfile) captured;
                String surnameReq = applyProfile.surname;
                if (surnameReq == null) {
                    surnameReq = "";
                }
                String name = applyProfile.name;
                if (name == null) {
                    name = "";
                }
                String patronymic = applyProfile.patronymic;
                if (patronymic == null) {
                    patronymic = "";
                }
                String dateOfBirth = applyProfile.dateOfBirth;
                if (dateOfBirth == null) {
                    dateOfBirth = "";
                }
                String nickname = applyProfile.nickname;
                if (nickname == null) {
                    nickname = "";
                }
                return ProfileDataUiState.copy$default(profileSettings, surnameReq, name, patronymic, dateOfBirth, nickname, applyProfile.experience, applyProfile.lock, null, false, false, false, false, false, false, 32640);
            // Moves the SBP flow to the BANKS step. A 20-character number keeps characters 10 to
            // 19, while one of 10 or fewer is kept whole because the start is clamped at 0.
            case 3:
                SbpUiState sbpUiState = (SbpUiState) obj;
                BankInfo bankInfo = (BankInfo) captured;
                String orderText = bankInfo.number;
                if (orderText != null) {
                    // keep only the last 10 characters
                    int length = orderText.length();
                    orderText = orderText.substring(Math.max(0, length - 10), length);
                    Intrinsics.checkNotNullExpressionValue(orderText, "substring(...)");
                } else {
                    orderText = "";
                }
                String accountNumber = bankInfo.bankId;
                // A null bankId becomes "", and the mask keeps every other field from the current
                // state.
                return SbpUiState.copy(sbpUiState, null, null, SbpStep.BANKS, orderText, accountNumber == null ? "" : accountNumber, null, null, null, 455);
            case 4:
                // ACTION_DOWN clears the focus. Returning false leaves the touch unconsumed, so normal
                // handling still runs.
                if (((MotionEvent) obj).getAction() == MotionEvent.ACTION_DOWN) {
                    ((FocusManager) captured).clearFocus(false);
                }
                return Boolean.FALSE;
            // Stores the incoming text in the captured Compose state.
            case 5:
                ((MutableState) captured).setValue((String) obj);
                return unit;
            // Formats one element for a collection's string form, printing "(this Collection)"
            // when the element is the collection itself so that self-containing collections do not
            // recurse.
            case 6:
                return obj == ((AbstractCollection) captured) ? "(this Collection)" : String.valueOf(obj);
            // Formats one map entry as "key=value", with "(this Map)" standing in for a key or
            // value that is the map itself.
            case 7:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                AbstractMap map = (AbstractMap) captured;
                map.getClass();
                StringBuilder sb = new StringBuilder();
                Object key = entry.getKey();
                sb.append(key == map ? "(this Map)" : String.valueOf(key));
                sb.append('=');
                Object value = entry.getValue();
                sb.append(value == map ? "(this Map)" : String.valueOf(value));
                return sb.toString();
            // Returns the part of the captured text covered by the inclusive range, so a range of
            // 2..4 gives three characters.
            case 8:
                IntRange it = (IntRange) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return StringsKt.substring((CharSequence) captured, it);
            // Tries to build a copy of th through the captured function. The copy is returned if
            // its message equals th's message or th's toString(), and otherwise null. An exception
            // thrown by the function is wrapped as a failure and also ends as null.
            case 9:
                Throwable th = (Throwable) obj;
                Function1 f = (Function1) captured;
                Object mapped;
                try {
                    Throwable copy = (Throwable) f.invoke(th);
                    mapped = copy;
                    // the copy is kept only if its message still matches the original
                    if (!Intrinsics.areEqual(th.getMessage(), copy.getMessage()) && !Intrinsics.areEqual(copy.getMessage(), th.toString())) {
                        mapped = null;
                    }
                } catch (Throwable failure) {
                    mapped = ResultKt.createFailure(failure);
                }
                return (Throwable) (mapped instanceof Result.Failure ? null : mapped);
            // The throwable is ignored: any completion, normal or failed, just notifies the
            // connectivity holder.
            case 10:
                Throwable cause = (Throwable) obj;
                ((ConnectivityStateHolder) captured).handleCompletion();
                return unit;
            default:
                Throwable error = (Throwable) obj;
                Utils2.ensureNull(captured);
                throw null;
        }
    }
}
