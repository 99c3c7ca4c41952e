/*
 * Supplies the fixed array of six RouteApp navigators as a Kotlin Function0. NavigatorSelector
 * passes INSTANCE to a lazy holder, so invoke normally runs once and every later reader shares the
 * same objects and their mutable flags.
 */
package app.navigation;

import app.resources.StringIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Factory of the supported map apps.
 *
 * {@link NavigatorSelector} builds the list lazily, once.
 */
public final class NavigatorRegistry extends Lambda implements Function0{

	public static final NavigatorRegistry INSTANCE = new NavigatorRegistry(0);

	public NavigatorRegistry(final int i){
		super(i);
	}

	@Override
	public final RouteApp[] invoke(){
		// Arguments follow the constructor order packageName, nameResId, logoResId, minVersion,
		// shortName; the array order is the order callers see.
		return new RouteApp[]{
				new TwoGisRoute( "ru.dublgis.dgismobile", StringIds.navigator_name_2gis, 1, 0x15, "2gis"),
				new YandexNaviRoute("ru.yandex.yandexnavi", StringIds.navigator_name_yandex, 2, 0x11, "yandex"),
				new YandexMapsRoute("ru.yandex.yandexmaps", StringIds.navigator_name_yandex_maps, 6, 0x11, "yandex_maps"),
				new GoogleNavigator("com.google.android.apps.maps", StringIds.navigator_name_google, 3, 0, "google"),
				new MapsMeNavigator("com.mapswithme.maps.pro", StringIds.navigator_name_mapsme, 4, 0x15, "mapsme"),
				new NavitelRoute("com.navitel", StringIds.navigator_name_navitel, 5, 0, "navitel")
		};
	}
}
