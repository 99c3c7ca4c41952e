/*
 * Gson model of an image entry: an int id, day and night image strings, a url, day and night
 * hashes and a hash method. close starts at 1 and keeps that value when the JSON omits it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ImageEntry {

    @SerializedName("id")
    public int id;

    @SerializedName("image")
    public String image;

    @SerializedName("image_night")
    public String imageNight;

    @SerializedName("url")
    public String url;

    @SerializedName("close")
    public int close = 1;

    @SerializedName("hash")
    public String hash;

    @SerializedName("hash_night")
    public String hashNight;

    @SerializedName("hash_method")
    public String hashMethod;
}
