/*
 * Runs a map screen that closes itself at creation: onCreate calls finish() before super.onCreate,
 * so isFinishing() is already true and no layout is set. onPostCreate then stops at its
 * contentViewSet check. The tile drawables are null, and the settings and camera hooks throw
 * UnsupportedOperationException. A failed map shows the preparing-map label when that label was
 * bound.
 */
package activities;

import app.ui.MapLocationOverlay;
import app.ui.ViewUtils;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ResourceIds;

public final class AreasMapActivity extends MapActivity {

	public static final int DEFAULT_MODE;

	/**
	 * Null until onPostCreate binds it, which is why onMapFailed checks it first.
	 */
	public TextView preparingMapView;
	public ViewGroup mapContainer;

	@Override
	public final Drawable[] getTileDrawables() {
		return null;
	}

	@Override
	public final void onMapFailed(MapLocationOverlay mapHolder) {
		// A null mapHolder is rejected with an exception before anything else runs.
		Intrinsics.checkNotNullParameter(mapHolder, "mapHolder");
		TextView preparingMapView = this.preparingMapView;
		if (preparingMapView != null) ViewUtils.setVisibilityIfChanged(View.VISIBLE,
				preparingMapView);
	}

	@Override
	public final int[] getSettingsArray() {
		throw new UnsupportedOperationException("osm is not supported, mapbox is unavailable");
	}

	@Override
	public final boolean applyCamera(double lat, double lon, double zoom) {
		throw new UnsupportedOperationException("mapbox is unavailable");
	}

	@Override
	public final void onStopCleanup() {
		super.onStopCleanup();
	}

	@Override
	public final void updateWindowState(final int update) {
		super.updateWindowState(update);
		// After the base update, the map load is retried at zoom 11.0 only when a map error is
		// set, the screen is not paused and no dialog is showing.
		if (mapError && !paused && currentDialog == null) loadMap(11.0);
	}

	@Override
	public final void onStartCheck() {
		super.onStartCheck();
		if (contentViewSet) {
			isFinishing();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		finish();
		super.onCreate(savedInstanceState);
		if (!isFinishing())
			setContentViewSafe(LayoutIds.areas_map);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!contentViewSet) return; // onCreate finished the screen: no layout to bind
		setTitleRes(StringIds.OrdersMap);
		// The label is looked up inside the map container, not in the whole window.
		final ViewGroup mapContainer = (ViewGroup) findViewById(ResourceIds.MapContainer);
		preparingMapView = (TextView) mapContainer
				.findViewById(ResourceIds.PreparingMap);
		this.mapContainer = mapContainer;
	}

	static {
		DEFAULT_MODE = 0;
	}
}
