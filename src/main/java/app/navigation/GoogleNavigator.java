/*
 * Builds the intent and link string that open a maps app on the current route. Stop names come
 * from App.tariffs and coordinates from App.routePoints, both read from index App.jumpCount on, or
 * only index 0 when it is zero. They are paired by index into a single-point navigation query, a
 * directions-API URL or a legacy saddr/daddr URL. onResolved must run first, because the URL form
 * depends on the useWebLink flag it sets.
 */
package app.navigation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import app.App;
import app.AppUtils;

import app.model.AreaEntity;
import app.model.AppItem;
import app.model.LogBuffer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;


import geo.GeoPoint2;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

import kotlin.jvm.internal.ArrayIteratorKt;
import java.util.Iterator;

/**
 * Navigator for Google Maps.
 *
 * <p>Depending on the installed version either the Google Maps directions-API
 * URL ({@code https://www.google.com/maps/dir/?api=1&...}) or the legacy
 * {@code http://maps.google.com/maps?} URL is used.  A single stop with
 * coordinates is opened with {@code google.navigation:q=lat,lon}.
 */
public final class GoogleNavigator extends RouteApp {

	/**
	 * Set in {@link #onResolved}: {@code false} only when the installed
	 * version name has a single-digit major version.  {@code true} → use the
	 * Maps directions-API URL.
	 */
	public boolean useWebLink;

	public GoogleNavigator(final String packageName,
						   final int nameResId,
						   final int logoResId,
						   final int minVersion,
						   final String shortName){
		super(packageName, nameResId, logoResId, minVersion, shortName);
	}

	/**
	 * Inspect the installed Google Maps version to decide which link format
	 * to use.
	 */
	@Override
	public final void onResolved(final PackageManager packageManager){

		try{
			final PackageInfo info = packageManager.getPackageInfo(packageName, 0);
			final String v = info!=null ? info.versionName : null;
			// Example: version 9.80 has '.' at index 1, so useWebLink is false and the legacy URL
			// is used; 10.3, a one-character name or a null name all give true.
			useWebLink = v==null || v.length()<=1 || v.charAt(1)!='.';
		}catch(final Throwable thr){
			// Any failure, such as the package not being found, is recorded and falls back to the
			// directions-API form.
			AppUtils.recordException(thr);
			useWebLink = true;
		}
	}

	/**
	 * Build the navigation intent for Google Maps.
	 *
	 * <ol>
	 *   <li>No stops → bare {@code google.navigation:q=}.</li>
	 *   <li>One stop with coordinates → {@code google.navigation:q=lat,lon}.</li>
	 *   <li>{@link #useWebLink} → directions-API URL; stops without
	 *       coordinates use their names.</li>
	 *   <li>Otherwise → legacy {@code maps.google.com} URL with
	 *       {@code saddr}/{@code daddr}.</li>
	 * </ol>
	 */
	@Override
	public final Pair<Intent, String> buildIntent(){

		final AreaEntity tariffs[] = App.tariffs;
		final String packageName = this.packageName;
		Pair<Intent, String> result;
		Intent intent;

		// Even this bare query gets the package and flags that are set at the end of the method.
		if(tariffs==null || tariffs.length==0){
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="));
			result = new Pair<>(intent, "google.navigation:q=");

		}else{
			String position = null;
			final ArrayList<String> waypoints = new ArrayList<>();
			final ArrayList<String> names = new ArrayList<>();
			final int jumpCount = App.jumpCount;
			final GeoPoint2 points[] = App.routePoints;

			// With jumpCount 0 only the first stop's name is used; otherwise every non-null name
			// from index jumpCount on is collected.
			if(jumpCount==0){
				final AreaEntity t = tariffs[0];
				if(t!=null && t.name!=null){
					names.add(t.name);
				}
			}else{
				for(int i = jumpCount, l = tariffs.length; i<l; ++i){
					final AreaEntity t = tariffs[i];
					if(t!=null && t.name!=null){
						names.add(t.name);
					}
				}
			}

			//  Coordinate waypoints, starting at App.jumpCount.
			double lon, lat;
			// LogBuffer.buffer is shared, so it is emptied after each coordinate string is taken
			// from it.
			AppItem.clearLog();
			final StringBuilder builder = LogBuffer.buffer;
			NumberFormat coordinateFormat = AppUtils.getNavigatorCoordinateFormat();

			// Without route points no waypoints and no position are produced, so every stop falls
			// back to its name below.
			if(points!=null && points.length!=0){
				GeoPoint2 p;
				if(jumpCount==0){
					p = points[0];
					lon = p.getLongitude();
					lat = p.getLatitude();

					// A point at exactly 0,0 while this bit of App.lastPingTime is set ends the
					// whole build with a bare query that already carries the package and flags;
					// without the bit, 0,0 is formatted like any other point.
					if(lon==0d && lat==0d && (App.lastPingTime&0x10000000L)!=0){
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="));
						intent.setPackage(packageName);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						return new Pair<>(intent, "google.navigation:q=");
					}
					// Latitude comes first, giving lat,lon with each number formatted by
					// coordinateFormat.
					builder.append(coordinateFormat.format(lat)).append(',').append(coordinateFormat.format(lon));
					waypoints.add(builder.toString());
					builder.setLength(0);
				}else{
					for(int i = jumpCount, l = points.length; i<l; ++i){

						p = points[i];
						lon = p.getLongitude();
						lat = p.getLatitude();
						if(lon==0d && lat==0d && (App.lastPingTime&0x10000000L)!=0){
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="));
							intent.setPackage(packageName);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							return new Pair<>(intent, "google.navigation:q=");
						}
						builder.append(coordinateFormat.format(lat)).append(',').append(coordinateFormat.format(lon));
						waypoints.add(builder.toString());
						builder.setLength(0);
					}
				}
				// The cached location is looked up only when route points exist; a null result
				// leaves the URL without an origin.
				final Location loc = AppUtils.expireCachedLocation(SystemClock.elapsedRealtime());
				if(loc!=null){
					builder.append(coordinateFormat.format(loc.getLatitude())).append(',').append(coordinateFormat.format(loc.getLongitude()));
					position = builder.toString();
					builder.setLength(0);
				}
			}

			if(useWebLink){
				intent = new Intent(Intent.ACTION_VIEW).setPackage("com.google.android.apps.maps");
				final int waypointCount = waypoints.size();
				final int nameCount = names.size();
				final StringBuilder url = new StringBuilder();
				// Exactly one coordinate and one name give google.navigation:q=lat,lon instead of
				// a web URL.
				if(waypointCount==1 && nameCount==1){
					url.append("google.navigation:q=")
							.append(waypoints.get(0));
				}else{
					final StringBuilder origin = new StringBuilder();
					final StringBuilder via = new StringBuilder();
					// The parameter order follows the appends. The destination goes straight into
					// url during the loop, and origin and via come after it, for example
					// ...&destination=5,6&origin=p&waypoints=1,2%7C3,4&travelmode=driving.
					url.append("https://www.google.com/maps/dir/?api=1");
					if(position!=null){
						origin.append("&origin=").append(position);
					}
					// Index 0 becomes the first waypoint and the last index the destination.
					// Middle indices become further waypoints joined by %7C, an encoded '|'. Each
					// uses its coordinate when one exists at that index, otherwise the stop name.
					// With a single name only the waypoints parameter is written.
					for(int i = 0; i<nameCount; ++i){
						if(i==0){
							final String tag = waypointCount>0 ? waypoints.get(0) : names.get(0);
							via.append("&waypoints=").append(tag);
						}else if(i==nameCount-1){
							final String tag = i<waypointCount ? waypoints.get(i) : names.get(i);
							url.append("&destination=").append(tag);
						}else{
							via.append("%7C");
							if(i<waypointCount){
								final String tag = waypoints.get(i);
								via.append(tag);
							}else{
								final String name = names.get(i);
								// Splitting on each single space keeps inner empty parts, so a
								// name with a double space, a  b, yields a, empty, b and is
								// written a,+,+b.
								final List<String> elements = new Regex(" ").split(name, 0);
								// Trailing empty parts are dropped.
								List<String> parts;
								trim:{
									if(!elements.isEmpty()){
										final ListIterator<String> iterator = elements.listIterator(elements.size());
										while(iterator.hasPrevious()){
											if(iterator.previous().length()!=0){
												// After previous() returns the last non-empty part,
												// nextIndex() is that part's index, so +1 gives how
												// many parts to keep: for a, b, empty it takes 2.
												parts = CollectionsKt.take(elements, iterator.nextIndex()+1);
												break trim;
											}
										}
									}
									parts = CollectionsKt.emptyList();
								}
								final String[] split = parts.toArray(new String[0]);
								for(final String t : split){
									via.append(t).append(",+");
								}
								// Drops the trailing ,+ left by the loop, so Main St becomes
								// Main,+St.
								via.delete(via.length()-2, via.length());
							}
						}
					}
					url.append(origin).append(via).append("&travelmode=driving");
					// dir_action=navigate is added only when there are as many coordinates as
					// names.
					if(nameCount==waypointCount){
						url.append("&dir_action=navigate");
					}
				}
				final String link = url.toString();
				intent.setData(Uri.parse(link));
				result = new Pair<>(intent, link);
			}else{
				intent = new Intent(Intent.ACTION_VIEW).setPackage("com.google.android.apps.maps");
				final int waypointCount = waypoints.size();
				final int nameCount = names.size();
				final StringBuilder url = new StringBuilder();
				if(waypointCount==1 && nameCount==1){
					url.append("google.navigation:q=")
							.append(waypoints.get(0));
				}else{
					final StringBuilder line = new StringBuilder();
					final StringBuilder items = new StringBuilder();
					url.append("http://maps.google.com/maps?");
					if(position!=null){
						url.append("&saddr=").append(position);
					}
					for(int i = 0; i<nameCount; ++i){
						final String tag = i<waypointCount ? waypoints.get(i) : names.get(i);
						if(i==0){
							if(position==null){
								line.append("&daddr=").append(tag);
							}else{
								items.append("&daddr=").append(tag);
							}
						}else if(i==1){
							items.append("+to:").append(tag);
						}else{
							items.append("+to:").append(tag);
						}
					}
					url.append(line).append(items);
				}
				final String link = url.toString();
				intent.setData(Uri.parse(link));
				result = new Pair<>(intent, link);
			}
			intent = result.first;
		}

		// The registered package name replaces the one set while building. The new-task, reset and
		// clear-top flags are added on every path that reaches here; the early returns above set
		// these themselves.
		intent.setPackage(packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return result;
	}
}
