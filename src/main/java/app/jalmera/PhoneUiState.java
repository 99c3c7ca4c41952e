package app.jalmera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

import app.model.PhoneEntry;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneUiState implements Parcelable {
    public static final PhoneUiStateCreator CREATOR;
    public final ImmutableList phones;
    public final ProcessState process;
    public final LoadStatus loadStatus;
    /**
     * Argument order is phones, loadStatus, process, which differs from the field order.
     */
    public PhoneUiState(ImmutableList phones, LoadStatus loadStatus, ProcessState process) {
        super();
        this.phones = phones;
        this.loadStatus = loadStatus;
        this.process = process;
    }

    /**
     * Read back from a parcel: only the phones are written, so loadStatus and process start at NONE.
     */
    public PhoneUiState(Parcel parcel) {
        this(readPhones(parcel), LoadStatus.NONE, ProcessState.NONE);
    }

    private static ImmutableList readPhones(Parcel parcel) {
        Parcelable[] parcelables = parcel.readParcelableArray(PhoneUiState.class.getClassLoader());
        if (parcelables == null) {
            return ImmutableList.of();
        }
        ImmutableList.Builder phones = ImmutableList.builder();
        for (Parcelable parcelable : parcelables) {
            // writeToParcel writes PhoneEntry elements only; a null slot is left out.
            if (parcelable != null) {
                phones.add((PhoneEntry) parcelable);
            }
        }
        return phones.build();
    }

    // Each set bit in mask keeps the corresponding field of state instead of the given value
    public static PhoneUiState copy(PhoneUiState state, ImmutableList phones, LoadStatus loadStatus, ProcessState process, int mask) {
        // Example: mask 3 keeps phones and loadStatus and takes process from the argument. Mask 7
        // returns an equal copy.
        ImmutableList newPhones = (mask & 1) != 0 ? state.phones : phones;
        LoadStatus newLoadStatus = (mask & 2) != 0 ? state.loadStatus : loadStatus;
        ProcessState newProcess = (mask & 4) != 0 ? state.process : process;
        return new PhoneUiState(newPhones, newLoadStatus, newProcess);
    }

    @Override  // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override  // java.lang.Object
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof PhoneUiState)) {
            return false;
        }
        PhoneUiState state = (PhoneUiState) other;
        if(!Intrinsics.areEqual(this.phones, state.phones)) {
            return false;
        }
        if(this.loadStatus != state.loadStatus) {
            return false;
        }
        return this.process == state.process;
    }

    @Override  // java.lang.Object
    public int hashCode() {
        // Computes (phones * 31 + loadStatus) * 31 + process over the same three fields equals
        // compares. A null field throws here.
        return this.process.hashCode() + (this.loadStatus.hashCode() + this.phones.hashCode() * 0x1F) * 0x1F;
    }

    @Override  // java.lang.Object
    public String toString() {
        return "SberbankPhoneUiState(phones=" + this.phones + ", loadStatus=" + this.loadStatus + ", process=" + this.process + ')';
    }

    @Override  // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Only phones is written, as a PhoneEntry array. An element of any other type makes
        // toArray throw ArrayStoreException.
        Object[] tmp = new PhoneEntry[0];
        dest.writeParcelableArray(((Parcelable[])this.phones.toArray(tmp)), flags);
    }

    static {
        CREATOR = new PhoneUiStateCreator();
    }
}
