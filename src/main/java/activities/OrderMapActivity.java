/*
 * Shows one order on a map. onPostCreate reads the Order from the intent, builds the bar title or
 * subtitle from its flags, timestamp, type and first point, then finds the map container and
 * starts map setup. onMapFailed later receives the map helper, or null, places its view in that
 * container and draws the order. Results for this order arrive through onOrdersLoaded and
 * onStatusUpdate, which clear requestPending, move the two time stamps and redraw. An
 * ActivityTimer is scheduled in onStartCheck and cancelled in onStopCleanup and onDestroy, and
 * updateWindowState reloads a map that failed.
 */
package activities;

import app.App;
import app.AppUtils;
import app.map.MapView;
import app.maps.TextFormats;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.ui.ActivityTimer;
import app.ui.BackgroundTask2;
import app.ui.FlowDefaults;
import app.ui.MapBaseActivity;
import app.ui.MapController;
import app.ui.MapLocationOverlay;
import app.ui.ParcelExtras;
import app.ui.ValueProvider;
import app.ui.ViewUtils;
import app.ui4.MainThread;
import app.ui4.RelativeTimeFormatter;
import app.ui4.TypefaceHelper;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.AreaEntity;
import app.model.BaseRecord;
import app.model.Order;
import app.model.OrderItem;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import geo.GeoPoint2;

import kotlin.collections.ArraysKt;

/**
 * Map for the single order passed in the "item" extra. The activity finishes when the extra is
 * missing or is not a Order.
 */
public final class OrderMapActivity extends MapBaseActivity implements View.OnTouchListener {
	/**
	 * Set only in onPostCreate and null until then, which the handlers below check before using
	 * it.
	 */
	public Order order;
	/**
	 * Preparing text inside the map container; it is made visible when no map helper is available.
	 */
	public TextView preparingView;
	public boolean mapEnabled = true;
	/**
	 * Cleared whenever a result for this order arrives and when the activity stops.
	 */
	public boolean requestPending;
	public ActivityTimer refreshTask4;
	/**
	 * Elapsed-realtime stamp: 60 s after a status-3 route result, 5 s after a matching status
	 * update of 3 or 4.
	 */
	public long noticeBlockedUntil;
	/**
	 * Elapsed-realtime stamp set 5 s after a status-4 result.
	 */
	public long quickRetryUntil;
	/**
	 * Tile drawables are built on first use by ValueProvider. LazyThreadSafetyMode.NONE uses no
	 * locking, so the value must be read from one thread only.
	 */
	public final Lazy drawables;
	
	public OrderMapActivity() {
		this.drawables = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ValueProvider(this, 1));
	}
	
	@Override
	public final boolean isLinkHandled(final String s) {
		final OrderItem order = this.order;
		if (order != null && !Intrinsics.areEqual(s, order.id)) {
			return false;
		}
		this.finish();
		return true;
	}
	
	@Override
	public final int getSnackbarParentId() {
		return ResourceIds.MapContainer;
	}
	
	@Override
	public final Drawable[] getTileDrawables() {
		return (Drawable[]) this.drawables.getValue();
	}
	
	@Override
	public final int[] getSettingsArray() {
		return (int[]) FlowDefaults.DEFAULT_OPTIONS.getValue();
	}
	
	@Override
	public final int getState() {
		return 2;
	}
	
	@Override
	public final boolean isNavigationBlocked() {
		return false;
	}
	
	@Override
	public final void onMapFailed(final MapLocationOverlay mapHelper) {
		final ViewGroup overlayGroup = super.overlayGroup;
		if (super.mapHelper != null && overlayGroup != null) {
			overlayGroup.removeView(((MapLocationOverlay) super.mapHelper).mapView);
		}
		super.mapHelper = mapHelper;
		if (mapHelper == null) {
			if (this.preparingView != null) {
				this.preparingView.setVisibility(View.VISIBLE);
			}
		}
		else if (overlayGroup != null) {
			final View mapView = mapHelper.mapView;
			mapView.setOnTouchListener((View.OnTouchListener) this);
			final int[] sameDbCities = App.sameDbCities;
			if (this.preparingView != null) {
				MainThread.runOnMainDelayed(new BackgroundTask2(this.preparingView, 6), 500L);
			}
			overlayGroup.addView(mapView, 1);
			final Intent intent = this.getIntent();
			// Position extras are removed once a map is attached, so later reads of this intent no
			// longer find them.
			if (intent != null) {
				intent.removeExtra("latitude");
				intent.removeExtra("longitude");
				intent.removeExtra("zoom");
			}
			if (this.order != null) {
				mapHelper.drawLine(this.order);
			}
		}
	}
	
	@Override
	public final void onOrdersLoaded(final int n, final String s, final GeoPoint2[] cachedTips, final GeoPoint2[] cachedHints, final int[] array, final boolean b) {
		final Order order = this.order;
		if (order == null) {
			return;
		}
		Order carClass;
		// Only results whose id is non-empty and equals this order's id are handled; results for
		// other orders are ignored.
		if (s.length() > 0 && Intrinsics.areEqual(s, order.id)) {
			carClass = order;
		}
		else {
			carClass = null;
		}
		if (carClass == null) {
			return;
		}
		// Status 4 stores the received points in the order's cachedTips and redraws; any status
		// other than 3 or 4 is ignored.
		if (n != 3) {
			if (n == 4) {
				this.requestPending = false;
				this.quickRetryUntil = SystemClock.elapsedRealtime() + 5000L;
				carClass.cachedTips = cachedHints;
				final MapLocationOverlay mapHelper = (MapLocationOverlay) super.mapHelper;
				if (mapHelper != null) {
					mapHelper.drawLine(carClass);
				}
			}
			return;
		}
		this.requestPending = false;
		this.noticeBlockedUntil = SystemClock.elapsedRealtime() + 60000L;
		// Only the first status-3 result fills cachedHints. It also sets RESULT_OK (-1) with the
		// updated order under "item", so the caller gets that order back when this screen closes.
		// Later results only redraw.
		if (carClass.cachedHints == null) {
			carClass.cachedHints = cachedHints;
			// Hand the updated order back to the caller
			final Intent intent = new Intent();
			intent.putExtra("item", (Parcelable) carClass);
			this.setResult(-1, intent);
		}
		final MapLocationOverlay mapHelper2 = (MapLocationOverlay) super.mapHelper;
		if (mapHelper2 != null) {
			mapHelper2.drawLine(carClass);
		}
	}
	
	@Override
	public final void onStatusUpdate(final int n, final String id, final boolean b) {
		final OrderItem order = this.order;
		// A null order accepts any id here, unlike onOrdersLoaded, which returns at once when
		// there is no order.
		if ((order == null || Intrinsics.areEqual(id, order.id)) && (n == 3 || n == 4)) {
			this.requestPending = false;
			this.noticeBlockedUntil = SystemClock.elapsedRealtime() + 5000L;
		}
	}
	
	@Override
	public final void onStopCleanup() {
		super.onStopCleanup();
		if (this.refreshTask4 != null) {
			this.refreshTask4.cancel();
			this.refreshTask4 = null;
			app.ui4.AppUtils.clearTimers();
		}
		this.requestPending = false;
	}
	
	@Override
	public final void onStartCheck() {
		super.onStartCheck();
		if (super.contentViewSet && !this.isFinishing()) {
			// Any running timer is cancelled first, so a restart does not leave two timers
			// scheduled.
			if (this.refreshTask4 != null) {
				this.refreshTask4.cancel();
				this.refreshTask4 = null;
				app.ui4.AppUtils.clearTimers();
			}
			app.ui4.AppUtils.scheduleTimer(this.refreshTask4 = new ActivityTimer(this), 1L, 1000L);
		}
	}
	
	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		if (!this.isFinishing()) {
			this.setContentViewSafe(LayoutIds.order_map);
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.refreshTask4 != null) {
			this.refreshTask4.cancel();
			this.refreshTask4 = null;
			app.ui4.AppUtils.clearTimers();
		}
		if (super.mapHelper != null) {
			// Drops the overlay's layer references so it does not keep them after the activity is
			// gone.
			final MapLocationOverlay mapHelper = (MapLocationOverlay) super.mapHelper;
			mapHelper.routeLayer = null;
			mapHelper.startLayer = null;
			mapHelper.endLayer = null;
			mapHelper.compassLayer = null;
			mapHelper.locationLayer = null;
		}
	}
	
	@Override
	public final void onPostCreate(final Bundle bundle) {
		super.onPostCreate(bundle);
		final Intent intent = this.getIntent();
		String firstPoint = null;
		Parcelable originalSource;
		if (intent != null) {
			// From SDK 34 the ParcelExtras helper reads the extra; older versions use
			// getParcelableExtra. Anything that is not an Order finishes the activity before any
			// view work.
			if (Build.VERSION.SDK_INT >= 34) {
				originalSource = ParcelExtras.getParcelItemFromIntent(intent);
			}
			else {
				originalSource = intent.getParcelableExtra("item");
				if (!(originalSource instanceof Parcelable)) {
					originalSource = null;
				}
			}
		}
		else {
			originalSource = null;
		}
		Order order;
		if (originalSource instanceof Order) {
			order = (Order) originalSource;
		}
		else {
			order = null;
		}
		if (order == null) {
			this.finish();
			return;
		}
		final Resources resources = this.getResources();
		try {
			this.order = order;
			final long timestamp = order.timestamp;
			final AreaEntity[] points = order.points;
			if (points != null) {
				final BaseRecord at = ArraysKt.getOrNull(points, 0);
				if (at != null) {
					firstPoint = at.toString();
				}
			}
			// With a first point, the subtitle is a prefix followed by that point. Flag bit 0
			// clear adds a preorder prefix only when a timestamp exists. Bit set without a
			// timestamp adds the MyOrder label for type "service", otherwise MyRide, then ": ".
			// Bit set with a timestamp adds a relative time, then ", ". Example: bit set,
			// timestamp 0, type "service", point P gives the MyOrder text, ": ", then P.
			if (firstPoint != null && firstPoint.length() != 0) {
				final StringBuilder scratchBuilder = ViewUtils.getScratchBuilder();
				// The builder is shared, so it is emptied before use; the relative-time branches
				// read their text back from it after the formatter call.
				scratchBuilder.setLength(0);
				if ((order.flags & 0x1L) == 0x0L) {
					if (timestamp != 0L) {
						scratchBuilder.append(resources.getString(StringIds.PreorderFmt, this.getString(TextFormats.getTypeStringRes(order.typeOrDefault(), 0, false))));
						scratchBuilder.append(": ");
					}
				}
				else if (timestamp == 0L) {
					int n;
					if (Intrinsics.areEqual(order.typeOrDefault(), "service")) {
						n = StringIds.MyOrder;
					}
					else {
						n = StringIds.MyRide;
					}
					scratchBuilder.append(this.getString(n));
					scratchBuilder.append(": ");
				}
				else {
					RelativeTimeFormatter.appendRelativeTimeToGlobal(this, timestamp, AppUtils.currentTimeSeconds());
					scratchBuilder.append(", ");
				}
				this.setSubtitleText(scratchBuilder.append(firstPoint).toString());
			}
			else if ((order.flags & 0x1L) == 0x0L) {
				this.setTitleRes(TextFormats.getTypeStringRes(order.typeOrDefault(), 0, false));
			}
			else if (timestamp == 0L) {
				int n2;
				if (Intrinsics.areEqual(order.typeOrDefault(), "service")) {
					n2 = StringIds.MyOrder;
				}
				else {
					n2 = StringIds.MyRide;
				}
				this.setSubtitleText(this.getString(n2));
			}
			else {
				final StringBuilder scratchBuilder2 = ViewUtils.getScratchBuilder();
				scratchBuilder2.setLength(0);
				RelativeTimeFormatter.appendRelativeTimeToGlobal(this, timestamp, AppUtils.currentTimeSeconds());
				this.setSubtitleText(scratchBuilder2.toString());
			}
		}
		catch (Throwable t) {
			// Any failure while formatting marks the content view as unset, records the error and
			// shows the error state, skipping the map setup below.
			super.contentViewSet = false;
			AppUtils.recordException(t);
			this.showErrorState();
			return;
		}
		// These lookups are not null-checked, so the order_map layout must contain these ids.
		final ViewGroup overlayGroup = (ViewGroup) this.findViewById(ResourceIds.MapContainer);
		final TextView preparingView = (TextView) overlayGroup.findViewById(ResourceIds.PreparingMap);
		TypefaceHelper.resetRegular(new TextView[] { preparingView });
		this.setupMapView();
		super.overlayGroup = overlayGroup;
		this.preparingView = preparingView;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		if (motionEvent != null && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN && view instanceof MapView) {
			// Rounds to the nearest pixel (10.6 becomes 11), then acts only when the point lies
			// inside the map's bounds.
			final int n = (int) (motionEvent.getX() + 0.5f);
			final int n2 = (int) (motionEvent.getY() + 0.5f);
			if (n >= 0) {
				final MapView mapView = (MapView) view;
				if (n < mapView.getWidth() && n2 >= 0 && n2 < mapView.getHeight()) {
					// A touch inside the map stops its running animation
					((MapController) mapView.getController()).cancelAnimations();
				}
			}
		}
		// Returning false lets the map view still handle the touch itself.
		return false;
	}
	
	@Override
	public final void updateWindowState(final int n) {
		super.updateWindowState(n);
		// Calls loadMap(12.0) again when there is no helper or the helper uses the app's own
		// tiles, a map error was recorded, the screen is not paused and no dialog is open.
		if ((super.mapHelper == null || ((MapLocationOverlay) super.mapHelper).isUsingAppTiles()) && super.mapError && !super.paused && super.currentDialog == null) {
			this.loadMap(12.0);
		}
	}
}
