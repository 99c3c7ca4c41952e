/*
 * Builds Russian date and time labels into StringBuilders: numeric and long dates, H:mm times, and
 * relative phrases such as late, in N minutes, at a time, or a preorder prefix for a type name.
 * Most methods share two static calendars, so each call overwrites what an earlier one set, and a
 * returned Calendar stays valid only until the next call. Relative forms first test a window of 30
 * minutes either side in seconds against nowSeconds, then compare a time rounded to five minutes
 * with the current day and hour. Localized strings are read from a Context once and kept in static
 * fields or SparseArrays.
 */
package app.ui4;

import app.AppUtils;
import app.sound.DeviceConstants;
import app.maps.TextFormats;
import app.resources.StringIds;
import app.ui.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.SparseArray;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class RelativeTimeFormatter {
    /**
     * Genitive month names indexed by Calendar.MONTH, 0 for January; callers that clamp the index
     * stay inside these 12 entries.
     */
    public static final String[] monthNames = {
            "января", "февраля", "марта", "апреля", "мая", "июня",
            "июля", "августа", "сентября", "октября", "ноября", "декабря"
    };
    /**
     * Shared calendar set to UTC in the static block and written by getRoundedCalendar and the
     * formatting methods; its fields give the UTC wall time of whatever millis were last set.
     */
    public static final Calendar calendar;
    /**
     * Accusative minute words keyed by resource id, so each plural form is read from resources
     * once.
     */
    public static final SparseArray minutesAccusativeCache = new SparseArray();
    /**
     * lateForString through preorderForServiceString are filled lazily from the first Context that
     * needs them and then reused for every later call.
     */
    public static String lateForString;
    public static String lateString;
    public static String inString;
    public static String atString;
    public static String preorderInShortString;
    public static String preorderInString;
    public static String preorderInServiceString;
    public static String preorderForString;
    public static String preorderForServiceString;
    public static String extraLabel;
    public static String extraText;
    /**
     * Past-tense minute words used by appendPreorderRelative, keyed by resource id.
     */
    public static final SparseArray minutesAgoCache = new SparseArray();
    /**
     * Holds the current time; its zone is reset to the default zone on each use, so a zone change
     * takes effect on the next call.
     */
    public static final Calendar relativeCalendar;

    static {
        Locale russiaLocale = DeviceConstants.RUSSIA_LOCALE;
        calendar = Calendar.getInstance(russiaLocale);
        // With UTC fixed, the calendar adds no offset of its own when fields are read.
        calendar.setTimeZone(DeviceConstants.UTC_ZONE);
        relativeCalendar = Calendar.getInstance(russiaLocale);
    }

    // Rounds the time to the nearest five minutes
    public static final Calendar getRoundedCalendar(long time) {
        long localTime = AppUtils.toLocalTime(time);
        Calendar calendar2 = calendar;
        calendar.setTimeInMillis(localTime);
        // A remainder of 0 to 2 rounds down and 3 to 4 rounds up: 12:42 has remainder 2 and
        // becomes 12:40, 12:43 has 3 and moves +2 to 12:45, and 23:58 rolls over to 0:00 on the
        // next day. Seconds and milliseconds are kept, and the shared calendar itself is returned.
        int minute = calendar2.get(Calendar.MINUTE) % 5;
        calendar2.add(Calendar.MINUTE, minute < 3 ? -minute : 5 - minute);
        return calendar2;
    }

    /**
     * Appends dd.MM with zero padding, then, when includeYear is set, a dot or a newline and the
     * year padded to four digits; day 5 with month index 2 gives 05.03, and year 987 is written
     * 0987.
     */
    public static final void appendDateNumeric(StringBuilder sb, Calendar cal, boolean includeYear, boolean multiLine) {
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            sb.append('0');
        }
        sb.append(day);
        sb.append('.');
        int month = 1 + cal.get(Calendar.MONTH);
        if (month < 10) {
            sb.append('0');
        }
        sb.append(month);
        if (includeYear) {
            sb.append(multiLine ? '\n' : '.');
            int year = cal.get(Calendar.YEAR);
            if (year < 1000) {
                sb.append('0');
                if (year < 100) {
                    sb.append('0');
                    if (year < 10) {
                        sb.append('0');
                    }
                }
            }
            sb.append(year);
        }
    }

    /**
     * Appends dd, a space, the month name and the four-digit year to the builder from
     * ViewUtils.getScratchBuilder, reading the raw time on the UTC calendar without rounding or
     * local conversion.
     */
    public static final void appendDateLong(long time) {
        StringBuilder sb = ViewUtils.getScratchBuilder();
        Calendar cal = calendar;
        cal.setTimeInMillis(time);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            sb.append('0');
        }
        sb.append(day);
        sb.append(' ');
        sb.append(monthNames[cal.get(Calendar.MONTH)]);
        sb.append(' ');
        int year = cal.get(Calendar.YEAR);
        if (year < 1000) {
            sb.append('0');
            if (year < 100) {
                sb.append('0');
                if (year < 10) {
                    sb.append('0');
                }
            }
        }
        sb.append(year);
    }

    /**
     * Appends the unpadded day, a non-breaking space (char 160) so day and month stay together,
     * the month name with its index clamped to 0..11, and optionally a space and the four-digit
     * year; day 3 with month index 2 gives 3 марта.
     */
    public static final void appendDateNbsp(StringBuilder sb, Calendar cal, boolean includeYear) {
        sb.append(cal.get(Calendar.DAY_OF_MONTH));
        sb.append((char) 160);
        sb.append(monthNames[Math.min(11, Math.max(0, cal.get(Calendar.MONTH)))]);
        if (includeYear) {
            sb.append(' ');
            int year = cal.get(Calendar.YEAR);
            if (year < 1000) {
                sb.append('0');
                if (year < 100) {
                    sb.append('0');
                    if (year < 10) {
                        sb.append('0');
                    }
                }
            }
            sb.append(year);
        }
    }

    /**
     * Always ends with H:mm of the rounded time; the date part in front depends on diff, which is
     * the rounded calendar's millis minus now minus the default zone's offset at now.
     */
    public static final void appendRelativeDate(long time, StringBuilder sb) {
        TimeZone zone = TimeZone.getDefault();
        Calendar now = relativeCalendar;
        now.setTimeZone(zone);
        now.setTimeInMillis(System.currentTimeMillis());
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        Calendar cal = getRoundedCalendar(time);
        long nowMillis = now.getTimeInMillis();
        long diff = cal.getTimeInMillis() - nowMillis - now.getTimeZone().getOffset(nowMillis);
        // Past times get the date with year and a comma. Times more than 6 hours (21600000 ms)
        // ahead, or on another day unless it is now past noon and the target hour is before 10,
        // get the date, with the year only from 365 days (31536000000 ms) on. Example: at 22:00, a
        // target 3 hours ahead at 1:00 on the next day gets no date, only 1:00.
        if (diff < 0) {
            appendDateNbsp(sb, cal, true);
            sb.append(", ");
        } else if (diff > 21600000L || currentDay != cal.get(Calendar.DAY_OF_MONTH)
                && (currentHour < 12 || cal.get(Calendar.HOUR_OF_DAY) >= 10)) {
            boolean showDate = diff >= 31536000000L;
            appendDateNbsp(sb, cal, showDate);
            if (showDate) {
                sb.append(", ");
            } else {
                sb.append(' ');
            }
        }
        appendTime(sb, cal);
    }

    /**
     * Clears result and writes from the raw time on the UTC calendar with no rounding: mode 1
     * gives the numeric date with year, 2 the date without year, 3 the time, a space or newline,
     * then the date, and any other mode only H:mm.
     */
    public static final void formatTimeMode(long time, StringBuilder result, boolean multiLine, int mode) {
        result.setLength(0);
        Calendar cal = calendar;
        cal.setTimeInMillis(time);
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    appendTime(result, cal);
                } else {
                    appendTime(result, cal);
                    result.append(multiLine ? '\n' : ' ');
                    appendDateNumeric(result, cal, false, multiLine);
                }
            } else {
                appendDateNumeric(result, cal, false, multiLine);
            }
        } else {
            appendDateNumeric(result, cal, true, multiLine);
        }
    }

    /**
     * Writes d month yyyy г. H:mm to the scratch builder from the raw time on the UTC calendar;
     * day and hour are not padded, the minute is, so year 987 at 9:05 on day 3 of month index 2
     * gives 3 марта 0987 г. 9:05.
     */
    public static final void appendFullDateTimeRu(long time) {
        StringBuilder sb = ViewUtils.getScratchBuilder();
        Calendar cal = calendar;
        cal.setTimeInMillis(time);
        sb.append(cal.get(Calendar.DAY_OF_MONTH));
        sb.append(' ');
        sb.append(monthNames[cal.get(Calendar.MONTH)]);
        sb.append(' ');
        int year = cal.get(Calendar.YEAR);
        if (year < 1000) {
            sb.append('0');
            if (year < 100) {
                sb.append('0');
                if (year < 10) {
                    sb.append('0');
                }
            }
        }
        sb.append(year);
        sb.append(" г. ");
        sb.append(cal.get(Calendar.HOUR_OF_DAY));
        sb.append(':');
        int minute = cal.get(Calendar.MINUTE);
        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute);
    }

    /**
     * The hour is not padded and the minute is padded to two digits, so 9:05, not 09:05.
     */
    public static final void appendTime(StringBuilder sb, Calendar cal) {
        sb.append(cal.get(Calendar.HOUR_OF_DAY));
        sb.append(':');
        int minute = cal.get(Calendar.MINUTE);
        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute);
    }

    /**
     * Returns true for a forward label (in N minutes or the at form) and false for late, dated or
     * past labels; a nowSeconds of 0 skips the minute window and goes straight to the calendar
     * comparison.
     */
    public static final boolean appendRelativeTimeLabel(Context context, long time, StringBuilder sb, long nowSeconds) {
        if (nowSeconds != 0) {
            // The delta is in the units of time and nowSeconds, treated as seconds: -1800 to -60
            // gives late-for with whole minutes, -59 to 59 the plain late word, 60 to 1800 the in
            // form; anything beyond 1800 either way falls through to the calendar comparison.
            long deltaSeconds = time - nowSeconds;
            if (deltaSeconds >= -1800) {
                if (deltaSeconds <= -60) {
                    sb.append(getLateFor(context));
                    sb.append(' ');
                    // Integer division truncates, so 119 seconds late shows 1 minute and -125
                    // shows 2.
                    int minutes = (int) ((-deltaSeconds) / 60);
                    sb.append(minutes);
                    sb.append(' ');
                    sb.append(getMinutesAgo(minutes, context));
                    return false;
                }
                if (deltaSeconds < 60) {
                    sb.append(getLate(context));
                    return false;
                }
                if (deltaSeconds <= 1800) {
                    String in = inString;
                    if (in == null) {
                        String str2 = context.getString(StringIds._in);
                        inString = str2;
                        in = str2;
                    }
                    sb.append(in);
                    sb.append(' ');
                    int minutes2 = (int) (deltaSeconds / 60);
                    sb.append(minutes2);
                    sb.append(' ');
                    sb.append(getMinutesAgo(minutes2, context));
                    return true;
                }
            }
        }
        TimeZone zone = TimeZone.getDefault();
        Calendar now = relativeCalendar;
        now.setTimeZone(zone);
        now.setTimeInMillis(System.currentTimeMillis());
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        Calendar cal = getRoundedCalendar(time);
        long nowMillis = now.getTimeInMillis();
        long diff = cal.getTimeInMillis() - nowMillis - now.getTimeZone().getOffset(nowMillis);
        boolean result;
        // Past times and the date thresholds match appendRelativeDate, but the at form is used
        // when the target is at most 6 hours ahead and either on today's date or it is now past
        // noon and the target hour is 10 or earlier; at 20:00, a target of 0:30 tomorrow gives the
        // at word and 0:30.
        if (diff < 0) {
            appendDateNbsp(sb, cal, true);
            sb.append(", ");
            result = false;
        } else if (diff <= 21600000L && (currentDay == cal.get(Calendar.DAY_OF_MONTH)
                || currentHour >= 12 && cal.get(Calendar.HOUR_OF_DAY) <= 10)) {
            String at = atString;
            if (at == null) {
                String str4 = context.getString(StringIds._at);
                atString = str4;
                at = str4;
            }
            sb.append(at);
            sb.append(' ');
            result = true;
        } else {
            boolean includeYear = diff >= 31536000000L;
            appendDateNbsp(sb, cal, includeYear);
            if (includeYear) {
                sb.append(", ");
            } else {
                sb.append(' ');
            }
            result = false;
        }
        appendTime(sb, cal);
        return result;
    }

    /**
     * Same minute window as appendRelativeTimeLabel, but with the short preorder word before the
     * minutes and no result; outside the window the date and time come from appendRelativeDate.
     */
    public static final void appendRelativeTimeOrDate(Context context, long time, StringBuilder sb, long nowSeconds) {
        if (nowSeconds != 0) {
            long deltaSeconds = time - nowSeconds;
            if (deltaSeconds >= -1800) {
                if (deltaSeconds <= -60) {
                    sb.append(getLateFor(context));
                    sb.append(' ');
                    int totalMinutes = (int) ((-deltaSeconds) / 60);
                    sb.append(totalMinutes);
                    sb.append(' ');
                    sb.append(getMinutesAgo(totalMinutes, context));
                    return;
                }
                if (deltaSeconds < 60) {
                    sb.append(getLate(context));
                    return;
                }
                if (deltaSeconds <= 1800) {
                    String in = preorderInShortString;
                    if (in == null) {
                        String str2 = context.getString(StringIds.PreorderInShort);
                        preorderInShortString = str2;
                        in = str2;
                    }
                    sb.append(in);
                    sb.append(' ');
                    int totalMinutes2 = (int) (deltaSeconds / 60);
                    sb.append(totalMinutes2);
                    sb.append(' ');
                    sb.append(getMinutesAgo(totalMinutes2, context));
                    return;
                }
            }
        }
        appendRelativeDate(time, sb);
    }

    /**
     * Same branches as appendRelativeTimeOrDate except for the in word, but the text goes to the
     * builder from ViewUtils.getScratchBuilder instead of a caller's builder.
     */
    public static final void appendRelativeTimeToGlobal(Context context, long time, long nowSeconds) {
        StringBuilder sb = ViewUtils.getScratchBuilder();
        if (nowSeconds != 0) {
            long deltaSeconds = time - nowSeconds;
            if (deltaSeconds >= -1800) {
                if (deltaSeconds <= -60) {
                    sb.append(getLateFor(context));
                    sb.append(' ');
                    int totalMinutes = (int) ((-deltaSeconds) / 60);
                    sb.append(totalMinutes);
                    sb.append(' ');
                    sb.append(getMinutesAgo(totalMinutes, context));
                    return;
                }
                if (deltaSeconds < 60) {
                    sb.append(getLate(context));
                    return;
                }
                if (deltaSeconds <= 1800) {
                    String in = inString;
                    if (in == null) {
                        String str2 = context.getString(StringIds._in);
                        inString = str2;
                        in = str2;
                    }
                    sb.append(in);
                    sb.append(' ');
                    int totalMinutes2 = (int) (deltaSeconds / 60);
                    sb.append(totalMinutes2);
                    sb.append(' ');
                    sb.append(getMinutesAgo(totalMinutes2, context));
                    return;
                }
            }
        }
        appendRelativeDate(time, sb);
    }

    /**
     * Every branch except the near-now one starts with the preorder-for text for typeName; outside
     * the window, or when nowSeconds is 0, that prefix, a space and the appendRelativeDate output
     * are written.
     */
    public static final void appendPreorderRelative(Context context, long time, StringBuilder sb, long nowSeconds, String typeName) {
        if (nowSeconds != 0) {
            long deltaSeconds = time - nowSeconds;
            if (deltaSeconds >= -1800) {
                if (deltaSeconds <= -60) {
                    sb.append(getPreorderFor(context, typeName));
                    sb.append(' ');
                    int totalMinutes = (int) ((-deltaSeconds) / 60);
                    sb.append(totalMinutes);
                    sb.append(' ');
                    // Picks the past-tense minute word by Russian plural rules: last two digits 5
                    // to 20, or last digit 0 or 5 to 9, take the many form, last digit 1 the
                    // single form, and 2 to 4 the few form; so 12 and 25 take many, 21 single, 23
                    // few.
                    int remainder = totalMinutes % 100;
                    int resId;
                    if (5 <= remainder && remainder < 21) {
                        resId = StringIds.minutes_5_9_10_19_ago;
                    } else {
                        int modulo10 = remainder % 10;
                        if (modulo10 == 0 || modulo10 >= 5) {
                            resId = StringIds.minutes_5_9_10_19_ago;
                        } else if (modulo10 == 1) {
                            resId = StringIds.minutes_1_ago;
                        } else {
                            resId = StringIds.minutes_2_4_ago;
                        }
                    }
                    SparseArray sparseArr = minutesAgoCache;
                    String cached = (String) sparseArr.get(resId);
                    if (cached == null) {
                        cached = context.getString(resId);
                        sparseArr.put(resId, cached);
                    }
                    sb.append(cached);
                    return;
                }
                if (deltaSeconds < 60) {
                    // Formatted from PreorderForNowFmt with the string TextFormats.formatName
                    // gives for typeName, and read anew on each call rather than cached.
                    String nowText = Intrinsics.areEqual(typeName, "service") ? context.getString(StringIds.PreorderForNowFmt, context.getString(TextFormats.formatName(typeName, 0, false))) : context.getString(StringIds.PreorderForNowFmt, context.getString(TextFormats.formatName(typeName, 0, false)));
                    sb.append(nowText);
                    return;
                }
                if (deltaSeconds <= 1800) {
                    String inText = getPreorderIn(context, typeName);
                    sb.append(inText);
                    sb.append(' ');
                    int totalMinutes2 = (int) (deltaSeconds / 60);
                    sb.append(totalMinutes2);
                    sb.append(' ');
                    sb.append(getMinutesAgo(totalMinutes2, context));
                    return;
                }
            }
        }
        String forText = getPreorderFor(context, typeName);
        sb.append(forText);
        sb.append(' ');
        appendRelativeDate(time, sb);
    }

    /**
     * Prepends rather than appends, so whatever sb already holds ends up after the new text:
     * preorder-for, a space, an optional date, then H:mm, then the old contents.
     */
    public static final void insertRelativeDate(Context context, long time, StringBuilder sb, String typeName) {
        TimeZone zone = TimeZone.getDefault();
        Calendar now = relativeCalendar;
        now.setTimeZone(zone);
        now.setTimeInMillis(System.currentTimeMillis());
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        Calendar cal = getRoundedCalendar(time);
        // The text is built backwards: each part goes in front of the previous one
        int minute = cal.get(Calendar.MINUTE);
        sb.insert(0, minute);
        if (minute < 10) {
            sb.insert(0, '0');
        }
        sb.insert(0, ':');
        sb.insert(0, cal.get(Calendar.HOUR_OF_DAY));
        long nowMillis = now.getTimeInMillis();
        long diff = cal.getTimeInMillis() - nowMillis - now.getTimeZone().getOffset(nowMillis);
        // Here a diff of exactly 0 also gets a date, the target-hour test is greater than 10, and
        // past times never show the year because their diff is negative.
        if (diff <= 0 || diff > 21600000L || currentDay != cal.get(Calendar.DAY_OF_MONTH)
                && (currentHour < 12 || cal.get(Calendar.HOUR_OF_DAY) > 10)) {
            // Inserts run in reverse reading order, so the separator goes in first and the padding
            // zeros land in front of the year: year 987 becomes 0987, followed by a comma.
            boolean showYear = diff >= 31536000000L;
            if (showYear) {
                sb.insert(0, ", ");
            } else {
                sb.insert(0, ' ');
            }
            if (showYear) {
                int year = cal.get(Calendar.YEAR);
                sb.insert(0, year);
                if (year < 1000) {
                    sb.insert(0, '0');
                    if (year < 100) {
                        sb.insert(0, '0');
                        if (year < 10) {
                            sb.insert(0, '0');
                        }
                    }
                }
                sb.insert(0, ' ');
            }
            String[] strArr = monthNames;
            int month = cal.get(Calendar.MONTH);
            sb.insert(0, strArr[Math.min(11, Math.max(0, month))]);
            sb.insert(0, ' ');
            // Trace with an empty sb and a far target of 9:05 on day 3 of month index 2 without
            // year: 9:05, then ' 9:05', 'марта 9:05', ' марта 9:05', '3 марта 9:05', and finally a
            // space and the prefix in front.
            sb.insert(0, cal.get(Calendar.DAY_OF_MONTH));
        }
        sb.insert(0, ' ');
        String textFor = getPreorderFor(context, typeName);
        sb.insert(0, textFor);
    }

    // 1: months away, 2: other days, 3: today or the adjacent day, 4: within a few hours
    public static final int getDayRelation(long time) {
        // Now is shifted by the default zone's offset and read on the UTC calendar to get local
        // fields, while the target millis are read on the same calendar unchanged. A future target
        // must be in next year and at most 3 months past the current month, or otherwise at most 9
        // months ahead, or the result is 1; the past branch mirrors this.
        long localMillis = System.currentTimeMillis();
        long adjustedMillis = localMillis + TimeZone.getDefault().getOffset(localMillis);
        Calendar cal = calendar;
        cal.setTimeInMillis(adjustedMillis);
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentDay = cal.get(Calendar.DAY_OF_YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentYear = cal.get(Calendar.YEAR);
        int daysInCurrentYear = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        cal.setTimeInMillis(time);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int year = cal.get(Calendar.YEAR);
        int result;
        if (localMillis < time) {
            if (year <= currentYear + 1 && (year != currentYear + 1 ? month - currentMonth <= 9 : month + 12 - currentMonth <= 3)) {
                if (year == currentYear + 1) {
                    // Next-year days are shifted by the length of the current year so day numbers
                    // compare across the year end: now on day 365 at 22:00 of a 365-day year and a
                    // target on day 1 at 2:00 give day 366, the next day, and 2 - 22 + 24 = 4
                    // hours, so 4.
                    day += daysInCurrentYear;
                }
                // More than one day ahead gives 2; the next day counts as close only within 6
                // hours and the same day within 12, and anything else gives 3.
                if (day > currentDay + 1) {
                    return 2;
                }
                int hoursOffset = hour - currentHour;
                if (day == currentDay + 1) {
                    hoursOffset += 24;
                    if (hoursOffset <= 6) {
                        return 4;
                    }
                } else if (hoursOffset <= 12) {
                    return 4;
                }
                return 3;
            }
            result = 1;
        } else {
            if (year >= currentYear - 1 && (year != currentYear - 1 ? currentMonth - month <= 9 : currentMonth + 12 - month <= 3)) {
                if (year == currentYear - 1) {
                    // The previous year's length is read from the calendar, which now holds the
                    // target time, so days of that year become zero or negative.
                    day -= cal.getActualMaximum(Calendar.DAY_OF_YEAR);
                }
                if (day < currentDay - 1) {
                    return 2;
                }
                int hoursOffset = currentHour - hour;
                if (day == currentDay - 1) {
                    hoursOffset += 24;
                    if (hoursOffset <= 6) {
                        return 4;
                    }
                } else if (hoursOffset <= 12) {
                    return 4;
                }
                return 3;
            }
            result = 1;
        }
        return result;
    }

    /**
     * Cached on first use; later calls return that string whatever Context they pass, as does
     * getLateFor.
     */
    public static final String getLate(Context context) {
        String cached = lateString;
        if (cached == null) {
            cached = context.getString(StringIds.Late);
            lateString = cached;
        }
        return cached;
    }

    public static final String getLateFor(Context context) {
        String cached = lateForString;
        if (cached == null) {
            cached = context.getString(StringIds.LateFor);
            lateForString = cached;
        }
        return cached;
    }

    /**
     * Returns the accusative minute word chosen by getMinutesAccusativeRes, which follows the in
     * and late-for counts, cached per resource id.
     */
    public static final String getMinutesAgo(int minutes, Context context) {
        int resId = getMinutesAccusativeRes(minutes);
        SparseArray sparseArr = minutesAccusativeCache;
        String cached = (String) sparseArr.get(resId);
        if (cached == null) {
            cached = context.getString(resId);
            sparseArr.put(resId, cached);
        }
        return cached;
    }

    /**
     * Russian plural choice from the last two digits: 5 to 20 take the many form, otherwise last
     * digit 0 or 5 to 9 many, 1 single and 2 to 4 few; so 11 takes many, 21 single, 22 few and 100
     * many.
     */
    public static final int getMinutesAccusativeRes(int minutes) {
        int remainder = minutes % 100;
        if (5 <= remainder && remainder < 21) {
            return StringIds.minutes_accusative_5_9_10_19;
        }
        int modulo10 = remainder % 10;
        if (modulo10 == 0 || modulo10 >= 5) {
            return StringIds.minutes_accusative_5_9_10_19;
        }
        if (modulo10 != 1) {
            return StringIds.minutes_accusative_2_4;
        }
        return StringIds.minutes_accusative_1;
    }

    /**
     * Two cache slots, one for "service" and one shared by every other typeName, so the first
     * non-service name to arrive fixes the text returned for later ones; the text is
     * PreorderForFmt filled with the string TextFormats.formatName gives for the name.
     */
    public static final String getPreorderFor(Context context, String typeName) {
        String cached;
        if (Intrinsics.areEqual(typeName, "service")) {
            cached = preorderForServiceString;
            if (cached == null) {
                cached = context.getString(StringIds.PreorderForFmt, context.getString(TextFormats.formatName(typeName, 0, false)));
                preorderForServiceString = cached;
            }
        } else {
            cached = preorderForString;
            if (cached == null) {
                cached = context.getString(StringIds.PreorderForFmt, context.getString(TextFormats.formatName(typeName, 0, false)));
                preorderForString = cached;
            }
        }
        return cached;
    }

    /**
     * Same two-slot caching as getPreorderFor, using PreorderInFmt.
     */
    public static final String getPreorderIn(Context context, String typeName) {
        String cached;
        if (Intrinsics.areEqual(typeName, "service")) {
            cached = preorderInServiceString;
            if (cached == null) {
                cached = context.getString(StringIds.PreorderInFmt, context.getString(TextFormats.formatName(typeName, 0, false)));
                preorderInServiceString = cached;
            }
        } else {
            cached = preorderInString;
            if (cached == null) {
                cached = context.getString(StringIds.PreorderInFmt, context.getString(TextFormats.formatName(typeName, 0, false)));
                preorderInString = cached;
            }
        }
        return cached;
    }
}
