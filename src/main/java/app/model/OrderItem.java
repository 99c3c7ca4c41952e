/*
 * Order summary that Gson maps from JSON and Android passes between components as a Parcelable. It
 * derives a display title from the first point and a lookup key of '!' plus id, caching the key in
 * the transient cacheKey field. Equality and hash code depend only on id. title and lookupKey both
 * build text in the shared static scratch builder, clearing it first.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.App;
import app.sound.ParcelCreator;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public class OrderItem implements Parcelable {
    public OrderItem() {
    }

    /**
     * Shallow copy: points and addPrices are the same arrays as in the source, so changing an
     * element through one item shows in the other; the cached key is copied too.
     */
    public OrderItem(OrderItem item) {
        id = item.id;
        cacheKey = item.cacheKey;
        timestamp = item.timestamp;
        comment = item.comment;
        price = item.price;
        points = item.points;
        crc32 = item.crc32;
        flags = item.flags;
        addPrices = item.addPrices;
        cancelMessage = item.cancelMessage;
        type = item.type;
    }

    @SerializedName("id")
    public String id;
    public transient String cacheKey;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("comment")
    public String comment;
    @SerializedName("price")
    public int price;
    @SerializedName("points")
    public AreaEntity[] points;
    @SerializedName("crc32")
    public long crc32;
    @SerializedName("flags")
    public long flags;
    @SerializedName("add_prices")
    public int[] addPrices;
    @SerializedName("cancel_message")
    public String cancelMessage;
    @SerializedName("type")
    public String type;

    /**
     * Returns null when points is null, empty or starts with a null entry. Example: name Central
     * Station with comment Gate 3 gives Central Station (Gate 3); an empty name with comment Gate
     * 3 gives Gate 3; both empty gives null.
     */
    public final String title() {
        AreaEntity[] localPoints = points;
        if (localPoints == null || localPoints.length == 0) {
            localPoints = null;
        }
        if (localPoints == null) {
            return null;
        }
        AreaEntity localPoint = localPoints[0];
        if (localPoint == null) {
            return null;
        }

        String localName = localPoint.name;
        String localLabel = localPoint.comment;

        if (localName == null || localName.length() == 0) {
            if (localLabel != null && localLabel.length() != 0) {
                return localLabel;
            }

            return null;
        } else {
            if (localLabel != null && localLabel.length() != 0) {
                StringBuilder localBuilder = scratch;
                localBuilder.setLength(0);
                localBuilder.append(localName).append(" (").append(localLabel).append(')');
                return localBuilder.toString();
            }

            return localName;
        }
    }

    /** The kind of the order ("service", "shared_ride", ...), as the order chat's note names it. */
    public final String getCreatorId() {
        return type;
    }

    /**
     * Id 42 yields !42, stored in cacheKey. A null or empty id returns null and caches nothing, so
     * a later call retries once id is set; a cached key is kept even if id changes.
     */
    public final String lookupKey() {
        String localKey = cacheKey;

        if (localKey == null) {
            String localId = id;

            if (localId == null || localId.length() == 0) {
                return null;
            }

            StringBuilder localBuilder = scratch;
            localBuilder.setLength(0);
            localKey = localBuilder.append('!').append(localId).toString();
            cacheKey = localKey;
        }

        return localKey;
    }

    public final String typeOrDefault() {
        return type != null ? type : App.orderType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        OrderItem localOrderItem = (obj instanceof OrderItem) ? (OrderItem) obj : null;

        if (localOrderItem == null) {
            return false;
        }

        // Items are equal only when both ids are non-null and equal; distinct items whose id is
        // null never match, consistent with hashCode returning 0 in that case.
        String localId = id;

        return localId != null && Intrinsics.areEqual(localId, localOrderItem.id);
    }

    @Override
    public final int hashCode() {
        String localId = id;

        return localId != null ? localId.hashCode() : 0;
    }

    // companion instance
    static {
        new OrderItemCompanion(null);
    }

    public static final OrderItem[] EMPTY = new OrderItem[0];

    public static final Creator<OrderItem> CREATOR = new ParcelCreator(20);
    public static final StringBuilder scratch = new StringBuilder();

    /**
     * Reads in exactly the order writeToParcel writes; changing one method without the other
     * shifts every later value. cacheKey is not parcelled and is rebuilt on the next lookupKey
     * call.
     */
    public OrderItem(Parcel in) {
        id = in.readString();
        timestamp = in.readLong();
        comment = in.readString();
        price = in.readInt();
        points = (AreaEntity[]) in.createTypedArray(AreaEntity.CREATOR);
        crc32 = in.readLong();
        flags = in.readLong();
        addPrices = in.createIntArray();
        cancelMessage = in.readString();
        type = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(timestamp);
        dest.writeString(comment);
        dest.writeInt(price);
        dest.writeTypedArray(points, 0);
        dest.writeLong(crc32);
        // The parameter flags shadows the field, so this.flags is needed to write the order's own
        // flags.
        dest.writeLong(this.flags);
        dest.writeIntArray(addPrices);
        dest.writeString(cancelMessage);
        dest.writeString(type);
    }
}
