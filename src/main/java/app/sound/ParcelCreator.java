/*
 * One Parcelable.Creator serves many types, chosen by the kind fixed at construction.
 * createFromParcel and newArray switch on that same kind, so both produce the same class. Some
 * kinds hand the parcel to the type's own Parcel constructor. Others read the fields right here in
 * a set order, which must match the order in which the type wrote them. Any kind outside 0 to 26
 * falls back to ParcelableRecord.
 */
package app.sound;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.Order;
import app.model.Category;
import app.model.ChatContent;
import app.model.ChatMessage;
import app.model.DriverProfile;
import app.model.FileNode;
import app.model.FlaggedItem;
import app.model.NumericRecord;
import app.model.OrderItem;
import app.model.OrderNote;
import app.model.PhoneEntry;
import app.model.SimpleRecord;
import app.model.TariffResponse;
import app.model.ThreadItem;
import app.ui4.ParcelableRecord;

import com.huawei.location.base.activity.entity.ClientInfo;
import com.huawei.location.base.activity.entity.MovementEvent;
import com.huawei.location.lite.common.http.response.ResponseInfo;
import com.huawei.location.lite.common.util.filedownload.DownloadFileParam;
import com.huawei.location.req.LocationRequestInfo;

import app.update.DownloadEvent;

import geo.GeoPoint;
import geo.GeoPoint2;
import geo.ScreenRect;
import geo.TileRect;

import location.LocationEntry;
import location.LocationList;

/**
 * A kind number must map to the same class in both switches. A type added to only one of them, or
 * to neither, is silently built as ParcelableRecord.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads are positional: each case consumes the parcel in sequence, so a skipped, extra or
        // reordered read shifts every value after it.
        switch (this.kind) {
            case 0:
                String firstRaw = parcel.readString();
                // Null strings become empty for the first three AppInfo values, but the fourth
                // stays nullable. The first constructor argument is always null because it is not
                // in the parcel.
                String first = firstRaw == null ? "" : firstRaw;
                String secondRaw = parcel.readString();
                String second = secondRaw == null ? "" : secondRaw;
                String thirdRaw = parcel.readString();
                return new AppInfo(null, first, second, thirdRaw == null ? "" : thirdRaw, parcel.readString());
            case 1:
                return new ClientInfo(parcel);
            case 2:
                String name = parcel.readString();
                // The name string comes before the int, matching the write order.
                return new MovementEvent(name, parcel.readInt());
            case 3:
                return new ResponseInfo(parcel);
            case 4:
                return new DownloadFileParam(parcel);
            case 5:
                return new LocationRequestInfo(parcel);
            case 6:
                LocationList locationList = new LocationList();
                // Reads a count followed by that many entries through LocationEntry.CREATOR. A
                // negative count, which is how a null list is written, yields null.
                locationList.locations = parcel.createTypedArrayList(LocationEntry.CREATOR);
                return locationList;
            case 7:
                LocationEntry entry = new LocationEntry();
                // The provider string is read only while location is null. A non-null location
                // would skip that read and shift every later field.
                if (entry.location == null) {
                    entry.location = new Location(parcel.readString());
                }
                // Time, then elapsed-realtime nanos, both as longs.
                entry.location.setTime(parcel.readLong());
                entry.location.setElapsedRealtimeNanos(parcel.readLong());
                // The flags byte is read but not used; all fields follow unconditionally
                parcel.readByte();
                // Three doubles for latitude, longitude and altitude come next, then six floats,
                // then the extras bundle. The bundle is read with this class's loader so that
                // custom types inside it can be resolved.
                entry.location.setLatitude(parcel.readDouble());
                entry.location.setLongitude(parcel.readDouble());
                entry.location.setAltitude(parcel.readDouble());
                entry.location.setSpeed(parcel.readFloat());
                entry.location.setBearing(parcel.readFloat());
                entry.location.setAccuracy(parcel.readFloat());
                entry.location.setVerticalAccuracyMeters(parcel.readFloat());
                entry.location.setSpeedAccuracyMetersPerSecond(parcel.readFloat());
                entry.location.setBearingAccuracyDegrees(parcel.readFloat());
                entry.location.setExtras(parcel.readBundle(LocationEntry.class.getClassLoader()));
                return entry;
            case 8:
                ScreenRect screenRect = new ScreenRect();
                // Four ints in the order left, top, right, bottom.
                screenRect.left = parcel.readInt();
                screenRect.top = parcel.readInt();
                screenRect.right = parcel.readInt();
                screenRect.bottom = parcel.readInt();
                return screenRect;
            case 9:
                GeoPoint2 point2 = new GeoPoint2();
                // The latitude int is read before the longitude int.
                point2.latitudeE6 = parcel.readInt();
                point2.longitudeE6 = parcel.readInt();
                return point2;
            case 10:
                GeoPoint point = new GeoPoint();
                // x is read before y.
                point.x = parcel.readDouble();
                point.y = parcel.readDouble();
                return point;
            case 11:
                TileRect tileRect = new TileRect();
                // Order is west (left), south (bottom), east (right), north (top); swapping reads
                // would transpose the rectangle without any error.
                tileRect.left = parcel.readDouble();
                tileRect.bottom = parcel.readDouble();
                tileRect.right = parcel.readDouble();
                tileRect.top = parcel.readDouble();
                return tileRect;
            case 12:
                // Kinds 12 to 25 pass the whole parcel to the model's own constructor, which
                // decides its read order.
                return new FileNode(parcel);
            case 13:
                return new Category(parcel);
            case 14:
                return new ChatContent(parcel);
            case 15:
                return new SimpleRecord(parcel);
            case 16:
                return new OrderNote(parcel);
            case 17:
                return new NumericRecord(parcel);
            case 18:
                return new FlaggedItem(parcel);
            case 19:
                return new DriverProfile(parcel);
            case 20:
                return new OrderItem(parcel);
            case 21:
                return new Order(parcel);
            case 22:
                return new PhoneEntry(parcel);
            case 23:
                return new ThreadItem(parcel);
            case 24:
                return new TariffResponse(parcel);
            case 25:
                return new ChatMessage(parcel);
            case 26:
                // Eleven values in fixed order: string, long, string, int, int, string, string,
                // string, long, string, string. The last one is read inline as the final
                // constructor argument.
                String provider = parcel.readString();
                long time = parcel.readLong();
                String id = parcel.readString();
                int id2 = parcel.readInt();
                int type = parcel.readInt();
                String idShort = parcel.readString();
                String mimeType = parcel.readString();
                String label = parcel.readString();
                long labelResource = parcel.readLong();
                String roleName = parcel.readString();
                return new DownloadEvent(provider, time, id, id2, type, idShort, mimeType, label, labelResource, roleName, parcel.readString());
            default:
                // Also reached for negative kinds and for any number above 26.
                return new ParcelableRecord(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new AppInfo[size];
            case 1:
                return new ClientInfo[size];
            case 2:
                return new MovementEvent[size];
            case 3:
                return new ResponseInfo[size];
            case 4:
                return new DownloadFileParam[size];
            case 5:
                return new LocationRequestInfo[size];
            case 6:
                return new LocationList[size];
            case 7:
                return new LocationEntry[size];
            case 8:
                return new ScreenRect[size];
            case 9:
                return new GeoPoint2[size];
            case 10:
                return new GeoPoint[size];
            case 11:
                return new TileRect[size];
            case 12:
                return new FileNode[size];
            case 13:
                return new Category[size];
            case 14:
                return new ChatContent[size];
            case 15:
                return new SimpleRecord[size];
            case 16:
                return new OrderNote[size];
            case 17:
                return new NumericRecord[size];
            case 18:
                return new FlaggedItem[size];
            case 19:
                return new DriverProfile[size];
            case 20:
                return new OrderItem[size];
            case 21:
                return new Order[size];
            case 22:
                return new PhoneEntry[size];
            case 23:
                return new ThreadItem[size];
            case 24:
                return new TariffResponse[size];
            case 25:
                return new ChatMessage[size];
            case 26:
                return new DownloadEvent[size];
            default:
                return new ParcelableRecord[size];
        }
    }
}
