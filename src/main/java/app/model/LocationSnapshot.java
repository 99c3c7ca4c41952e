/*
 * Mutable holder of the latest position, speed in km/h, bearing, speed limit and a sequence
 * number; Gson serialises it to JSON under short names.
 */
package app.model;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

public class LocationSnapshot {
    @SerializedName("lon")
    public double longitude;
    @SerializedName("max_speed")
    public int maxSpeed;
    @SerializedName("num")
    public long sequence;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("speed")
    public int speed;
    @SerializedName("bearing")
    public float bearing;

    public LocationSnapshot() {
        super();
    }

    /**
     * Synchronised, so readers that lock this object see all fields from a single call. Values are
     * stored unclamped, and the cast truncates speed, so 5.5 m/s becomes 19 km/h.
     */
    public final synchronized void update(Location location, long sequence, int speedLimitKmh) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        // m/s to km/h
        this.speed = (int)(location.getSpeed() * 3.6);
        this.bearing = location.getBearing();
        this.maxSpeed = speedLimitKmh;
        this.sequence = sequence;
    }
}
