/*
 * Holds one immutable snapshot of the bank screen: the phone, bank and image lists, the current
 * step, the selected number and bank id, two load states and the busy state. Changes are made
 * through copy, where a bit mask chooses which fields keep their old values. Value equality lets a
 * state flow drop updates that change nothing. The class is parcelable so it can be kept in saved
 * state.
 */
package sbp;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.Addon;
import app.model.BankInfo;
import app.screens.LoadState;
import app.util.AppHelpers;

import com.google.common.collect.ImmutableList;

import kotlin.jvm.internal.Intrinsics;

public final class SbpUiState implements Parcelable {
   /**
    * Reads instances back from a parcel; Android looks up this public static field by its name.
    */
   public static final SbpUiStateCreator CREATOR = new SbpUiStateCreator();
   public final ImmutableList banks;
   /** Every bank of the sbp_data reply (the same list as banks, which fills it). */
   public final ImmutableList allBanks;
   public final BusyState busy;
   public final SbpStep content;
   public final String currentBankId;
   public final String currentNumber;
   public final ImmutableList images;
   public final LoadState loadBanksState;
   public final LoadState loadPhonesStatus;
   public final ImmutableList phones;

   public SbpUiState(ImmutableList phones, ImmutableList banks, ImmutableList images, SbpStep content, String currentNumber, String currentBankId, LoadState loadPhonesStatus, LoadState loadBanksState, BusyState busy) {
      super();
      this.phones = phones;
      this.banks = banks;
      this.allBanks = banks;
      this.images = images;
      this.content = content;
      this.currentNumber = currentNumber;
      this.currentBankId = currentBankId;
      this.loadPhonesStatus = loadPhonesStatus;
      this.loadBanksState = loadBanksState;
      this.busy = busy;
   }

   // A set bit in mask keeps the field of state instead of the given value.
   public static SbpUiState copy(SbpUiState state, ImmutableList phones, ImmutableList banks, SbpStep content, String currentNumber, String currentBankId, LoadState loadPhonesStatus, LoadState loadBanksState, BusyState busy, int mask) {
      // Bits are 1 phones, 2 banks, 4 images, 8 step, 0x10 number, 0x20 bank id, 0x40 phones
      // status, 0x80 banks status and 0x100 busy. For example, mask 383 (0x17F) sets every bit
      // except 0x80, so only the banks load state takes the passed value.
      ImmutableList newPhones = (mask & 1) != 0 ? state.phones : phones;
      ImmutableList newBanks = (mask & 2) != 0 ? state.banks : banks;
      ImmutableList newImages = (mask & 4) != 0 ? state.images : null;
      SbpStep newContent = (mask & 8) != 0 ? state.content : content;
      String newNumber = (mask & 0x10) != 0 ? state.currentNumber : currentNumber;
      String newBankId = (mask & 0x20) != 0 ? state.currentBankId : currentBankId;
      LoadState newPhonesStatus = (mask & 0x40) != 0 ? state.loadPhonesStatus : loadPhonesStatus;
      LoadState newBanksState = (mask & 0x80) != 0 ? state.loadBanksState : loadBanksState;
      BusyState newBusy = (mask & 0x100) != 0 ? state.busy : busy;
      // Arguments for fields whose bit is set are ignored, so callers pass null for them.
      return new SbpUiState(newPhones, newBanks, newImages, newContent, newNumber, newBankId, newPhonesStatus, newBanksState, newBusy);
   }

   @Override
   public final int describeContents() {
      // No file descriptors are written, so the content flags are 0.
      return 0;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof SbpUiState)) {
         return false;
      }
      SbpUiState other = (SbpUiState) o;
      ImmutableList otherPhones = other.phones;
      if (!Intrinsics.areEqual(this.phones, otherPhones)) {
         return false;
      }
      if (!Intrinsics.areEqual(banks, other.banks)) {
         return false;
      }
      if (!Intrinsics.areEqual(images, other.images)) {
         return false;
      }
      // The step, load states and busy are enums, so identity comparison equals value comparison;
      // lists and strings use null-safe equals.
      if (content != other.content) {
         return false;
      }
      if (!Intrinsics.areEqual(currentNumber, other.currentNumber)) {
         return false;
      }
      if (!Intrinsics.areEqual(currentBankId, other.currentBankId)) {
         return false;
      }
      if (loadPhonesStatus != other.loadPhonesStatus) {
         return false;
      }
      if (loadBanksState != other.loadBanksState) {
         return false;
      }
      return busy == other.busy;
   }

   @Override
   public final int hashCode() {
      // Uses the same fields that equals compares, chained with factor 31, so equal states hash
      // alike. The two strings go through AppHelpers.hashString.
      int phonesHash = phones.hashCode() * 31;
      int banksHash = (banks.hashCode() + phonesHash) * 31;
      int imagesHash = (images.hashCode() + banksHash) * 31;
      int contentHash = (this.content.hashCode() + imagesHash) * 31;
      int numberHash = AppHelpers.hashString(currentNumber, contentHash, 31);
      int bankIdHash = AppHelpers.hashString(currentBankId, numberHash, 31);
      int phonesStatusHash = (loadPhonesStatus.hashCode() + bankIdHash) * 31;
      int banksStateHash = (loadBanksState.hashCode() + phonesStatusHash) * 31;
      return busy.hashCode() + banksStateHash;
   }

   @Override
   public final String toString() {
      return "SbpUiState(phones=" + phones + ", banks=" + banks + ", images=" + images + ", content=" + content + ", currentNumber=" + currentNumber
            + ", currentBankId=" + currentBankId + ", loadPhonesStatus=" + loadPhonesStatus + ", loadBanksState=" + loadBanksState + ", busy=" + busy + ")";
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // Each list is copied into an array of its element type so writeParcelableArray receives a
      // Parcelable array; an element of another type makes toArray throw ArrayStoreException.
      BankInfo[] phoneArray = new BankInfo[0];
      dest.writeParcelableArray((Parcelable[]) phones.toArray(phoneArray), flags);
      dest.writeParcelableArray((Parcelable[]) banks.toArray(new Addon[0]), flags);
      dest.writeParcelableArray((Parcelable[]) images.toArray(new Bitmap[0]), flags);
      // The step is written as its name, which the reader has to turn back into the enum constant.
      dest.writeString(content.name());
   }
}
