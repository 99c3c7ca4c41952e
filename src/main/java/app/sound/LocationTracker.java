/*
 * Listens for location fixes and runs each fix with in-range coordinates through four stages in
 * handleLocation. It tracks route progress against App.routePoints, checks whether to accept the
 * fix, and publishes an accepted fix to shared App and AppUtils state, the socket handler and a
 * LocationCallback held through a Reference. It also periodically estimates the offset between fix
 * time and phone time. Route progress and offset changes share one SharedPreferences.Editor,
 * committed once at the end. Enabling or disabling the GPS provider sets AppUtils' GPS switch
 * state to 1 or 0; other providers are ignored.
 */
package app.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import app.App;
import app.AppUtils;
import app.search.PrefsHelper;
import app.search.ProtocolUtil;
import app.search.SocketConnection;
import app.ui.MapController;

import geo.GeoPoint2;

import kotlin.jvm.internal.Intrinsics;

import app.model.LocationSnapshot;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

public final class LocationTracker implements LocationListener {
	public final Context context;
	@Override
	public final void onStatusChanged(final String s, final int n, final Bundle bundle) {
	}
	@Override
	public final void onProviderDisabled(final String s) {
		if (Intrinsics.areEqual(LocationManager.GPS_PROVIDER, s)) {
			AppUtils.setGpsSwitchState(0);
		}
	}
	@Override
	public final void onProviderEnabled(final String s) {
		if (Intrinsics.areEqual(LocationManager.GPS_PROVIDER, s)) {
			AppUtils.setGpsSwitchState(1);
		}
	}
	public LocationTracker(final Context context) {
		super();
		this.context = context;
	}
	@Override
	public final void onLocationChanged(final Location location) {
		if (DeviceConstants.BEFORE_S) {
			this.handleLocation(location);
		}
	}
	@Override
	public void onLocationChanged(final List list) {
		final int size;
		if ((size = list.size()) > 0) {
			this.handleLocation((Location) list.get(size - 1));
		}
	}
	
	/**
	 * Rejects fixes with latitude outside ±85 or longitude outside ±180, NaN included, since every
	 * comparison with NaN is false. Infinite accuracy is replaced by 0 before any stage reads it.
	 */
	public final void handleLocation(final Location location) {
		final double latitude = location.getLatitude();
		if (-85.0 <= latitude && latitude <= 85.0) {
			final double longitude = location.getLongitude();
			if (-180.0 <= longitude && longitude <= 180.0) {
				if (Float.isInfinite(location.getAccuracy()))
					location.setAccuracy(0.0F);

				final long timeNow = SystemClock.elapsedRealtime();
				final long phoneTime = AppUtils.applyTimeOffset(timeNow);

				// The previous cached fix, or null; the acceptance and jump checks below compare
				// against it.
				final Location lastLocation = AppUtils.expireCachedLocation(timeNow);

				final GeoPoint2[] routePoints = App.routePoints;
				final Context context_var = this.context;
				SharedPreferences.Editor edit;
				boolean routeSaved;

				// -------------------------------------------------
				// Route progress
				// -------------------------------------------------
				routeUpdate: {
					// Three labeled exits set the outcome. Leaving routeUpdate directly saves the
					// new point index and distance, with routeSaved true. Leaving distanceUpdate
					// saves only the distance. Leaving noUpdate clears edit. Both indirect exits
					// end with routeSaved false.
					distanceUpdate: {
						noUpdate: {
							if (routePoints != null) {
								final int length = routePoints.length;
								if (length > 0) {
									final String phoneMask = App.phoneMask;
									// App.jumpCount is the current route point index, and
									// App.kmRate is the stored distance to that point.
									int routePointIndex = App.jumpCount;
									if (!Intrinsics.areEqual("STARTED", phoneMask)) {
										final boolean arrived = Intrinsics.areEqual("ARRIVED", phoneMask);
										if (!arrived) {
											// In the DOING state, progress is tracked only while
											// the current point is not the last one. The initial
											// offset, length-1, is also the result when the search
											// ahead finds no point with coordinates.
											if (Intrinsics.areEqual("DOING", phoneMask)) {
												int offset = length - 1;
												if (routePointIndex < offset) {
													final GeoPoint2 currentPoint = routePoints[routePointIndex];
													final double lat1 = location.getLatitude();
													final double lon1 = location.getLongitude();
													final double oldDistance = App.kmRate;
													double adjustedDistance = AppUtils.distanceBetween(currentPoint.latitude(), currentPoint.longitude(), lat1, lon1);
													// Searches ahead only when the fix is at least 50
													// farther than the stored distance, and either the
													// stored distance was 0 or it was at most 250 and
													// grew by half or more. Example: stored 100, now 160
													// gives 110 >= 100 and 1.6 >= 1.5, so the search
													// runs. A stored 300 never qualifies.
													if (adjustedDistance - 50 >= oldDistance
															&& (oldDistance == 0.0 || adjustedDistance / oldDistance >= 1.5 && oldDistance <= 250.0)) {
														// Moving away from the current point: take the first later point within 250 m,
														// else the first later point with coordinates
														int nearIndex = -1;
														int firstFarIndex = routePointIndex + 1;
														double firstFarDistance = Double.MAX_VALUE;
														boolean noneFound = true;
														for (int i = routePointIndex + 1; i < length; i++) {
															final GeoPoint2 candidate = routePoints[i];
															final double lat2 = candidate.latitude();
															final double lon2 = candidate.longitude();
															if (lat2 == 0.0 && lon2 == 0.0) {
																continue;
															}
															final double jumpDistance = AppUtils.distanceBetween(lat1, lon1, lat2, lon2);
															if (jumpDistance <= 250.0) {
																nearIndex = i;
																adjustedDistance = jumpDistance;
																noneFound = false;
																break;
															}
															if (noneFound) {
																firstFarIndex = i;
																firstFarDistance = jumpDistance;
																noneFound = false;
															}
														}
														if (nearIndex >= 0) {
															offset = nearIndex;
														} else if (noneFound) {
															adjustedDistance = 0.0;
														} else {
															offset = firstFarIndex;
															adjustedDistance = firstFarDistance;
														}
													} else {
														// While staying on the current point, the stored
														// distance can only shrink.
														offset = routePointIndex;
														if (adjustedDistance > oldDistance) {
															adjustedDistance = oldDistance;
														}
													}
													// Without an advance, a change under 100 is ignored
													// when the stored distance is 0 or the ratio stays
													// between 1/1.1 and 1.1. Example: stored 500, new
													// 460 gives a ratio of 0.92, so nothing is written;
													// new 440 gives 0.88, so it is written.
													if (offset <= routePointIndex && !(Math.abs(adjustedDistance - oldDistance) >= 100.0)) {
														if (oldDistance == 0.0) {
															break noUpdate;
														}
														final double ratio = adjustedDistance / oldDistance;
														if (!(ratio > 1.1) && !(ratio < 0.9090909090909091)) {
															break noUpdate;
														}
													}
													App.jumpCount = offset;
													App.kmRate = adjustedDistance;
													edit = PrefsHelper.openEditor(context_var);
													edit.putInt("order_route_point_current", offset);
													edit.putFloat("order_route_point_current_distance", (float) adjustedDistance);
													routeSaved = true;
													break routeUpdate;
												}
											}
											break noUpdate;
										}
										// ARRIVED keeps the stored index only while bit 0x10000000
										// of App.lastPingTime is set and the index is in range;
										// otherwise, and for STARTED, the fix is measured against
										// point 0.
										if (!arrived || (App.lastPingTime & 0x10000000L) == 0L || routePointIndex >= length) {
											routePointIndex = 0;
										}
									} else {
										routePointIndex = 0;
									}
									final GeoPoint2 routePoint = routePoints[routePointIndex];
									final double oldLatitude = routePoint.latitude();
									final double oldLongitude = routePoint.longitude();
									// Points at (0,0) carry no coordinates and are skipped. A
									// nearer fix always lowers App.kmRate in memory, but the
									// preference is written only when the distance drops from
									// above 250 to below it, for example from 300 to 200.
									if (oldLatitude != 0.0 || oldLongitude != 0.0) {
										final double distanceToPoint = AppUtils.distanceBetween(oldLatitude, oldLongitude,
												location.getLatitude(), location.getLongitude());
										final double existingDistance = App.kmRate;
										if (distanceToPoint < existingDistance) {
											App.kmRate = distanceToPoint;
											if (distanceToPoint < 250.0 && existingDistance > 250.0) {
												edit = PrefsHelper.openEditor(context_var);
												edit.putFloat("order_route_point_current_distance", (float) distanceToPoint);
												break distanceUpdate;
											}
										}
									}
								}
							}
						}
						edit = null;
					}
					routeSaved = false;
				}

				// -------------------------------------------------
				// Location is accurate logic
				// -------------------------------------------------
				final boolean isAccurate = AppUtils.isAccurateLocation(location, phoneTime, true);

				// Without a previous fix, a fix with accuracy passes only if App.gpsMaxRadius is
				// positive and the truncated accuracy is within it; a fix without accuracy passes.
				// With a previous fix, the new one must pass isAccurateLocation. It also may not
				// report a coordinate of exactly 0 unless the previous fix was within 0.1 of 0 on
				// that axis. Rejected fixes skip ahead to the offset stage.
				accepted: {
					if (lastLocation == null) {
						if (location.hasAccuracy()) {
							final int maxRadius = App.gpsMaxRadius;
							if (maxRadius <= 0 || (int) location.getAccuracy() > maxRadius) {
								break accepted;
							}
						}
					} else if (!isAccurate || (location.getLatitude() == 0.0 && !(Math.abs(lastLocation.getLatitude()) < 0.1))
							|| (location.getLongitude() == 0.0 && !(Math.abs(lastLocation.getLongitude()) < 0.1))) {
						break accepted;
					}

					// Outside debug mode, an accepted fix removes this listener and stops GPS
					// updates. Failures are recorded and do not stop the rest of the handling.
					if (!App.debugMode) {
						AppUtils.lastSpeedTime = 60000L + timeNow;

						try {
							LocationManager lm = AppUtils.locationManager;

							if (lm == null) {
								lm = (LocationManager) context_var.getApplicationContext()
										.getSystemService(Context.LOCATION_SERVICE);
								AppUtils.locationManager = lm;
							}

							if (lm != null) {
								AppUtils.removeListener(lm, this);
								AppUtils.stopGpsUpdates(lm);
							}
						} catch (Throwable t) {
							AppUtils.recordException(t);
						}
					}

					if (location.hasBearing()) {
						App.zoomLevel = location.getBearing();
					}

					final long phoneTimeSeconds = phoneTime / 1000L;

					App.pinned = isAccurate;
					App.groupFlag = false;

					final boolean updatedLocationStatus = AppUtils.updateLocation(location, timeNow);

					if (isAccurate) {
						final int tabIndex = App.tabIndex;
						if (tabIndex >= 0) {
							// A positive tabIndex moves minTimestamp that many minutes ahead, 0
							// uses two minutes, and a negative value leaves it unchanged. Example:
							// 3 gives now plus 180000.
							App.minTimestamp = (tabIndex > 0 ? tabIndex * 60000L : 120000L) + timeNow;
						}

						if (App.streams != null && phoneTimeSeconds != 0L) {
							((LocationSnapshot) ProtocolUtil.PAIR_A.second).update(location, phoneTimeSeconds, App.keyLimit);

							// Wake the connection handler waiting for new locations
							final SocketConnection socketConnection = ProtocolUtil.holder;
							if (socketConnection != null) {
								final MapController mapController = socketConnection.handler;
								if (mapController != null) {
									// notify must be called while holding the handler's monitor;
									// otherwise Object.notify throws IllegalMonitorStateException.
									synchronized (mapController) {
										mapController.notify();
									}
								}
							}
						}
					}

					App.lastLocation = AppUtils.extrapolateLocation(location);
					App.lastPhoneTime = phoneTimeSeconds;

					// -----------------------------
					// JUMP / THROTTLE CHECK
					// -----------------------------
					boolean jumpOrThrottled = false;

					if (lastLocation != null) {
						final double distance = AppUtils.distanceBetween(
								lastLocation.getLatitude(), lastLocation.getLongitude(),
								location.getLatitude(), location.getLongitude()
						);

						// Jumps of 400 m or more faster than 100 km/h
						if (distance >= 400.0) {
							final long timeDiffMillis = location.getTime() - lastLocation.getTime();

							// A time difference under 1 s, negative ones included, counts as a
							// jump whatever the distance per second. Example: 500 in 10 s gives 50
							// per second, which is over the limit.
							if (timeDiffMillis < 1_000L || (distance / (timeDiffMillis / 1000.0)) > 27.7777777778) {
								App.bonusCounter = 0;
								// A jump resets bonusCounter and opens a 30 s throttle window,
								// unless a window is still open.
								if (timeNow >= App.queryTime) {
									App.queryTime = 30_000L + timeNow;
								}
								jumpOrThrottled = true;
							}
						}
					}

					if (!jumpOrThrottled) {
						// Outside the window, bonusCounter counts up to 10; inside it, the fix is
						// treated as throttled.
						if (timeNow >= App.queryTime) {
							final int bonusCounter = App.bonusCounter;
							if (bonusCounter < 10) {
								App.bonusCounter = bonusCounter + 1;
							}
						} else {
							jumpOrThrottled = true;
						}
					}

					AppUtils.updateRouteFlag(isAccurate && jumpOrThrottled, location, AppUtils.getNetworkFix(timeNow), phoneTime);

					// -----------------------------
					// NOTIFY CALLBACK
					// -----------------------------
					final Reference callbackRef = App.locationCallbackRef;
					// A cleared reference is dropped. Only accurate fixes reach the callback.
					// onArrived or onLeft, chosen by the result of AppUtils.updateLocation, fires
					// only when the fix was neither a jump nor throttled.
					if (callbackRef != null) {
						final LocationCallback callback = (LocationCallback) callbackRef.get();
						if (callback != null) {
							if (isAccurate) {
								if (!jumpOrThrottled) {
									if (updatedLocationStatus) {
										callback.onArrived();
									} else {
										callback.onLeft();
									}
								}

								callback.onLocationUpdate(location, routeSaved, App.keyLimit);
							}
						} else {
							App.locationCallbackRef = null;
						}
					}
				}

				// -------------------------------------------------
				// Offset between location time and phone time
				// -------------------------------------------------
				if (App.lastOrderTime > 0L && phoneTime != 0L) {
					final long firstNow = SystemClock.elapsedRealtime();

					if (firstNow >= App.lastSyncTime) {
						App.lastSyncTime = firstNow + 5_000L;

						final ArrayList buffer = AppUtils.pendingList;
						int size = buffer.size();

						LocationFix lastEntry;
						// A new sample is appended when the buffer is empty, its last entry is
						// null, or its last entry's phone time is 5 s or more away. The buffer
						// keeps at most 5 samples by dropping the oldest, and size tracks the
						// count after the append.
						if (size <= 0 || (lastEntry = (LocationFix) buffer.get(size - 1)) == null
								|| Math.abs(phoneTime - lastEntry.elapsedMillis) >= 5_000L) {
							if (size >= 5) {
								buffer.remove(0);
							} else {
								size++;
							}
							buffer.add(new LocationFix(location, phoneTime));
						}

						// Estimates at most every 10 minutes and only from 3 or more samples. The
						// timer restarts even if the estimate is then discarded.
						if (size >= 3 && firstNow >= AppUtils.lastFixTime) {
							AppUtils.lastFixTime = firstNow + 600_000L;

							long min = Long.MAX_VALUE;
							long max = Long.MIN_VALUE;
							long avg = 0L;
							long count = 0L;

							for (int i = 0; i < size; i++) {
								final LocationFix loc = (LocationFix) buffer.get(i);
								if (loc == null) continue;

								// Each sample's offset is the phone time it was added with minus
								// its fix time, in whole seconds.
								final long diff = (loc.elapsedMillis - loc.location.getTime()) / 1000L;
								if (diff < min) min = diff;
								if (diff > max) max = diff;
								count++;
								// Running mean with integer division: offsets 10, 12 and 14 give
								// 10, then 11, then 12.
								avg = (diff - avg) / count + avg;
							}

							// Applied only when the samples agree within 60 s and the mean differs
							// from the current offset by 10 s or more. An offset of 0 removes the
							// stored key.
							if (max - min <= 60L && Math.abs(App.locationTimeOffset - avg) >= 10L) {
								App.locationTimeOffset = App.timeOffset = App.gpsTimeOffset = avg; // as the fixes sent up read it
								if (edit == null) edit = PrefsHelper.openEditor(context_var);
								if (avg == 0L) edit.remove("location_time_offset");
								else edit.putLong("location_time_offset", avg);
							}
						}
					}
				}

				// One synchronous commit covers the route and offset writes for this fix.
				if (edit != null)
					edit.commit();
			}
		}
	}
}
