package helpers;

import app.App;

import java.util.List;

/** Small helpers of the status loop (app.ui.DispatchTask). */
public final class Tools {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Tools() {
    }

    /** The navigation timer was stopped: no delayed navigation count is left. */
    public static void onNavigationStopped() {
        App.navDelay = 0;
    }

    /** The entries as JSON. */
    public static String serialize(List entries) {
        return App.gson.toJson(entries);
    }

    /** The bytes as lower-case hex, two digits each. */
    public static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
