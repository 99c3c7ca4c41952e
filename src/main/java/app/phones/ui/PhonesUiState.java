/*
 * Holds the phone list with its load status and pending action. It is the value of the view
 * model's state flow and what the view model saves in SavedStateHandle. writeToParcel stores only
 * the phones, as a PhoneEntry array. The parcel constructor reads them back through readPhones and
 * uses the mask constructor to reset both enums to NONE. Changes are made through copy$default,
 * which builds a new instance, so existing snapshots are never modified.
 */
package app.phones.ui;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.PhoneEntry;
import app.ui.PlatformCompat;

import com.google.common.collect.ImmutableList;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable snapshot of the phone-list screen state. Only the phone list is
 * written to a parcel.
 */
public final class PhonesUiState implements Parcelable {
    /**
     * Android finds this static CREATOR by name when it reads the object from a parcel.
     */
    public static final PhonesStateCreator CREATOR = new PhonesStateCreator();

    public final ImmutableList phones;
    public final LoadStatus loadStatus;
    public final PendingAction pendingAction;

    public PhonesUiState(ImmutableList phones, LoadStatus loadStatus, PendingAction pendingAction) {
        this.phones = phones;
        this.loadStatus = loadStatus;
        this.pendingAction = pendingAction;
    }

    /** Each set bit of {@code mask} replaces the matching argument with its default. */
    public PhonesUiState(ImmutableList phones, int mask) {
        // Mask 7 gives an empty list with NONE and NONE, the view model's state when nothing is
        // saved. Mask 6 keeps the given phones and resets only the two enums.
        this((mask & 1) != 0 ? ImmutableList.of() : phones,
                (mask & 2) != 0 ? LoadStatus.NONE : null,
                (mask & 4) != 0 ? PendingAction.NONE : null);
    }

    public PhonesUiState(Parcel parcel) {
        // Mask 6 keeps the parcelled phones, so a restored state always shows the list as not
        // loading and idle.
        this(readPhones(parcel), 6);
    }

    private static ImmutableList readPhones(Parcel parcel) {
        ClassLoader loader = PhonesUiState.class.getClassLoader();
        Parcelable[] parcelables;
        // On API 34 and later a helper reads the typed array. Older versions read a plain
        // Parcelable array, which is copied into a PhoneEntry array so the cast below succeeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            parcelables = (Parcelable[]) PlatformCompat.readPhoneEntryArray(parcel, loader);
        } else {
            parcelables = parcel.readParcelableArray(loader);
            if (parcelables != null) {
                int length = parcelables.length;
                // An empty array is treated like a missing one, and both end as the empty list at
                // the bottom.
                if (length <= 0) {
                    parcelables = null;
                }
                if (parcelables != null) {
                    PhoneEntry[] copy = new PhoneEntry[length];
                    int i = 0;
                    while (i < length) {
                        // Each element is cast one at a time; a parcelled object of another type
                        // throws ClassCastException here.
                        copy[i] = (PhoneEntry) parcelables[i];
                        i++;
                    }
                    parcelables = copy;
                } else {
                    parcelables = null;
                }
            } else {
                parcelables = null;
            }
        }

        PhoneEntry[] nonNull = (PhoneEntry[]) parcelables;
        if (nonNull != null) {
            // Guava's copyOf makes an immutable copy and throws on null elements.
            ImmutableList phoneList = ImmutableList.copyOf(
                    ArraysKt.asList(nonNull));
            if (phoneList != null) {
                return phoneList;
            }
        }
        return ImmutableList.of();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhonesUiState)) {
            return false;
        }
        PhonesUiState phonesUiState = (PhonesUiState) obj;
        // Enum fields are compared by identity; phones are compared through Intrinsics.areEqual.
        if (!Intrinsics.areEqual(this.phones, phonesUiState.phones)) {
            return false;
        }
        if (this.loadStatus != phonesUiState.loadStatus) {
            return false;
        }
        if (this.pendingAction != phonesUiState.pendingAction) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination over the same three fields that equals
        // compares, so equal states hash alike.
        int i = this.phones.hashCode();
        int res = i * 31 + this.loadStatus.hashCode();
        return res * 31 + this.pendingAction.hashCode();
    }

    @Override
    public final String toString() {
        return "PhonesUiState(phones="
                + this.phones
                + ", loadStatus="
                + this.loadStatus
                + ", busy="
                + this.pendingAction
                + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The zero-length array only sets the element type; toArray allocates one of the right
        // size.
        PhoneEntry[] phoneArray = new PhoneEntry[0];
        parcel.writeParcelableArray(
                (Parcelable[]) this.phones.toArray(phoneArray),
                i);
    }

    /** copy$default under the name callers use. */
    public static PhonesUiState copy(PhonesUiState phonesUiState, ImmutableList phones, LoadStatus loadStatus, PendingAction busy, int mask) {
        return copy$default(phonesUiState, phones, loadStatus, busy, mask);
    }

    public static PhonesUiState copy$default(PhonesUiState phonesUiState, ImmutableList phones, LoadStatus loadStatus, PendingAction busy, int mask) {
        // In this method a set mask bit keeps the source's value, the opposite of the mask
        // constructor. loadPhones passes mask 5 to keep the phones and pending action and to set
        // only the load status.
        ImmutableList actualPhones = (mask & 1) != 0 ? phonesUiState.phones : phones;
        LoadStatus actualLoadStatus = (mask & 2) != 0 ? phonesUiState.loadStatus : loadStatus;
        PendingAction actualBusy = (mask & 4) != 0 ? phonesUiState.pendingAction : busy;
        phonesUiState.getClass();
        return new PhonesUiState(actualPhones, actualLoadStatus, actualBusy);
    }
}
