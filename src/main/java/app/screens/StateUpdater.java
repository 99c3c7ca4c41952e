/*
 * Provides state-transform functions that write the stored list into one screen's UI state and
 * reset that state's busy marker. The int chosen at construction routes invoke to cars, phones,
 * nickname or SBP state. The same int also picks the exact copy variant inside each method. Each
 * method builds its result through a copy call or a constructor, passing the list through
 * ImmutableList.copyOf or toArray.
 */
package app.screens;

import com.google.common.collect.ImmutableList;

import app.phones.ui.LoadStatus;
import app.phones.ui.PendingAction;
import app.phones.ui.PhonesUiState;
import app.ui3.ProfileDataUiState;
import app.ui4.NicknameList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import sbp.BusyState;
import sbp.SbpStep;
import sbp.SbpUiState;

import java.util.Collection;
import java.util.List;

public final class StateUpdater extends Lambda implements Function1 {
    /**
     * Depending on the variant, this list holds cars, phones, nickname Strings or SBP entries.
     */
    public final List cars;
    /**
     * Variant selector: 0 to 2 mean cars, 3 and 4 phones, 5 and 6 nicknames, and 7, 8 and anything
     * else SBP.
     */
    public final int debounceDelayMillis;

    public StateUpdater(int i, List list) {
        super(1);
        this.debounceDelayMillis = i;
        this.cars = list;
    }

    public final CarsUiState withCars(CarsUiState carsUiState) {
        SelectionMode selectionMode = SelectionMode.NONE;
        switch (this.debounceDelayMillis) {
            case 2:
                // ImmutableList.copyOf takes a snapshot, so later changes to the source list do
                // not reach the state. A null element makes it throw NullPointerException.
                ImmutableList copyOf = ImmutableList.copyOf((Collection) this.cars);
                LoadState loadState = LoadState.LOADED;
                carsUiState.getClass();
                // Variant 2 discards the previous state entirely, building one with the new list,
                // busy NONE and status LOADED. Variants 0 and 1 keep the old status and set only
                // the list and NONE.
                return new CarsUiState(copyOf, selectionMode, loadState);
            default:
                return CarsUiState.copy(carsUiState, ImmutableList.copyOf((Collection) this.cars), selectionMode, null, 4);
        }
    }

    public final PhonesUiState withPhones(PhonesUiState phonesUiState) {
        PendingAction pendingAction = PendingAction.NONE;
        switch (this.debounceDelayMillis) {
            case 3:
                // Variant 3 copies the old state with the new list and pendingAction NONE, passing
                // null for the load status. Variant 4 rebuilds the state as LOADED.
                return PhonesUiState.copy(phonesUiState, ImmutableList.copyOf((Collection) this.cars), null, pendingAction, 2);
            default:
                ImmutableList copyOf = ImmutableList.copyOf((Collection) this.cars);
                LoadStatus loadStatus = LoadStatus.LOADED;
                phonesUiState.getClass();
                return new PhonesUiState(copyOf, loadStatus, pendingAction);
        }
    }

    public final ProfileDataUiState withNicknames(ProfileDataUiState profileDataUiState) {
        switch (this.debounceDelayMillis) {
            case 5:
                // toArray(new String[0]) requires every element to be a String and otherwise
                // throws ArrayStoreException. Variants 5 and 6 differ only in the copy mask.
                return ProfileDataUiState.copy(profileDataUiState, null, null, null, null, null, 0, 0, new NicknameList((String[]) this.cars.toArray(new String[0])), false, false, false, false, false, false, 65151);
            default:
                return ProfileDataUiState.copy(profileDataUiState, null, null, null, null, null, 0, 0, new NicknameList((String[]) this.cars.toArray(new String[0])), false, false, false, false, false, false, 64895);
        }
    }

    public final Object invoke(Object obj) {
        switch (this.debounceDelayMillis) {
            case 0:
                return withCars((CarsUiState) obj);
            case 1:
                return withCars((CarsUiState) obj);
            case 2:
                return withCars((CarsUiState) obj);
            case 3:
                return withPhones((PhonesUiState) obj);
            case 4:
                return withPhones((PhonesUiState) obj);
            case 5:
                return withNicknames((ProfileDataUiState) obj);
            case 6:
                return withNicknames((ProfileDataUiState) obj);
            case 7:
                return withSelection((SbpUiState) obj);
            case 8:
                return withSelection((SbpUiState) obj);
            // Values of 9 and above, and negative values, also reach withSelection.
            default:
                return withSelection((SbpUiState) obj);
        }
    }

    public final SbpUiState withSelection(SbpUiState sbpUiState) {
        LoadState loadState = LoadState.LOADED;
        BusyState busyState = BusyState.NONE;
        switch (this.debounceDelayMillis) {
            case 7:
                // Variant 7 sets the first list slot and moves the step to PHONES. Variant 8 sets
                // the same slot without changing the step. Any other value fills the second list
                // slot instead. All of them mark the state LOADED with busy NONE.
                return SbpUiState.copy(sbpUiState, ImmutableList.copyOf((Collection) this.cars), null, SbpStep.PHONES, null, null, loadState, null, busyState, 182);
            case 8:
                return SbpUiState.copy(sbpUiState, ImmutableList.copyOf((Collection) this.cars), null, null, null, null, loadState, null, busyState, 190);
            default:
                return SbpUiState.copy(sbpUiState, null, ImmutableList.copyOf((Collection) this.cars), null, null, null, null, loadState, busyState, 125);
        }
    }
}
