package app.navigation;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import app.App;
import app.AppUtils;

import app.model.AppItem;
import app.model.LogBuffer;

import java.text.NumberFormat;

import geo.GeoPoint2;

import kotlin.collections.ArraysKt;

/**
 * Driver for MAPS.ME (MapsWithMe), using the custom
 * {@code com.mapswithme.maps.pro.action.BUILD_ROUTE} intent action when
 * {@link #useBuildRouteAction} is true (the default), otherwise the generic
 * {@code geo://} URI.
 */
public final class MapsMeNavigator extends RouteApp{

	/**
	 * When {@code true} (default) uses the custom
	 * {@code com.mapswithme.maps.pro.action.BUILD_ROUTE} intent action for
	 * MAPS.ME; when {@code false} uses the generic {@code geo://} URI.
	 */
	public static boolean useBuildRouteAction = true;

	public MapsMeNavigator(final String packageName,
					final int nameResId,
					final int logoResId,
					final int minVersion,
					final String shortName){
		super(packageName, nameResId, logoResId, minVersion, shortName);
	}

	/**
	 * Build the navigation intent for MAPS.ME.
	 *
	 * The target is the route point at {@code App.jumpCount}.  Without such a
	 * point, or when it has no coordinates, a bare {@code geo://} URI is used.
	 */
	@Override
	public final Pair<Intent, String> buildIntent(){

		Intent intent = new Intent();
		intent.setPackage(packageName);
		// setFlags replaces any existing flags. This uses CLEAR_TASK, unlike the CLEAR_TOP used by
		// GoogleNavigator.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
						Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|
						Intent.FLAG_ACTIVITY_CLEAR_TASK);
		String link = "geo://";
		GeoPoint2 points[] = App.routePoints;

		// Route points are ignored when App.tariffs is null.
		if(points!=null && App.tariffs==null){
			points = null;
		}
		if(points!=null){
			GeoPoint2 last = ArraysKt.getOrNull(points, App.jumpCount);

			if(last!=null){
				double latitude = last.getLatitude();
				double longitude = last.getLongitude();
				// A point at exactly (0,0) counts as having no coordinates.
				if(latitude!=0.0d||longitude!=0.0d){

					final NumberFormat coordinateFormat = AppUtils.getNavigatorCoordinateFormat();
					final String lat = coordinateFormat.format(latitude);
					final String lon = coordinateFormat.format(longitude);

					if(useBuildRouteAction){
						intent.setAction("com.mapswithme.maps.pro.action.BUILD_ROUTE");
						// The extras carry the raw doubles; only the returned link string uses the
						// formatted values.
						intent.putExtra("lat_to", latitude);
						intent.putExtra("lon_to", longitude);
						intent.putExtra("router", "vehicle");
						AppItem.clearLog();
						// The link is a description for the caller, not intent data; this action
						// carries no URI.
						link = LogBuffer.buffer.append("lat=").append(lat).append("&lon=").append(lon).append("&router=vehicle").toString();
					}else{
						AppItem.clearLog();
						link = LogBuffer.buffer.append("geo://").append(lat).append(',').append(lon).toString();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(link));
					}
					return new Pair<>(intent, link);
				}
			}
		}
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		return new Pair<>(intent, link);
	}
}
