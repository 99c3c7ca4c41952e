/*
 * Computes a route through the waypoints one leg per GraphHopper request and joins the legs into
 * one point array. A leg whose path has several points moves the start forward. A one-point leg is
 * dropped, so the next waypoint is routed from the same start. Any exception, response error or
 * empty path ends the job through TextFormats.routeFailed. Otherwise the points and optional index
 * map reach the callback on the main thread, and a cancelled coroutine returns without calling
 * either.
 */
package app.download

import com.graphhopper.GHRequest
import com.graphhopper.GraphHopper
import com.graphhopper.PathWrapper
import com.graphhopper.util.exceptions.ConnectionNotFoundException
import com.graphhopper.util.exceptions.PointDistanceExceededException
import com.graphhopper.util.exceptions.PointNotFoundException
import com.graphhopper.util.shapes.GHPoint
import app.maps.TextFormats
import app.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import geo.GeoPoint2
import service.DriverService

class RouteCalcJob(
    private val waypoints: Array<GeoPoint2>,
    private val callback: RouteCalculation,
    private val service: DriverService,
    private val startFilters: Array<GeoPoint2>,
    private val endFilters: Array<GeoPoint2>,
    private val hopper: GraphHopper,
    private val hintIndexes: IntArray?,
    private val hintMap: IntArray?,
    private val fallback: Boolean,
) {

    /**
     * As an extension on CoroutineScope, isActive below reads the cancellation state of the
     * caller's scope.
     */
    suspend fun CoroutineScope.run() {
        val locations = ArrayList<GHPoint>()
        for (wp in waypoints) {
            locations.add(GHPoint(wp.latitude(), wp.longitude()))
        }
        
        val count = locations.size
        // Fewer than two points cannot form a leg, so the failure is reported with an empty list
        // and both flags false.
        if (count < 2) {
            TextFormats.routeFailed(callback, service, waypoints, startFilters, endFilters, emptyList(), false, false)
            return
        }
        
        val current = ArrayList<GHPoint>()
        var sourceMap = hintIndexes
        var mapMap = hintMap
        if (sourceMap==null) mapMap = null
        
        current.add(locations[0])
        
        val result = ArrayList<GeoPoint2>()
        val endIdx = count - 1
        
        // Route one leg at a time, carrying the last reached point into the next request
        if (1 <= endIdx) {
            var i = 1
            while (true) {
                current.add(locations[i])
                
                val response = try {
                    val request = GHRequest(current)
                    // Jobs sharing this GraphHopper instance call route one at a time.
                    synchronized(hopper) {
                        hopper.route(request)
                    }
                } catch (e: Throwable) {
                    when {
                        // The seventh argument is true only when the top stack frame's class name
                        // contains "graphhopper". The last argument is true in every branch that
                        // records the exception.
                        e is NullPointerException || e is IndexOutOfBoundsException -> {
                            AppUtils.recordException(e)
                            val firstFrame = e.stackTrace.firstOrNull()
                            val className = firstFrame?.className
                            val invalid = className == null || !className.contains("graphhopper")
                            TextFormats.routeFailed(callback, service, waypoints, startFilters, endFilters, current, !invalid, true)
                            return
                        }
                        // These expected routing failures are not recorded, and both flags are
                        // false.
                        e is ConnectionNotFoundException || e is PointNotFoundException || e is PointDistanceExceededException -> {
                            TextFormats.routeFailed(callback, service, waypoints, startFilters, endFilters, current, false, false)
                            return
                        }
                        else -> {
                            AppUtils.recordException(e)
                            TextFormats.routeFailed(callback, service, waypoints, startFilters, endFilters, current, false, true)
                            return
                        }
                    }
                }
                
                // If the job was cancelled while routing, neither the callback nor routeFailed is
                // called.
                if (!isActive) {
                    return
                }
                
                val errors = response.errors
                if (!errors.isNullOrEmpty()) {
                    // Only the first error decides how the failure is reported.
                    val error = errors[0] as Throwable
                    when (error) {
                        is ConnectionNotFoundException, is PointNotFoundException, is PointDistanceExceededException -> {
                            TextFormats.routeFailed(callback, service, waypoints, startFilters, endFilters, current, false, false)
                            return
                        }
                        else -> {
                            AppUtils.recordException(error)
                            TextFormats.routeFailed(callback, service, waypoints, startFilters, endFilters, current, false, true)
                            return
                        }
                    }
                }
                
                val paths = response.all
                if (paths.isEmpty()) {
                    TextFormats.routeFailed(callback, service, waypoints, startFilters, endFilters, current, false, false)
                    return
                }
                
                val path = paths[0] as PathWrapper
                val pointsList = path.points
                val pointCount = pointsList.size
                
                if (pointCount <= 0) {
                    TextFormats.routeFailed(callback, service, waypoints, startFilters, endFilters, current, false, false)
                    return
                }
                
                // Here current is [start, waypoint i]. Removing the start adds it to result before
                // the path points and leaves waypoint i as the next leg's start.
                if (pointCount > 1) {
                    val first = current.removeAt(0)
                    result.add(GeoPoint2(first.lat, first.lon))
                    
                    var pathIdx = 0
                    while (pathIdx < pointCount) {
                        result.add(GeoPoint2(pointsList.getLatitude(pathIdx), pointsList.getLongitude(pathIdx)))
                        pathIdx++
                    }
                    
                    // This writes into the hintIndexes array itself. For example, leg A→B with 5
                    // path points makes result [A, p0..p4], size 6, so sourceMap[mapMap[0]]
                    // becomes 6, where B is appended as the next leg's start. The final waypoint
                    // is never mapped.
                    if (sourceMap!=null && mapMap!=null && i < endIdx) {
                        val mapIdx = mapMap[i - 1]
                        sourceMap[mapIdx] = result.size
                    }
                } else {
                    // With a one-point path, waypoint i is dropped, so the next pass routes from
                    // the same start to waypoint i+1.
                    current.removeAt(1)
                }
                
                if (i==endIdx) break
                i++
            }
        }
        
        val finalPoints: Array<GeoPoint2>
        val finalSourceMap: IntArray?
        
        if (result.size <= 0) {
            finalPoints = GeoPoint2.EMPTY
            finalSourceMap = null
        } else {
            // current[0] is the last leg's end, or the kept start if the final leg collapsed, and
            // it closes the route.
            val last = current[0]
            result.add(GeoPoint2(last.lat, last.lon))
            val arr = arrayOfNulls<GeoPoint2>(result.size)
            for (j in result.indices) {
                arr[j] = result[j]
            }
            @Suppress("UNCHECKED_CAST")
            finalPoints = arr as Array<GeoPoint2>
            finalSourceMap = sourceMap
        }
        
        val svc = service
        val cb = callback
        val wps = waypoints
        val fb = fallback
        
        withContext(Dispatchers.Main) {
            onRouteCalculated(svc, cb, wps, finalPoints, finalSourceMap, fb)
        }
    }
}

/** Hands the computed route to the callback (on the main thread, see run). */
private fun onRouteCalculated(service: DriverService, callback: RouteCalculation, waypoints: Array<GeoPoint2>, points: Array<GeoPoint2>, sourceMap: IntArray?, fallback: Boolean) {
    callback.onRouteCalculated(service, waypoints, points, sourceMap, fallback)
}
