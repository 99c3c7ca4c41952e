package app.search;

import java.util.regex.Matcher;

/**
 * A kind of registration plate the car number form offers (a country's plates, taxi plates, or
 * the generic kind that takes any number): its name and flag, the letter codes that mark it in a
 * stored number ("UA" in "UA_AA1234BB"), a sample of its layout, the keypad letters, the lengths
 * a number must have, and the patterns a whole number and a number being typed must match.
 */
public class PlateKind {
    /** The kind's name (a string resource). */
    public final int titleRes;
    /** The country code stored with the car ("RUS", "UKR", ...); null for the generic kind. */
    public final String value;
    /** The letter codes that prefix a stored number of this kind; null for the default kind. */
    public final String[] codes;
    /** The layout of a number, e.g. "А 001 АА 01"; digits there stand for any digit. */
    public final String hint;
    /** The plate picture (a drawable resource). */
    public final int iconRes;
    /** A whole number of this kind; group 1 holds its region. Null: any number is taken. */
    public final Matcher matcher;
    /** The longest number, with the spaces format adds. */
    public final int maxLength;
    /** The shortest whole number, without spaces. */
    public final int minLength;
    /** The letters the keypad offers for this kind. */
    public final String[] letters;
    /** Matches for the beginnings of a number while it is typed. */
    public final Matcher[] patterns;

    /**
     * minFormattedLength, the shortest number with its spaces, is implied by the sample and not
     * kept.
     */
    public PlateKind(int titleRes, String value, String[] codes, String hint, int iconRes, Matcher matcher,
            int minFormattedLength, int maxLength, int minLength, String[] letters, Matcher[] patterns) {
        this.titleRes = titleRes;
        this.value = value;
        this.codes = codes;
        this.hint = hint;
        this.iconRes = iconRes;
        this.matcher = matcher;
        this.maxLength = maxLength;
        this.minLength = minLength;
        this.letters = letters;
        this.patterns = patterns;
    }

    /** The number as shown, with the spaces of the layout; this kind shows it as typed. */
    public String format(String plate) {
        return plate;
    }
}
