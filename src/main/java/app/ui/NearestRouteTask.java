/*
 * Loads the list of cities with their route geometry, picks the city whose area holds a given
 * point, and merges the results into the shared city list. transform runs on the decoded reply. It
 * tests the point against boxes decoded from each city's polyline and keeps the id of the smallest
 * box that holds it in bestIndex. onCallbackComplete then inserts new cities into
 * AppUtils.getPointList() in name order, and sets the activity's city id from the spinner
 * selection or from bestIndex. It also refreshes the city spinner through setupCityAdapter.
 */
package app.ui;

import activities.RegisterActivity;

import android.view.View;

import app.App;
import app.AppUtils;


import java.util.List;

import app.model.CityLocation;
import app.model.NamedId;
import app.model.RouteGeometry;
import app.search.NetInfo;
import app.search.CodecState;
import kotlin.text.StringsKt;

public final class NearestRouteTask extends ApiCallback {
    public final double latitude;
    public final double longitude;
    public int bestIndex;
    public final RegisterActivity registerActivity;

    public NearestRouteTask(RegisterActivity activity, double lat, double lon) {
        super(activity, RouteGeometry[].class, true);
        registerActivity = activity;
        latitude = lat;
        longitude = lon;
    }

    @Override
    public final Object transform(Object response) {
        RouteGeometry[] routes = (RouteGeometry[]) response;
        int length = routes.length;

        if (length > 0) {
            double minDist = Double.MAX_VALUE;
            int bestId = -1;

            // Pick the route whose smallest bounding box contains the point
            for (int i = 0; i < length; i++) {
                RouteGeometry route = routes[i];
                if (route == null) continue;

                double[][] coords = route.decodePolyline();
                double lat = latitude;
                double lon = longitude;
                // A point at exactly 0.0, 0.0 is treated as no location, so no box is tested.
                if ((lat != 0.0 || lon != 0.0) && coords != null) {
                    int coordsLen = coords.length;
                    // Points are read in pairs (0,1), (2,3) and so on, and each pair is one box.
                    // With an odd count, the last point is ignored.
                    for (int j = 1; j < coordsLen; j += 2) {
                        double[] point1 = coords[j - 1];
                        double[] point2 = coords[j];
                        if (point1.length < 2 || point2.length < 2) continue;

                        // Latitude runs from the second point up to the first, and longitude from
                        // the first point to the second. A pair in the other order never matches.
                        double lat1 = point2[0];
                        double lat2 = point1[0];
                        double lon1 = point1[1];
                        double lon2 = point2[1];

                        // Box crossing the antimeridian
                        double adjustedLon = lon;
                        // For example, lon1 170 and lon2 -170 become 170 to 190. A point at -175
                        // moves to 185 and falls inside.
                        if (lon2 < lon1) {
                            lon2 += 360.0;
                            if (lon < 0) {
                                adjustedLon += 360.0;
                            }
                        }

                        if (lat1 <= lat && lat <= lat2 && adjustedLon >= lon1 && adjustedLon <= lon2) {
                            double dLat = lat2 - lat1;
                            double dLon = lon2 - lon1;
                            // The squared diagonal in degrees measures box size. The strict
                            // comparison keeps the first box on a tie.
                            double dist = dLat * dLat + dLon * dLon;
                            if (dist < minDist) {
                                minDist = dist;
                                bestId = route.id;
                            }
                        }
                    }
                }
            }

            // Only a positive id is kept. Otherwise bestIndex keeps its earlier value, which
            // starts at 0.
            if (bestId > 0) {
                bestIndex = bestId;
            }
        }
        return routes;
    }

    @Override
    public final void onCallbackComplete(Object response, CodecState status) {
        RouteGeometry[] routes = (RouteGeometry[]) response;
        int selected = bestIndex;
        RegisterActivity regActivity = registerActivity;
        RegisterViews views = regActivity.form;

        if (views != null) {
            // The spinner is shown and the loading view hidden whatever the outcome.
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, views.city);
            ViewUtils.setVisibilityIfChanged(View.INVISIBLE, views.loadingCities);
        }

        if (routes != null && status.success) {
            App.keyLimit = 0;
            regActivity.locationRequested = true;
            // The shared list is changed in place, so every reader of AppUtils.getPointList sees
            // the new cities.
            List<RouteGeometry> cityList = AppUtils.getPointList();
            int listSize = cityList.size();

            // Insert new cities in sorted order, skipping duplicates
            for (RouteGeometry route : routes) {
                if (route == null) continue;

                String cityName = route.name;
                if (cityName == null || cityName.length() == 0) continue;

                int cityId = route.id;
                boolean duplicate = false;
                boolean inserted = false;
                int insertPos = listSize;

                // A new city goes before the first city whose name sorts after it, ignoring case,
                // or at the end. With [Kazan, Omsk], Moscow lands at index 1. The loop keeps
                // scanning after it finds that slot, so a matching id or name further on still
                // marks a duplicate.
                for (int i = 0; i < listSize; i++) {
                    RouteGeometry existing = cityList.get(i);
                    if (existing.id == cityId) {
                        duplicate = true;
                        break;
                    }

                    String existingName = existing.name;
                    int cmp = StringsKt.compareTo(cityName, existingName, true);
                    if (cmp == 0) {
                        duplicate = true;
                        break;
                    }
                    if (cmp < 0 && !inserted) {
                        insertPos = i;
                        inserted = true;
                    }
                }

                if (!duplicate) {
                    cityList.add(insertPos, route);
                    // Counting the insert lets later cities in the same reply be checked against
                    // it.
                    listSize++;
                }
            }

            if (views != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, views.reloadCities);
                Object selectedItem = views.city.getSelectedItem();

                CityLocation selectedLocation = selectedItem instanceof CityLocation ? (CityLocation) selectedItem : null;

                int selectedId = 0;

                if (selectedLocation != null) {
                    selectedId = selectedLocation.id;
                }

                // A cityId of 0 takes the spinner's CityLocation id. Otherwise a nonzero best match
                // replaces cityId, even a nonzero one.
                if (regActivity.cityId == 0 && selectedId != 0) {
                    regActivity.cityId = selectedId;
                } else if (selected != 0) {
                    regActivity.cityId = selected;
                }

                // The adapter is rebuilt after cityId is settled, so it can reflect the chosen
                // city.
                regActivity.setupCityAdapter(views);
            }

        } else {
            if (views != null) {

                // On failure, the reload button is shown and the connection error reported. The
                // city list is left unchanged.
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, views.reloadCities);
                NetInfo.showConnectionError(regActivity, status);
            }
        }
    }
}
