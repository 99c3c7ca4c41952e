package model;

/**
 * A review to send for a past order: the driver's rating of the ride (myRating) and of the
 * passenger (driverRating); an empty one is not sent.
 */
public final class ReviewItem {
    public String orderId;
    public String myRating;
    public String driverRating;
}
