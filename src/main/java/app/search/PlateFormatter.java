package app.search;

import java.util.regex.Matcher;

public final class PlateFormatter extends PlateKind {
    public final int variant;

    public PlateFormatter(int country, int formatType, Matcher matcher, String[] digits, Matcher[] matchers) {
        // Variant 1; the sample shows the layout format produces.
        super(country, "RUS", null, "\u0410 001 \u0410\u0410 01", formatType, matcher, 11, 12, 8, digits, matchers);
        this.variant = 1;
    }

    /**
     * region picks country code, sample and the numeric PlateKind arguments, and becomes variant;
     * any region other than 3, 6 or 7 gets UKR.
     */
    public PlateFormatter(int country, String[] letters, int formatType, Matcher matcher, String[] digits, Matcher[] matchers, int region) {
        super(country,
                region == 3 ? null : region == 6 ? "TJK" : region == 7 ? "BLR" : "UKR",
                letters,
                region == 3 ? "\u0410\u0410 001 01"
                        : region == 6 ? "0001 \u0410\u0410 01"
                        : region == 7 ? "0001 \u0410\u0410 1"
                        : "\u0410\u0410 0001 \u0410\u0410",
                formatType, matcher,
                region == 3 || region == 7 ? 9 : 10,
                region == 3 || region == 7 ? 9 : 10,
                region == 3 || region == 7 ? 7 : 8,
                digits, matchers);
        this.variant = region;
    }

    /**
     * Same for regions 5, 8 and 9, any other getting KAZ; no digit table is passed.
     */
    public PlateFormatter(int country, String[] letters, int formatType, Matcher matcher, Matcher[] matchers, int region) {
        super(country,
                region == 5 ? "KGZ" : region == 8 ? "GEO" : region == 9 ? "ARM" : "KAZ",
                letters,
                region == 5 ? "01001AAA, \u0438\u043b\u0438 0001AAA, \u0438\u043b\u0438 A0001AA"
                        : region == 8 ? "AA001AA \u0438\u043b\u0438 AAA001"
                        : region == 9 ? "01AA001"
                        : "001AAA01 \u0438\u043b\u0438 A001AAA",
                formatType, matcher,
                region == 5 || region == 8 ? 6 : 7,
                region == 5 ? 8 : 7,
                region == 5 || region == 8 ? 6 : 7,
                null, matchers);
        this.variant = region;
    }

    /**
     * Variant 0, so format returns the plate unchanged.
     */
    public PlateFormatter(String[] letters) {
        super(0, null, letters, null, 0, null, 5, Integer.MAX_VALUE, 5, null, null);
        this.variant = 0;
    }

    // Inserts the separating spaces of the plate layout of this variant
    @Override
    public final String format(String plate) {
        // Each insert index counts spaces already added, and a space is only added once the plate
        // is long enough, so partial input is spaced as far as it goes.
        switch (this.variant) {
            // "A001AA01" becomes "A 001AA01", then "A 001 AA01", then "A 001 AA 01".
            case 1: {
                int length = plate.length();
                if (length > 1) {
                    StringBuilder builder = PlateAlphabets.sharedBuilder;
                    builder.setLength(0);
                    builder.append(plate);
                    builder.insert(1, ' ');
                    if (length > 4) {
                        builder.insert(5, ' ');
                        if (length > 6) {
                            builder.insert(8, ' ');
                        }
                    }
                    plate = builder.toString();
                }
                return plate;
            }
            // "AA0001AA" becomes "AA 0001AA", then "AA 0001 AA".
            case 2: {
                int length = plate.length();
                if (length > 2) {
                    StringBuilder builder = PlateAlphabets.sharedBuilder;
                    builder.setLength(0);
                    builder.append(plate);
                    builder.insert(2, ' ');
                    if (length > 6) {
                        builder.insert(7, ' ');
                    }
                    plate = builder.toString();
                }
                return plate;
            }
            // "AA00101" becomes "AA 00101", then "AA 001 01".
            case 3: {
                int length = plate.length();
                if (length > 2) {
                    StringBuilder builder = PlateAlphabets.sharedBuilder;
                    builder.setLength(0);
                    builder.append(plate);
                    builder.insert(2, ' ');
                    if (length > 5) {
                        builder.insert(6, ' ');
                    }
                    plate = builder.toString();
                }
                return plate;
            }
            // Cases 6 and 7 insert at the same indexes; "0001AA01" becomes "0001 AA 01".
            case 6: {
                int length = plate.length();
                if (length > 4) {
                    StringBuilder builder = PlateAlphabets.sharedBuilder;
                    builder.setLength(0);
                    builder.append(plate);
                    builder.insert(4, ' ');
                    if (length > 6) {
                        builder.insert(7, ' ');
                    }
                    plate = builder.toString();
                }
                return plate;
            }
            case 7: {
                int length = plate.length();
                if (length > 4) {
                    StringBuilder builder = PlateAlphabets.sharedBuilder;
                    builder.setLength(0);
                    builder.append(plate);
                    builder.insert(4, ' ');
                    if (length > 6) {
                        builder.insert(7, ' ');
                    }
                    plate = builder.toString();
                }
                return plate;
            }
            // "AA001AA" becomes "AA 001AA", then "AA 001 AA"; "AAA001" becomes "AAA 001".
            case 8: {
                int length = plate.length();
                if (length > 2) {
                    StringBuilder builder = PlateAlphabets.sharedBuilder;
                    builder.setLength(0);
                    builder.append(plate);
                    if (Character.isDigit(plate.charAt(2))) {
                        builder.insert(2, ' ');
                        if (length > 5) {
                            builder.insert(6, ' ');
                        }
                    } else if (length > 3) {
                        builder.insert(3, ' ');
                    }
                    plate = builder.toString();
                }
                return plate;
            }
            // Unlisted variants, including 0, get no spaces.
            default:
                return plate;
        }
    }
}
