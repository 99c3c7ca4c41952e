package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to add_car: a positive code means the car was added; cars, when present, is the driver's
 * updated car list, and message is the server's text for the driver.
 */
public class AddCarResponse {

    @SerializedName("success")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("cars")
    public Car[] cars;
}
