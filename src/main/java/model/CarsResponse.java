package model;

import com.google.gson.annotations.SerializedName;

import app.model.Car;
import app.model.OrderInfo;

/**
 * The server's answer about the driver's cars: the cars (as items or as list rows) and the order
 * the driver is on, if any.
 */
public final class CarsResponse {
    @SerializedName("items")
    public Car[] items;
    @SerializedName("cars")
    public CarItem[] cars;
    @SerializedName("order")
    public OrderInfo order;
}
