/*
 * Function0 whose invoke builds a value chosen by the kind number of the instance. Constants cover
 * kinds 0 to 25, and unknown kinds fall to a HashSet. Key arrays, bundles and lists come from
 * three helpers that switch on the same number. The helpers build the object on each call rather
 * than caching it.
 */
package app.sound;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.SparseArray;

import app.model.StreamInfo;
import app.resources.ServerConfig;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResourceKind extends Lambda implements Function0 {
    /**
     * Fixed at construction; every helper and invoke switch on it.
     */
    public final int kind;

    public static final ResourceKind NONE = new ResourceKind(0);
    public static final ResourceKind ONE = new ResourceKind(1);
    public static final ResourceKind KIND_2 = new ResourceKind(2);
    public static final ResourceKind KIND_3 = new ResourceKind(3);
    public static final ResourceKind KIND_4 = new ResourceKind(4);
    public static final ResourceKind KIND_5 = new ResourceKind(5);
    public static final ResourceKind KIND_6 = new ResourceKind(6);
    public static final ResourceKind KIND_7 = new ResourceKind(7);
    public static final ResourceKind KIND_8 = new ResourceKind(8);
    public static final ResourceKind KIND_9 = new ResourceKind(9);
    public static final ResourceKind KIND_10 = new ResourceKind(10);
    public static final ResourceKind KIND_11 = new ResourceKind(11);
    public static final ResourceKind KIND_12 = new ResourceKind(12);
    public static final ResourceKind KIND_13 = new ResourceKind(13);
    public static final ResourceKind KIND_14 = new ResourceKind(14);
    public static final ResourceKind KIND_15 = new ResourceKind(15);
    public static final ResourceKind KIND_16 = new ResourceKind(16);
    public static final ResourceKind KIND_17 = new ResourceKind(17);
    public static final ResourceKind KIND_18 = new ResourceKind(18);
    public static final ResourceKind KIND_19 = new ResourceKind(19);
    public static final ResourceKind KIND_20 = new ResourceKind(20);
    public static final ResourceKind KIND_21 = new ResourceKind(21);
    public static final ResourceKind KIND_22 = new ResourceKind(22);
    public static final ResourceKind KIND_23 = new ResourceKind(23);
    public static final ResourceKind KIND_24 = new ResourceKind(24);
    public static final ResourceKind KIND_25 = new ResourceKind(25);

    public ResourceKind(int kind) {
        super(0);
        this.kind = kind;
    }

    /**
     * Kind 3 gets a device_id2 key and kind 7 an invalid_ids key. Every other kind, 17 among those
     * invoke sends here, gets token and aid. Each key maps to an empty string.
     */
    public final Bundle createBundle() {
        int kind = this.kind;
        if (kind == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("device_id2", "");
            return bundle;
        }
        if (kind != 7) {
            Bundle bundle = new Bundle();
            bundle.putString("token", "");
            bundle.putString("aid", "");
            return bundle;
        }
        Bundle bundle = new Bundle();
        bundle.putString("invalid_ids", "");
        return bundle;
    }

    /**
     * Every branch returns an empty ArrayList, so kinds 13, 14, 22 and 24 each get a new empty
     * list.
     */
    public final List createList() {
        int kind = this.kind;
        if (kind == 13 || kind == 14) {
            return new ArrayList();
        }
        if (kind != 22) {
            return new ArrayList();
        }
        return new ArrayList();
    }

    /**
     * Kinds 0 and 2 get two keys each and kind 5 gets nine. Kind 6 gets those same nine plus
     * seventeen more, twenty-six in total. Any other kind, including 9 from invoke, gets token and
     * aid.
     */
    public final String[] getKeys() {
        int kind = this.kind;
        if (kind == 0) {
            return new String[]{"bpu", "bpt"};
        }
        if (kind == 2) {
            return new String[]{"cpsid", "cpst"};
        }
        if (kind == 5) {
            return new String[]{"next_get_password", "map", "map2", "text_size", "gh3", "my_orders", "city_id", "city_lat", "city_lon"};
        }
        if (kind != 6) {
            return new String[]{"token", "aid"};
        }
        return new String[]{"next_get_password", "map", "map2", "text_size", "gh3", "my_orders", "city_id", "city_lat", "city_lon", "show_phone_pref", "show_phone_set", "phone", "new_orders_windows", "vibrate", "keep_screen_on", "auto_theme", "atm", "pmm", "areas", "amp", "navigate_north", "en", "map_saving", "no_anim", "sounds", "update_only_manual"};
    }

    @Override
    public final Object invoke() {
        Object obj;
        int kind = this.kind;
        switch (kind) {
            case 0:
                obj = getKeys();
                break;
            case 1:
                // The calendar is fixed to the UTC zone with DeviceConstants.RUSSIA_LOCALE, so
                // field values do not depend on the device's time zone.
                obj = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE);
                break;
            case 2:
                obj = getKeys();
                break;
            case 3:
                obj = createBundle();
                break;
            case 4:
                // Decoding options that request ARGB_8888, four bytes per pixel with alpha.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                obj = options;
                break;
            case 5:
                obj = getKeys();
                break;
            case 6:
                obj = getKeys();
                break;
            case 7:
                obj = createBundle();
                break;
            case 8:
            case 11:
                // Kind 8 builds Defaults(0) and kind 11 builds Defaults(1).
                obj = new Defaults(kind != 8 ? 1 : 0);
                break;
            case 9:
                obj = getKeys();
                break;
            case 10:
                obj = new StringBuilder();
                break;
            case 12:
                // Content type 4 is CONTENT_TYPE_SONIFICATION and usage 5 is USAGE_NOTIFICATION in
                // AudioAttributes.
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setContentType(4);
                builder.setUsage(5);
                obj = builder.build();
                break;
            case 13:
            case 14:
                obj = createList();
                break;
            case 15:
                // One StreamInfo for each of the first four entries of ServerConfig.ntpServers;
                // the array must hold at least four, or indexing throws.
                String[] servers = ServerConfig.ntpServers;
                StreamInfo[] streams = new StreamInfo[4];
                for (int index = 0; index < 4; index++) {
                    streams[index] = new StreamInfo(servers[index]);
                }
                obj = streams;
                break;
            case 16:
                obj = new ArrayMap();
                break;
            case 17:
                obj = createBundle();
                break;
            case 18:
                // Kinds 18 and 23 differ only in the argument given to MixedValueCache, 0 and 1.
                obj = new MixedValueCache(0);
                break;
            case 19:
                // The US locale gives a dot decimal separator and comma grouping. Up to six
                // fraction digits are kept and none are forced, so 2.0 formats as "2", 1234.5 as
                // "1,234.5" and 0.1234567 as "0.123457".
                NumberFormat format = NumberFormat.getInstance(Locale.US);
                format.setMaximumFractionDigits(6);
                format.setMinimumFractionDigits(0);
                obj = format;
                break;
            case 20:
            case 25:
                // Kinds 20 and 25 share this branch, and the default below also yields a HashSet
                // for numbers outside 0 to 25.
                obj = new HashSet();
                break;
            case 21:
                obj = new SparseArray();
                break;
            case 22:
                obj = createList();
                break;
            case 23:
                obj = new MixedValueCache(1);
                break;
            case 24:
                obj = createList();
                break;
            default:
                obj = new HashSet();
                break;
        }
        return obj;
    }
}
