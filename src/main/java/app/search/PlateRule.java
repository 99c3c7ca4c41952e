/*
 * Bundles twenty-one shared factories behind one class. Each constant carries a fixed code, and
 * invoke() switches on it to build one of these: a compiled regex, a Matcher, a batch of SQL index
 * and update statements, an empty list, the array of plate kinds, a range spec or a Point2D. Codes
 * 1 to 6 and 8 to 12 go through pattern(), and codes 16 and above go through options(). Codes 0,
 * 7, 13, 14 and 15 are built inline in invoke(). The class keeps only the code, and every call
 * compiles or allocates a new object, so callers that reuse a result should keep it.
 */
package app.search;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.model.Point2D;
import range.RangeFactory;
import range.RangeSpec;
import app.resources.DrawableRes;
import app.resources.StringIds;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the shared values picked by {@link #code}: address and plate patterns,
 * index statements, and the list of registration plate kinds.
 */
public final class PlateRule extends Lambda implements Function0 {
    /**
     * Constants take codes 0 to 20 in declaration order; which value a constant produces depends
     * on its code and nothing else.
     */
    public static final PlateRule Root = new PlateRule(0);
    public static final PlateRule RussianShort = new PlateRule(1);
    public static final PlateRule RussianLong = new PlateRule(2);
    public static final PlateRule Digits = new PlateRule(3);
    public static final PlateRule GeneralPlate = new PlateRule(4);
    public static final PlateRule UkrainePlate = new PlateRule(5);
    public static final PlateRule LetteredPlate = new PlateRule(6);
    public static final PlateRule CyrillicMatcher = new PlateRule(7);
    public static final PlateRule SuffixOne = new PlateRule(8);
    public static final PlateRule SuffixTwo = new PlateRule(9);
    public static final PlateRule RegionPattern = new PlateRule(10);
    public static final PlateRule TransitPattern = new PlateRule(11);
    public static final PlateRule FallbackPattern = new PlateRule(12);
    public static final PlateRule SqlIndexes = new PlateRule(13);
    public static final PlateRule EmptyList = new PlateRule(14);
    public static final PlateRule PlateKinds = new PlateRule(15);
    /**
     * Codes 16 to 20 all yield a RangeSpec from options() and differ only in the first argument
     * passed to RangeFactory.create.
     */
    public static final PlateRule RangeRus = new PlateRule(16);
    public static final PlateRule RangeTwo = new PlateRule(17);
    public static final PlateRule RangeThree = new PlateRule(18);
    public static final PlateRule RangeFour = new PlateRule(19);
    public static final PlateRule RangeFive = new PlateRule(20);
    /**
     * This is the only state the class holds. It is set once in the constructor, and pattern(),
     * options() and invoke() all read it to choose a branch.
     */
    public final int code;

    /**
     * super(0) passes arity 0 to the Kotlin Lambda base, matching the no-argument invoke() of
     * Function0. Any int is accepted, and codes outside 0 to 20 fall into the default branches.
     */
    public PlateRule(int code) {
        super(0);
        this.code = code;
    }

    /**
     * Compiles a new Pattern on each call, with no caching. Possessive quantifiers (*+, ++, ?+)
     * appear throughout: they never give characters back, so a failing match ends quickly, but a
     * later part of an expression cannot borrow what an earlier part took.
     */
    public final Pattern pattern() {
        switch (this.code) {
            // Not anchored at the start, so it finds the tail of a longer string. That tail is a
            // digit run, then optional whitespace, then an optional letter from the first escaped
            // class. Next comes a capture holding either a fixed escaped sequence with an optional
            // last letter or any single letter of the escaped capital range. Whitespace and digits
            // then have to reach the end.
            case 1:
                return Pattern.compile("\\d+\\s*+(?:[\u0410-\u0413\u0415-\u0418\u0401\u041b-\u041e\u0420\u0422-\u042f]\\s*+)?(\u0421\u0422\u0420?+|[\u0410-\u042f\u0401])\\s*+\\d++$");
            // Anchored only at the start: a digit run, then group 1 with an optional letter from
            // the same class as code 1, then group 2 with the same letter-or-sequence choice, then
            // group 3 with at most one digit. Text after group 3 is allowed. Groups 1 and 3 always
            // take part in the match, so they come back as empty strings, not null.
            case 2:
                return Pattern.compile("^\\d++([\u0410-\u0413\u0415-\u0418\u0401\u041b-\u041e\u0420\u0422-\u042f]?)(\u0421\u0422\u0420?+|[\u0410-\u042f\u0401])(\\d?+)");
            // Matches one decimal digit; with find() it reports whether a string holds any digit
            // at all.
            case 3:
                return Pattern.compile("\\d");
            // Anchored at the start: a digit run, then up to two single letters or digits, each
            // after at most one whitespace. For "12 A B" it matches the whole string. For "12AB34"
            // it matches only "12AB", because each slot takes one character and no $ follows.
            case 4:
                return Pattern.compile("^\\d++\\s?[\\p{L}\\p{N}]?+\\s?[\\p{L}\\p{N}]?+");
            // Matches a fixed four-letter escaped token with two choices in its second and fourth
            // places. It matches only when a letter of the escaped capital range stands just
            // before it and the end of input or a character outside that range follows. Both
            // checks are lookarounds, so the neighbours stay outside the match.
            case 5:
                return Pattern.compile("(?<=[\u0410-\u042f\u0401])\u041a[\u0410\u041e]\u0412[\u0410\u041e](?=$|[^\u0410-\u042f\u0401])", 0);
            // Splits a string into a number and a rest. An optional escaped letter and space are
            // skipped, group 1 takes the leading digits (possibly none), and group 2 takes
            // everything from the next non-space character to the end. "15 abc" gives "15" and
            // "abc"; "abc" gives "" and "abc". An all-blank string fails because group 2 needs a
            // non-space character.
            case 6:
                return Pattern.compile("^(?:\u0414\\s?+)?+(\\d*+)\\s*+(\\S.*)$", 0);
            // Codes 8 and 9 share one expression: a trailing run of non-digit, non-space
            // characters that touches a digit (via the lookbehind) or follows whitespace. It may
            // carry a tail of one space plus one or two such characters, and it ends at $. "12abc"
            // yields "abc", while "12 ab c" yields " ab c" with the leading whitespace included.
            case 8:
            case 9:
                return Pattern.compile("(?:(?<=\\d)|\\s++)[^\\d\\s]++(?:\\s[^\\d\\s]{1,2})?+$");
            case 10:
                // Works like codes 8 and 9 but for a trailing number: digits or one of three fixed
                // escaped tokens, after a non-digit non-space character or after whitespace. An
                // optional space and one or two letters may follow. The closing negative
                // lookbehinds stop that tail from being a space plus one of those tokens. "abc 12"
                // yields " 12", and "abc12" yields "12".
                return Pattern.compile("(?:(?<=[^\\d\\s])|\\s++)(?:\\d++|\u041a\u0412|\u041f|\u041f\u041e\u0414)(?:\\s?+[^\\d\\s]{1,2}(?<!\\s\u041a\u0412)(?<!\\s\u041f)(?<!\\s\u041f\u041e\u0414))?+$");
            case 11:
                // Flag 2 is Pattern.CASE_INSENSITIVE. The four alternatives are: a word from the
                // escaped range with its trailing whitespace, when the same text follows at once
                // (backreference \1 in a lookahead); one or more fixed escaped words, each after a
                // digit with an optional letter, at the start or after whitespace, and each
                // followed by a digit, whitespace or the end; a zero-width position after one to
                // three leading digits, when letters and then whitespace, listed punctuation or
                // the end follow; and a lone escaped letter. Because the third alternative matches
                // zero characters, it marks a position rather than text.
                return Pattern.compile("([\u0430-\u044f\u0451\u0410-\u042f\u0401]+\\s+)(?=\\1+)|(?:(?:(?<=\\d(?:\\s?[\u0410-\u042f\u0401])?)|^|\\s++)(?:\u0423\u041b\u0418\u0426\u0410|\u041f[\u0415\u0418]\u0420[\u0415\u0418]\u0423\u041b[\u041e\u0410][\u041a\u0413]|\u041f\u0420[\u041e\u0410][\u0415\u0418][\u0417\u0421][\u0414\u0422]|\u0414\u041e(\u041c\u0410?+)?+|\u0414\u0420\u041e\u0411\u042c?+|\u0417\u0414(?:\u0410(?:\u041d(?:[\u0415\u0418][\u0415\u0418]?)?)?)?|(?:(?<=\\d(?:\\s?[\u0410-\u042f\u0401])?)|\\s)\u0421\u0422(?:\u0420(?:[\u041e\u0410](?:\u0415(?:\u041d(?:\u0418[\u0415\u0418]?)?)?)?)?)?|\u041c\\s?+\u041e\u041d|\u041c\u0418?+\u041a\u0420|\u041c\u0418\u041a|\u0423\u0427(?:\u0410(?:\u0421(?:\u0422(?:[\u041e\u0410](?:[\u041a\u0413]?)?)?)?)?)?)+(?=\\d|\\s|$)\\s*+)++|(?<=^\\d{1,3})(?=[A-Z\u0410-\u042f\u0401]++(?:\\s|[%_().,^${}\\[\\]*+?|<>&;~!@#=\\-\u2010\u2212\u2012\\u2011\u2043\u2013\u2014\u2015'`\u00b4/\\\\\u00ab\u2039\u00bb\u203a\u201e\u201a\u201c\u201f\u2018\u201b\u201d\u2019\u275b\u275c\u275f\u2760\u275d\u275e\u276e\u276f\\u2E42\u301d\u301e\u301f\uff02]|$))|(?:^|\\s++)\u0414(?:(?=\\d)|\\s++|$)", 2);
            default:
                // Reached by codes 0, 7, 12 and any code without its own case. After an optional
                // escaped letter and space, group 1 needs at least three digits and then takes the
                // rest. "1234 abc" gives group 1 "1234 abc", while "12 abc" fails with only two
                // leading digits.
                return Pattern.compile("^(?:\u0414\\s?+)?+(\\d{3,}+\\s?+[A-Z\u0410-\u042f\u0401]?.*)$", 0);
        }
    }

    /**
     * The first argument of RangeFactory.create is 0 for codes 16, 17 and 19. It is 1 for code 18
     * and every other code, code 20 included. The last three arguments are 0, 0 and 6 in every
     * branch.
     */
    public final RangeSpec options() {
        switch (this.code) {
            case 16:
                return RangeFactory.create(0, 0, 0, 6);
            case 17:
                return RangeFactory.create(0, 0, 0, 6);
            case 18:
                return RangeFactory.create(1, 0, 0, 6);
            case 19:
                return RangeFactory.create(0, 0, 0, 6);
            default:
                return RangeFactory.create(1, 0, 0, 6);
        }
    }

    /**
     * The return type is Object, so each caller must cast to whatever its code yields: Pattern,
     * Matcher, String[], ArrayList, PlateKind[], RangeSpec or Point2D.
     */
    @Override
    public final Object invoke() {
        switch (this.code) {
            // Code 0 yields a new Point2D built with its no-argument constructor.
            case 0:
                return new Point2D();
            case 1:
                return pattern();
            case 2:
                return pattern();
            case 3:
                return pattern();
            case 4:
                return pattern();
            case 5:
                return pattern();
            case 6:
                return pattern();
            // Code 7 alone returns a Matcher rather than a Pattern. It is built from the
            // repeated-word expression that opens code 11, case-insensitive and bound to an empty
            // string. Callers must reset it with real input before find() or matches(). A Matcher
            // keeps search state, so one instance must not serve two threads at once.
            case 7:
                return Pattern.compile("([\u0430-\u044f\u0451\u0410-\u042f\u0401]+\\s+)(?=\\1+)", 2).matcher("");
            case 8:
                return pattern();
            case 9:
                return pattern();
            case 10:
                return pattern();
            case 11:
                return pattern();
            // Code 12 has no case in pattern(), so it receives the default expression there.
            case 12:
                return pattern();
            // The statements are meant to run in array order. ANALYZE runs last, so its statistics
            // include the indexes created above it. Only the DROP is guarded by IF EXISTS, so each
            // CREATE assumes its index is absent. The unique index on h(id_s,num,postfix) fails if
            // duplicate rows already exist.
            case 13:
                return new String[]{"DROP INDEX IF EXISTS a1;", "CREATE INDEX h_lat ON h(lat);", "CREATE INDEX h_lon ON h(lon);", "CREATE UNIQUE INDEX h1 ON h(id_s,num,postfix);", "CREATE INDEX a2 ON a(name_u);", "CREATE INDEX s1 ON s(name_u);", "UPDATE c SET app=1 WHERE app IS NULL;", "ANALYZE;"};
            // Each call returns a new empty ArrayList, so no two callers share one mutable list.
            case 14:
                return new ArrayList();
            // Each full matcher keeps a three- or four-digit run in a capture group. Where the
            // expression has alternatives, each alternative owns a group and only the one that
            // matched is non-null. For the first entry, "a123bc77" gives group 1 "123". Prefix
            // matchers nest optional groups so that every leading part of a valid plate also
            // matches; for the taxi entry, "ab12" passes. Forms like [0-9]{2}(?:[1-9]|(?<!00)0)
            // accept "100" and "010" but refuse "000". Every matcher starts on "" and needs reset
            // before use.
            case 15:
                // Registration plate kinds by country; the last one is the generic fallback.
                return new PlateKind[]{
                        new PlateFormatter(StringIds.Russia, DrawableRes.reg_num_ru, Pattern.compile("[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX]\\s*+([0-9]{2}(?:[1-9]|(?<!00)0))\\s*+[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX]{2}\\s*+[0-9](?:[1-9]|(?<!0)0)[0-9]?", 0).matcher(""), PlateAlphabets.LETTERS_RU_A, new Matcher[]{Pattern.compile("[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX](?:[0-9](?:[0-9](?:(?:[1-9]|(?<!00)0)(?:[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX](?:[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX](?:[0-9](?:(?:[1-9]|(?<!0)0)[0-9]?)?)?)?)?)?)?)?").matcher("")}),
                        new PlateFormatter(StringIds.Ukraine, new String[]{"UA", "U\u0410"}, DrawableRes.reg_num_ua, Pattern.compile("[\u0430\u0432\u0435\u0456\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0445abeikmhopctx\u0410\u0412\u0415\u0406\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425ABEIKMHOPCTX]{2}\\s*+([0-9]{3}(?:[1-9]|(?<!000)0))\\s*+[\u0430\u0432\u0435\u0456\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0445abeikmhopctx\u0410\u0412\u0415\u0406\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425ABEIKMHOPCTX]{2}", 0).matcher(""), PlateAlphabets.LETTERS_RU_B, new Matcher[]{Pattern.compile("[\u0430\u0432\u0435\u0456\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0445abeikmhopctx\u0410\u0412\u0415\u0406\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425ABEIKMHOPCTX](?:[\u0430\u0432\u0435\u0456\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0445abeikmhopctx\u0410\u0412\u0415\u0406\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425ABEIKMHOPCTX](?:[0-9](?:[0-9](?:[0-9](?:(?:[1-9]|(?<!000)0)[\u0430\u0432\u0435\u0456\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0445abeikmhopctx\u0410\u0412\u0415\u0406\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425ABEIKMHOPCTX]{0,2})?)?)?)?)?", 0).matcher("")}, 2),
                        new PlateFormatter(StringIds.Taxi, new String[]{"TT", "\u0422T", "T\u0422", "\u0422\u0422"}, DrawableRes.reg_num_taxi, Pattern.compile("[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX]{2}\\s*+([0-9]{2}(?:[1-9]|(?<!00)0))\\s*+[0-9](?:[1-9]|(?<!0)0)", 0).matcher(""), PlateAlphabets.LETTERS_RU_A, new Matcher[]{Pattern.compile("[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX](?:[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX](?:[0-9](?:[0-9](?:(?:[1-9]|(?<!00)0)(?:[0-9](?:[1-9]|(?<!0)0)?)?)?)?)?)?", 0).matcher("")}, 3),
                        new PlateFormatter(StringIds.Kazakhstan, new String[]{"KZ", "\u041aZ"}, DrawableRes.reg_num_kz, Pattern.compile("([0-9]{2}(?:[1-9]|(?<!00)0))[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{3}[0-9](?:[1-9]|(?<!0)0)|[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]([0-9]{2}(?:[1-9]|(?<!00)0))[abcdefhklmnoqrstuvwxyzABCDEFHKLMNOQRSTUVWXYZ\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{3}", 0).matcher(""), new Matcher[]{Pattern.compile("^(?:[0-9](?:[0-9](?:(?:[1-9]|(?<!00)0)(?:[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[0-9](?:[1-9]|(?<!0)0)?)?)?)?)?)?)?|[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[0-9](?:[0-9](?:(?:[1-9]|(?<!00)0)[abcdefhklmnoqrstuvwxyzABCDEFHKLMNOQRSTUVWXYZ\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{0,3})?)?)?)", 0).matcher("")}, 4),
                        new PlateFormatter(StringIds.Kyrgyzstan, new String[]{"KG", "\u041aG"}, DrawableRes.reg_num_kg, Pattern.compile("[0-9](?:[1-9]|(?<!0)0)([0-9]{2}(?:[1-9]|(?<!00)0))[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{3}|([0-9]{3}(?:[1-9]|(?<!000)0))[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{2,3}|[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]([0-9]{3}(?:[1-9]|(?<!000)0))[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{1,2}", 0).matcher(""), new Matcher[]{Pattern.compile("^[0-9](?:(?:[1-9]|(?<!0)0)(?:[0-9](?:[0-9](?:(?:[1-9]|(?<!00)0)[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{0,3})?)?)?)?", 0).matcher(""), Pattern.compile("^[0-9](?:[0-9](?:[0-9](?:(?:[1-9]|(?<!000)0)[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{0,3})?)?)?", 0).matcher(""), Pattern.compile("^[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[0-9](?:[0-9](?:[0-9](?:(?:[1-9]|(?<!000)0)[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{0,2})?)?)?)?", 0).matcher("")}, 5),
                        new PlateFormatter(StringIds.Tajikistan, new String[]{"TJ", "\u0422J"}, DrawableRes.reg_num_tj, Pattern.compile("([0-9]{3}(?:[1-9]|(?<!000)0))\\s*+[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX]{2}\\s*+[0-9](?:[1-9]|(?<!0)0)", 0).matcher(""), PlateAlphabets.LETTERS_RU_A, new Matcher[]{Pattern.compile("[0-9](?:[0-9](?:[0-9](?:(?:[1-9]|(?<!000)0)(?:[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX](?:[\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445abekmhopctyx\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425ABEKMHOPCTYX](?:[0-9](?:[1-9]|(?<!0)0)?)?)?)?)?)?)?", 0).matcher("")}, 6),
                        new PlateFormatter(StringIds.Belarus, new String[]{"BY", "B\u0423", "\u0412Y", "\u0412\u0423"}, DrawableRes.reg_num_by, Pattern.compile("([0-9]{3}(?:[1-9]|(?<!000)0))\\s*+[\u0430\u0432\u0435\u0456\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0445abeikmhopctx\u0410\u0412\u0415\u0406\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425ABEIKMHOPCTX]{2}\\s*+[1-9]", 0).matcher(""), PlateAlphabets.LETTERS_RU_B, new Matcher[]{Pattern.compile("[0-9](?:[0-9](?:[0-9](?:(?:[1-9]|(?<!000)0)(?:[\u0430\u0432\u0435\u0456\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0445abeikmhopctx\u0410\u0412\u0415\u0406\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425ABEIKMHOPCTX](?:[\u0430\u0432\u0435\u0456\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0445abeikmhopctx\u0410\u0412\u0415\u0406\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0425ABEIKMHOPCTX][1-9]?)?)?)?)?)?", 0).matcher("")}, 7),
                        new PlateFormatter(StringIds.Georgia, new String[]{"GE", "G\u0415"}, DrawableRes.reg_num_ge, Pattern.compile("[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{2}\\s*+([0-9]{2}(?:[1-9]|(?<!00)0))\\s*+[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{2}|[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{3}\\s*+([0-9]{2}(?:[1-9]|(?<!00)0))", 0).matcher(""), new Matcher[]{Pattern.compile("^[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[0-9](?:[0-9](?:[1-9]|(?<!00)0)?)?)?)?)?", 0).matcher(""), Pattern.compile("^[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[0-9](?:[0-9](?:(?:[1-9]|(?<!00)0)[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{0,2})?)?)?)?", 0).matcher("")}, 8),
                        new PlateFormatter(StringIds.Armenia, new String[]{"AM", "A\u041c", "\u0410M", "\u0410\u041c"}, DrawableRes.reg_num_am, Pattern.compile("[0-9](?:[1-9]|(?<!0)0)\\s*+[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425]{2}\\s*+([0-9]{2}(?:[1-9]|(?<!00)0))").matcher(""), new Matcher[]{Pattern.compile("^[0-9](?:(?:[1-9]|(?<!0)0)(?:[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[a-zA-Z\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425](?:[0-9](?:[0-9](?:[1-9]|(?<!00)0)?)?)?)?)?)?").matcher("")}, 9),
                        new PlateFormatter(new String[]{"XX", "X\u0425", "\u0425X", "\u0425\u0425"})};
            // Codes 16 to 19 delegate to options(), which picks the first argument for each.
            case 16:
                return options();
            case 17:
                return options();
            case 18:
                return options();
            case 19:
                return options();
            // Code 20 and any code without a case here, negatives included, also reach options()
            // and fall into its default branch.
            default:
                return options();
        }
    }
}
