package sbp;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.Addon;
import app.model.BankInfo;
import app.screens.LoadState;

import com.google.common.collect.ImmutableList;

/**
 * Restores a SbpUiState from a parcel: the three lists and the step that writeToParcel wrote. The
 * number and bank id come back empty and nothing is loading or busy, as on a fresh start.
 */
public final class SbpUiStateCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      ClassLoader classLoader = SbpUiState.class.getClassLoader();
      ImmutableList phones = copyOf(parcel.readParcelableArray(classLoader), new BankInfo[0]);
      ImmutableList banks = copyOf(parcel.readParcelableArray(classLoader), new Addon[0]);
      ImmutableList images = copyOf(parcel.readParcelableArray(classLoader), new Bitmap[0]);
      SbpStep content = SbpStep.valueOf(parcel.readString());
      return new SbpUiState(phones, banks, images, content, "", "", LoadState.NONE, LoadState.NONE, BusyState.NONE);
   }

   // A missing array gives an empty list, never null; an element of another type throws
   // ArrayStoreException.
   private static ImmutableList copyOf(Parcelable[] read, Object[] type) {
      if (read == null) {
         return ImmutableList.of();
      }
      Object[] items = java.util.Arrays.copyOf(read, read.length, type.getClass());
      return ImmutableList.copyOf(items);
   }

   @Override
   public final Object[] newArray(int size) {
      return new SbpUiState[size];
   }
}
