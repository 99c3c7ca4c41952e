package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import app.model.DriverProfile;
import app.model.PassengerReview;

/**
 * Typed reads of the parcelable extras the screens pass each other (the class-checked getters of
 * API 33 and later).
 */
public final class ParcelExtras {
    private ParcelExtras() {
    }

    /** The driver profile under "mine". */
    public static DriverProfile getMineFromIntent(Intent intent) {
        return intent.getParcelableExtra("mine", DriverProfile.class);
    }

    /** The item under "item", whatever its class. */
    public static Parcelable getParcelItemFromIntent(Intent intent) {
        return intent.getParcelableExtra("item", Parcelable.class);
    }

    /** The items under "data". */
    public static Parcelable[] getDataArray(Bundle bundle) {
        return bundle.getParcelableArray("data", Parcelable.class);
    }

    /** The item under "item" of a saved state, whatever its class. */
    public static Parcelable getOrderItemFromBundle(Bundle bundle) {
        return bundle.getParcelable("item", Parcelable.class);
    }

    /** The passenger review being written, under "passenger_review". */
    public static PassengerReview getPassengerReviewFromBundle(Bundle bundle) {
        return bundle.getParcelable("passenger_review", PassengerReview.class);
    }

    /** The passenger review being written, under "passenger_review". */
    public static PassengerReview getPassengerReviewFromIntent(Intent intent) {
        return intent.getParcelableExtra("passenger_review", PassengerReview.class);
    }

    /** The items under "item". */
    public static Parcelable[] getItemArrayFromBundle(Bundle bundle) {
        return bundle.getParcelableArray("item", Parcelable.class);
    }

    /** The item under "item", whatever its class. */
    public static Parcelable getItemFromIntent(Intent intent) {
        return intent.getParcelableExtra("item", Parcelable.class);
    }

    /** The item under "item" of saved state, whatever its class. */
    public static Parcelable getItemFromBundle(Bundle bundle) {
        return bundle.getParcelable("item", Parcelable.class);
    }

    /** The registration edit counters (a Tags) under "tags". */
    public static Parcelable getTagsFromIntent(Intent intent) {
        return intent.getParcelableExtra("tags", Parcelable.class);
    }

    /** The registration edit counters (a Tags) under "tags". */
    public static Parcelable getTagsFromBundle(Bundle bundle) {
        return bundle.getParcelable("tags", Parcelable.class);
    }

    /** The chat message the service hands a screen, under "message". */
    public static app.model.ChatMessage getMessageFromBundle(Bundle bundle) {
        return bundle.getParcelable("message", app.model.ChatMessage.class);
    }

    /** The chat messages the service hands a screen, under "messages". */
    public static Parcelable[] getMessagesFromBundle(Bundle bundle) {
        return bundle.getParcelableArray("messages", Parcelable.class);
    }

    /** The shown item of a saved state (the bonus program of BonusProgramActivity), under "item". */
    public static Parcelable getConstItemFromBundle(Bundle bundle) {
        return bundle.getParcelable("item", Parcelable.class);
    }

    /** The ad category the edit screen is opened for, under "category". */
    public static app.model.Category getCategoryFromIntent(Intent intent) {
        return intent.getParcelableExtra("category", app.model.Category.class);
    }

    /** The ad category of a saved state, under "category". */
    public static app.model.Category getCategoryFromBundle(Bundle bundle) {
        return bundle.getParcelable("category", app.model.Category.class);
    }

    /** The counters (a Tags) as they were when the state was saved, under "tags2". */
    public static Parcelable getTags2FromBundle(Bundle bundle) {
        return bundle.getParcelable("tags2", Parcelable.class);
    }
}
