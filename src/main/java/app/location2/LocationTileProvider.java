/*
 * Holds two untyped fields whose meaning depends on which constructor was used. Each method casts
 * them to the type it needs, so a caller must pair a constructor with the methods its values fit;
 * a mismatch fails with ClassCastException. The uses cover tile lookup, cell scanning, result
 * completion, int conditions and item notification.
 */
package app.location2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.huawei.riemann.common.api.location.CityTileCallback;

import conditions.IntConditionImpl;

import env.AppContext;

import items.ItemListener;
import items.ItemSource;

import app.log.Logger2;

import response.Response;

import sdm.SdmPaths;

import task.ResultCallback;
import task.ResultHolder;

import telephony.CellInfoConsumer;
import telephony.CellInfoListener;

import util.ExecutorHolder;
import util.Permissions;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class LocationTileProvider
    implements ResultCallback,
               CityTileCallback {
  public Object primary;
  public Object secondary;

  /**
   * Mode 7 prepares for cell scanning: primary becomes the app Context and secondary the
   * TelephonyManager, which stays null if the service is not one. Any other mode only puts an
   * empty ArrayList in primary.
   */
  public LocationTileProvider(int mode) {
    if (mode != 7) {
      this.primary = new ArrayList<>();
      return;
    }
    Context context = AppContext.get();
    this.primary = context;
    Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
    if (systemService instanceof TelephonyManager) {
      this.secondary = (TelephonyManager) systemService;
    }
  }

  /**
   * Overload resolution picks this constructor when the second argument's static type is
   * Serializable, such as a String. The assignment order is the reverse of the constructor below.
   */
  public LocationTileProvider(Object primary, Serializable secondary) {
    this.primary = primary;
    this.secondary = secondary;
  }

  public LocationTileProvider(Object secondary, Object primary) {
    this.secondary = secondary;
    this.primary = primary;
  }

  public static boolean isFileExist() {
    File file = new File(SdmPaths.filePath);
    Logger2.info("SdmFileManager", "the file isFileExist is " + file.exists());
    return file.exists();
  }

  public final boolean testCondition(int i) {
    return ((IntConditionImpl) this.primary).test(i);
  }

  /**
   * Always returns false, whether or not a listener is attached.
   */
  public final boolean notifyItem(int i) {
    ItemSource source = (ItemSource) this.secondary;
    ItemListener listener = source.listener;
    if (listener != null) {
      listener.onItem(source.getItem(i));
    }
    return false;
  }

  @Override
  public final byte[] get(long j) {
    // secondary is cast before the null check, so it must be a Handler or null. With a Handler,
    // the tile id is sent in a Bundle on message 18 at the front of the queue, and the caller gets
    // an empty array at once.
    if (((Handler) this.secondary) != null) {
      Log.d("SdmLocationManager", "through hd");
      Bundle bundle = new Bundle();
      bundle.putLong("tileId", j);
      Message messageObtain = Message.obtain();
      messageObtain.what = 18;
      messageObtain.setData(bundle);
      ((Handler) this.secondary).sendMessageAtFrontOfQueue(messageObtain);
      return new byte[0];
    }
    // Without a Handler, primary must be a CityTileCallback or null; null yields an empty array.
    if ((CityTileCallback) this.primary == null) {
      Log.e("SdmLocationManager", "hd and remote cb null");
      return new byte[0];
    }
    Log.d("SdmLocationManager", "direct");
    return ((CityTileCallback) this.primary).get(j);
  }

  @Override
  public final void onSuccess(Object obj) {
    Response result = (Response) obj;
    ((ResultHolder) this.primary).complete(null);
  }

  public final void scanCellInfo(CellInfoConsumer cellInfoConsumer) {
    String str;
    // The TelephonyManager is fetched lazily from the Context in primary and cached in secondary
    // for later scans.
    if (((TelephonyManager) this.secondary) == null) {
      Object systemService = ((Context) this.primary).getSystemService(Context.TELEPHONY_SERVICE);
      if (!(systemService instanceof TelephonyManager)) {
        str = "telephonyManager is null";
        Logger2.error("CellScanManager", str);
        return;
      }
      this.secondary = (TelephonyManager) systemService;
    }
    // Below API 29 the current cell list is read synchronously. From 29 on, an asynchronous update
    // is requested, which needs the fine location permission.
    if (Build.VERSION.SDK_INT < 29) {
      cellInfoConsumer.onCellInfoReceived(((TelephonyManager) this.secondary).getAllCellInfo());
      return;
    }
    if (!Permissions.isGranted((Context) this.primary, "android.permission.ACCESS_FINE_LOCATION")) {
      str = "do not ACCESS_FINE_LOCATION";
      Logger2.error("CellScanManager", str);
      return;
    }
    try {
      ((TelephonyManager) this.secondary)
          .requestCellInfoUpdate(
              ExecutorHolder.instance.executor, new CellInfoListener(cellInfoConsumer));
    } catch (Exception e) {
      // If the asynchronous request throws, the consumer still receives the current cell list
      // synchronously.
      Logger2.error("CellScanManager", "requestCellInfoUpdate exception");
      cellInfoConsumer.onCellInfoReceived(((TelephonyManager) this.secondary).getAllCellInfo());
    }
  }

  public LocationTileProvider() {}
}
