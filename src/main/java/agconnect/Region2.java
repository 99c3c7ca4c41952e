/*
 * Models a region as an integer code, with constants for codes 0 to 4. Each known code maps to a
 * two-letter region string. Regions compare by code alone, so two instances with the same code are
 * equal and hash alike, even when one was built through the public constructor.
 */
package agconnect;

import java.util.Arrays;

public final class Region2 {
    public static final Region2 CHINA = new Region2(1);
    public static final Region2 GERMANY = new Region2(2);
    public static final Region2 UNSPECIFIED = new Region2(0);
    public final int code;
    public static final Region2 RUSSIA = new Region2(3);
    public static final Region2 SINGAPORE = new Region2(4);

    public Region2(int code) {
        this.code = code;
    }

    public final String getRegionCode() {
        switch (this.code) {
            case 1:
                return "CN";
            case 2:
                return "DE";
            case 3:
                return "RU";
            case 4:
                return "SG";
            default:
                // Code 0 and any unlisted code, such as new Region2(7), fall back to "UNKNOWN".
                return "UNKNOWN";
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && Region2.class == other.getClass()) {
            return this.code == ((Region2) other).code;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.code)});
    }
}
