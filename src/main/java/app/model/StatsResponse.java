package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to my_stats: the company's name and one tab per statistics period.
 */
public final class StatsResponse {
    @SerializedName("name")
    public String name;

    @SerializedName("tracks")
    public TrackListResponse[] tracks;
}
