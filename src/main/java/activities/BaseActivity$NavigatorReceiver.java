package activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.model.AppItem;

import app.ui4.UrlIntentCheck;
import app.ui4.SharedConfig;

import app.navigation.NavigatorSelector;

/**
 * Listens for package URIs. The scheme-specific part is the package name.
 */
public final class BaseActivity$NavigatorReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context c, Intent i)
  {
    int order;
    boolean loaded;
    Uri d = i.getData();
    if (d == null) return;
    String packageName = d.getSchemeSpecificPart();
    if (packageName == null) return;
    // Unknown packages are ignored. Slot numbers repeat between the two groups, so the group
    // decides which list is searched.
    switch (packageName)
    {
      case "com.android.vending":
        order = 1;
        loaded = false;
        break;
      case "com.sec.android.app.samsungapps":
        order = 2;
        loaded = false;
        break;
      case "com.huawei.appmarket":
        order = 3;
        loaded = false;
        break;
      case "ru.dublgis.dgismobile":
        order = 1;
        loaded = true;
        break;
      case "ru.yandex.yandexnavi":
        order = 2;
        loaded = true;
        break;
      case "com.google.android.apps.maps":
        order = 3;
        loaded = true;
        break;
      case "com.mapswithme.maps.pro":
        order = 4;
        loaded = true;
        break;
      case "com.navitel":
        order = 5;
        loaded = true;
        break;
      case "ru.yandex.yandexmaps":
        order = 6;
        loaded = true;
        break;
      default:
        return;
    }
    // navigator apps and app stores are kept in separate lists
    for (AppItem item : loaded ? NavigatorSelector.getNavigators() : ((UrlIntentCheck[]) SharedConfig.config.getValue())) 
    {
      // Only the first item with the matching slot has its loaded flag cleared.
      if (item.uint16 == order)
      {
        item.loaded = false;
        break;
      }
    }
  }
}
