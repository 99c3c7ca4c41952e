/*
 * Rebuilds a CarsUiState from a Parcel. It reads an array of CarItem with the class loader of
 * CarsUiState, through PlatformCompat on Android 14 and later and through readParcelableArray
 * before that, and wraps the result in an ImmutableList. A null result on either path gives an
 * empty list, and so does a zero-length array on the older path.
 */
package app.screens;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

import model.CarItem;

import app.ui.PlatformCompat;

import kotlin.collections.ArraysKt;

public final class ListStateCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      ClassLoader classLoader = CarsUiState.class.getClassLoader();
      Parcelable[] parcelables;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
         parcelables = (Parcelable[]) PlatformCompat.readCarItemArray(parcel, classLoader);
      } else {
         Parcelable[] read = parcel.readParcelableArray(classLoader);
         if (read != null) {
            int length = read.length;
            if (length <= 0) {
               read = null;
            }
            if (read != null) {
               CarItem[] items = new CarItem[length];
               for (int i = 0; i < length; i++) {
                  ((Object[]) items)[i] = read[i];
               }
               parcelables = (Parcelable[]) items;
            } else {
               parcelables = null;
            }
         } else {
            parcelables = null;
         }
      }

      CarItem[] cars = (CarItem[]) parcelables;
      ImmutableList list;
      if (cars == null || (list = ImmutableList.copyOf(ArraysKt.asList(cars))) == null) {
         list = ImmutableList.of();
      }
      return new CarsUiState(list, 6);
   }

   @Override
   public final Object[] newArray(int size) {
      // The new array has the requested size and every element is null.
      return new CarsUiState[size];
   }
}
