/*
 * Holds the state of the cars screen: the car list, a SelectionMode and a LoadState. Equality,
 * hashing and toString cover all three fields. Changes are made by building a new instance with
 * copy$default, never by mutating one.
 */
package app.screens;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Car;

import com.google.common.collect.ImmutableList;

import kotlin.jvm.internal.Intrinsics;

public final class CarsUiState implements Parcelable {
    public static final ListStateCreator CREATOR = new ListStateCreator();
    public final ImmutableList cars;
    public final SelectionMode busy;
    public final LoadState loadStatus;

    /**
     * In the mask, bit 1 replaces cars with an empty list, bit 2 gives SelectionMode.NONE and bit
     * 4 gives LoadState.NONE. A clear enum bit passes null, so mask 7 is the usual full-default
     * call.
     */
    public CarsUiState(ImmutableList cars, int i) {
        this((i & 1) != 0 ? ImmutableList.of() : cars, (i & 2) != 0 ? SelectionMode.NONE : null, (i & 4) != 0 ? LoadState.NONE : null);
    }

    public CarsUiState(ImmutableList cars, SelectionMode busy, LoadState loadStatus) {
        this.cars = cars;
        this.busy = busy;
        this.loadStatus = loadStatus;
    }

    /** copy$default under the name callers use. */
    public static CarsUiState copy(CarsUiState carsUiState, ImmutableList cars, SelectionMode busy, LoadState loadStatus, int i) {
        return copy$default(carsUiState, cars, busy, loadStatus, i);
    }

    /**
     * Each set mask bit keeps that field from the source state, and each clear bit takes the
     * argument. Mask 6 therefore keeps busy and loadStatus and replaces only cars.
     */
    public static CarsUiState copy$default(CarsUiState carsUiState, ImmutableList cars, SelectionMode busy, LoadState loadStatus, int i) {
        if ((i & 1) != 0) {
            cars = carsUiState.cars;
        }
        SelectionMode selectingMapper2 = busy;
        if ((i & 2) != 0) {
            selectingMapper2 = carsUiState.busy;
        }
        LoadState loadStatus2 = loadStatus;
        if ((i & 4) != 0) {
            loadStatus2 = carsUiState.loadStatus;
        }
        carsUiState.getClass();
        return new CarsUiState(cars, selectingMapper2, loadStatus2);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarsUiState)) {
            return false;
        }
        CarsUiState carsUiState = (CarsUiState) obj;
        // The list is compared by element equality and the two enums by identity.
        return Intrinsics.areEqual(this.cars, carsUiState.cars) && this.busy == carsUiState.busy && this.loadStatus == carsUiState.loadStatus;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier scheme over cars, busy and loadStatus, matching the fields
        // that equals compares.
        return this.loadStatus.hashCode() + ((this.busy.hashCode() + (this.cars.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "CarsUiState(cars=" + this.cars + ", busy=" + this.busy + ", loadStatus=" + this.loadStatus + ")";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Only the cars are written, as an array of Car, while busy and loadStatus are not put in
        // the parcel.
        parcel.writeParcelableArray((Parcelable[]) this.cars.toArray(new Car[0]), i);
    }
}
