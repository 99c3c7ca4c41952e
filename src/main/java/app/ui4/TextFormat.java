/*
 * Static text helpers for digit grouping, phone layouts, a time with its date shown off the
 * current day, plural string ids, regex match removal and percent-encoding. Most write into
 * shared, unlocked static builders, and normalizeDigits may return SCRATCH_BUILDER itself, so such
 * a result changes on the next call using that builder, and calls sharing one must not overlap
 * across threads.
 */
package app.ui4;

import app.ui.ViewUtils;
import app.sound.DeviceConstants;
import app.resources.StringIds;

import android.content.Context;

import java.util.Calendar;
import java.util.regex.Matcher;

public abstract class TextFormat {
    /**
     * Used by normalizeDigits and the phone formatters; each clears it before writing.
     */
    public static final StringBuilder SCRATCH_BUILDER = new StringBuilder(13);
    /**
     * Used by formatCheckTime and appendDateTime; appendDateTime appends to what it already holds.
     */
    public static final StringBuilder DATE_BUILDER = new StringBuilder();

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    // Keeps the digits without leading zeros, grouped by four with figure spaces
    public static final CharSequence normalizeDigits(CharSequence input) {
        int length = input.length();
        if (length <= 0) return input;
        StringBuilder builder = null;
        for (int i = 0; i < length; ++i) {
            // While builder is null nothing has changed, so the output position equals i.
            int pos = builder != null ? builder.length() : i;
            char c = input.charAt(i);
            int separator;
            boolean skip;
            // A '0' at output position 0 is a leading zero and is dropped.
            if (c != '0' || pos > 0) {
                separator = '\u2007';
                if ('0' <= c && c <= '9') {
                    // Figure spaces go at output indexes 4, 9, 14 and 19, before the 5th, 9th,
                    // 13th and 17th digit; 12345 becomes 1234, figure space, 5.
                    if (pos != 4 && pos != 9 && pos != 14 && pos != 19)
                        separator = 0;
                    skip = false;
                }
                else if (c == '\u2007' && (pos == 4 || pos == 9 || pos == 14 || pos == 19)) {
                    skip = false;
                    separator = 0;
                }
                else {
                    skip = true;
                    separator = 0;
                }
            } else {
                skip = true;
                separator = 0;
            }
            StringBuilder builder_c = SCRATCH_BUILDER;
            // The first change copies the unchanged prefix into the scratch builder.
            if (skip) {
                if (builder == null) {
                    builder = builder_c;
                    builder.setLength(0);
                    builder.append(input, 0, i);
                }
            } else if (separator != 0) {
                if (builder == null) {
                    builder = builder_c;
                    builder.setLength(0);
                    builder.append(input, 0, i);
                }
                builder.append((char) separator);
                builder.append(c);
            } else if (builder != null) builder.append(c);
        }
        // Returns input itself when nothing changed, otherwise the shared builder; e.g. 00123
        // gives 123.
        return builder != null ? builder : input;
    }

    /**
     * Appends number to ViewUtils.getScratchBuilder() and groups it by threes with punctuation spaces
     * once it is longer than four characters. 12345 gives "12 345", 1234567 gives "1 234 567", and
     * 1234 stays as is.
     */
    public static final void appendGroupedInt(int number) {
        final StringBuilder builder = ViewUtils.getScratchBuilder();
        final int start = builder.length();
        builder.append(number);
        final int length = builder.length() - start;
        if (length <= 4) return;
        // The first group holds length mod 3 characters, or three when that is 0; a minus sign
        // counts as a character.
        int p = start + (length % 3);
        if (p <= start) p += 3;
        for (int i = (length - 1) / 3; i > 0; --i) {
            builder.insert(p, '\u2008');
            p += 4;
        }
    }

    /**
     * Like appendGroupedInt, but on a cleared builder, so group offsets start at 0.
     */
    public static final void setGroupedInt(int number) {
        final StringBuilder builder = ViewUtils.getScratchBuilder();
        builder.setLength(0);
        builder.append(number);
        final int length = builder.length();
        if (length <= 4) return;
        int p = length % 3;
        if (p <= 0) p += 3;
        for (int i = (length - 1) / 3; i > 0; --i) {
            builder.insert(p, '\u2008');
            p += 4;
        }
    }

    /**
     * Writes '8' and the last ten digits of number; with all ten present, 1234567890 becomes 8 123
     * 456-78-90 with figure spaces and figure dashes, the dashes wrapped in zero-width no-break
     * spaces, while shorter results stay ungrouped.
     */
    public static final String formatPhoneIntl(long number) {
        StringBuilder builder = SCRATCH_BUILDER;
        builder.setLength(0);
        builder.append('8');
        builder.append(number % 10_00_00_00_000L);
        if (builder.length() >= 11) {
            // Inserts run right to left so earlier indexes stay valid.
            builder.insert(9, "\uFEFF\u2012\uFEFF");
            builder.insert(7, "\uFEFF\u2012\uFEFF");
            builder.insert(4, '\u2007');
            builder.insert(1, '\u2007');
        }
        return builder.toString();
    }

    /**
     * Last ten digits of number as 123 456-78-90 (figure space, figure dashes) when all ten are
     * present.
     */
    public static final String formatPhoneDigits(long number) {
        StringBuilder builder = SCRATCH_BUILDER;
        builder.setLength(0);
        builder.append(number % 10_00_00_00_000L);
        if (builder.length() >= 10) {
            builder.insert(8, '\u2012');
            builder.insert(6, '\u2012');
            builder.insert(3, '\u2007');
        }
        return builder.toString();
    }

    /**
     * Takes the last ten characters of phone, or all of a shorter one, and groups ten like
     * formatPhoneDigits.
     */
    public static final String formatPhoneLast10(String phone) {
        StringBuilder builder = SCRATCH_BUILDER;
        builder.setLength(0);
        int length = phone.length();
        builder.append(phone, Math.max(0, length - 10), length);
        if (builder.length() >= 10) {
            builder.insert(8, '\u2012');
            builder.insert(6, '\u2012');
            builder.insert(3, '\u2007');
        }
        return builder.toString();
    }

    /** The text of an input without leading and trailing white space; "" for no text. */
    public static final String trimmed(CharSequence text) {
        return text == null ? "" : text.toString().trim();
    }

    /**
     * Last ten characters of phone grouped with figure spaces only, as 123 456 7890.
     */
    public static final String formatPhoneLast10Short(String phone) {
        StringBuilder builder = SCRATCH_BUILDER;
        builder.setLength(0);
        int length = phone.length();
        builder.append(phone, Math.max(0, length - 10), length);
        if (builder.length() >= 10) {
            builder.insert(6, '\u2007');
            builder.insert(3, '\u2007');
        }
        return builder.toString();
    }

    public static final String formatCheckTime(Context context, long date, long current) {
        StringBuilder builder = DATE_BUILDER;
        builder.setLength(0);
        builder.append(context.getString(StringIds.CheckTimeMsg));
        appendDateTime(date, current);
        return builder.toString();
    }

    // Appends the time of date, preceded by its day, month name and, in another year than current, its year,
    // unless date falls on the current day
    public static final void appendDateTime(long date, long current) {
        StringBuilder builder = DATE_BUILDER;
        Calendar calendar = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE);
        // Both arguments are seconds since the epoch, read in UTC.
        calendar.setTimeInMillis(current * 1000L);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // The calendar stays at date, so the hour and minute read below are date's.
        calendar.setTimeInMillis(date * 1000L);
        int targetYear = calendar.get(Calendar.YEAR);
        int targetMonth = calendar.get(Calendar.MONTH);
        int targetDay = calendar.get(Calendar.DATE);
        boolean withYear = year != targetYear;
        if (withYear || month != targetMonth || day != targetDay) {
            builder.append(targetDay);
            builder.append('\u00A0');
            builder.append(RelativeTimeFormatter.monthNames[targetMonth]);
            if (withYear) {
                builder.append('\u00A0');
                // Years are zero-padded to four digits, e.g. 987 becomes 0987.
                if (targetYear < 1000) {
                    builder.append('0');
                    if (targetYear < 100) {
                        builder.append('0');
                        if (targetYear < 10) builder.append('0');
                    }
                }
                builder.append(targetYear);
            }
            builder.append(", ");
        }
        // The hour is not padded but the minute is: 9 hours 5 minutes gives 9:05.
        builder.append(calendar.get(Calendar.HOUR_OF_DAY));
        builder.append(':');

        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) builder.append('0');
        builder.append(minute);
    }

    // Picks the plural form by the last digits of number
    public static final int pluralMorePoints(int number) {
        int rem = number % 100;
        // 5 to 20 is checked first so 11 to 14 take the 5_9_10_19 form; otherwise 21 gives _1, 42
        // gives _2_4, 30 gives 5_9_10_19.
        if (5 <= rem && rem < 21) return StringIds.morePointsFmt_5_9_10_19;
        int lastDigit = rem % 10;
        return lastDigit != 0 && lastDigit < 5
                ? lastDigit == 1 ? StringIds.morePointsFmt_1 : StringIds.morePointsFmt_2_4
                : StringIds.morePointsFmt_5_9_10_19;
    }

    // Picks the plural form by the last digits of number
    public static final int pluralSpaceBonus(int number) {
        int rem = number % 100;
        // Same rule as pluralMorePoints; e.g. 0 and 100 both give the 0_5_9_10_19 form.
        if (5 <= rem && rem < 21) return StringIds.spaceBonusGenitive0_5_9_10_19;
        int lastDigit = rem % 10;
        return lastDigit != 0 && lastDigit < 5
                ? lastDigit == 1 ? StringIds.spaceBonusGenitive1 : StringIds.spaceBonusGenitive2_4
                : StringIds.spaceBonusGenitive0_5_9_10_19;
    }

    public static final String removeMatches(CharSequence input) {
        final Matcher matcher = DeviceConstants.TRIM_MATCHER_A;
        matcher.reset(input);
        // With no match the input comes back as a String without running replaceAll, which resets
        // the matcher and so also removes the match find saw.
        return matcher.find() ? matcher.replaceAll("") : input.toString();
    }

    public static final String removeMatchesSynchronized(CharSequence input) {
        // Locks TRIM_MATCHER_B itself, so concurrent callers take turns on the shared matcher.
        synchronized (DeviceConstants.TRIM_MATCHER_B) {
            final Matcher matcher = DeviceConstants.TRIM_MATCHER_B;
            matcher.reset(input);
            return matcher.find() ? matcher.replaceAll("") : input.toString();
        }
    }

    public static final void appendUrlEncodedChar(int c, StringBuilder builder) {
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                || c == '_' || c == '-' || c == '!' || c == '.' || c == '~' || c == '*') {
            builder.append((char) c);
        } else {
            final char[] digits = HEX_DIGITS;
            // Only the low eight bits of c are written, as two uppercase hex digits: a space
            // (0x20) gives %20 and a signed byte -1 gives %FF.
            builder.append('%');
            builder.append(digits[(c >>> 4) & 0xF]);
            builder.append(digits[c & 0xF]);
        }
    }
}
