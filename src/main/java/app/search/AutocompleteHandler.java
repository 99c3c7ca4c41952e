/*
 * Runs address autocomplete and city-data upkeep on a background looper, one message at a time,
 * and posts each outcome to the main dispatcher as a coroutine. A query message goes first through
 * suggest, which chooses between the network name, a city named at the start of the text and the
 * current city. It then goes through buildCompletion, which looks the text up in AddressSearcher
 * and retries with rewritten forms: network name removed, bracket text dropped, Latin spelled in
 * Cyrillic by collectVariants and expandVariants, prepositions removed, parts reordered, and road
 * and suffix spellings swapped. Other messages create, revive or cancel per-city RangeRequest
 * sessions held in a SparseArray, read data versions, apply diffs and answer lookups by
 * coordinates. The matchers and StringBuilders are fields shared by every call, so all of these
 * methods must run on the handler's one thread.
 */
package app.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.SparseArray;

import app.App;
import app.AppUtils;
import app.maps.ResourceUtils;
import app.model.OrderNote;
import app.model.RouteGeometry;
import app.model.StringTables;
import app.resources.StringIds;
import app.sound.DeviceConstants;
import app.ui4.TextFormat;
import app.update.IoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.text.Regex;

/**
 * Extends Handler so that every message is handled in order on the looper passed in. The buffers
 * and matchers below are shared between calls and depend on that single-thread access.
 */
public final class AutocompleteHandler extends Handler {
    /**
     * Used to read string resources and handed to each RangeRequest.
     */
    public final Context context;
    public final int requestId;
    /**
     * Keyed by city id. Each value is the RangeRequest created for that id by a 401 message. The
     * 401 case revives a session that was cancelled, and clearSessions cancels them all.
     */
    public final SparseArray sessions;
    /**
     * The one store behind every lookup, version read, diff write and coordinate search.
     * closeCache is called on it after recoverable database errors and at shutdown.
     */
    public final AddressSearcher store;
    /**
     * Scratch buffer used only to build the messages of recorded exceptions; each catch block
     * empties it first.
     */
    public final StringBuilder textBuffer;
    /**
     * Built on latinPattern. collectVariants uses it only to test whether any transliteration is
     * needed. Like every matcher here, it is created once over an empty string and reset with new
     * input before each use, because a Matcher keeps state between calls.
     */
    public final Matcher matchFirst;
    /**
     * Built on houseLetterPattern. It drives expandVariants, which reads its groups 1 to 6.
     */
    public final Matcher groupMatcher;
    /**
     * Built on addressPattern. Its six groups supply the parts that buildCompletion puts in other
     * orders.
     */
    public final Matcher parenMatcher;
    /**
     * Built on initialsPattern. In buildCompletion, group 1 of a match becomes the search text.
     */
    public final Matcher bracketMatcher;
    /**
     * Built on buildingPattern. Its first match is replaced in the road-type retry of
     * buildCompletion.
     */
    public final Matcher dashMatcher;
    /**
     * Built on cityPrefixPattern. When it finds a match, suggest deletes the text from the start
     * up to the match end.
     */
    public final Matcher spacedMatcher;
    /**
     * Built on parenthesesPattern. suggest uses it to walk the words of each city result label.
     */
    public final Matcher wordMatcher;
    /**
     * Built on prepositionPattern. buildCompletion removes all of its matches when the first
     * lookup gives no items.
     */
    public final Matcher digitMatcher;
    public final Matcher suffixMatcher;
    /**
     * Built on the shared whitespace pattern. It removes all whitespace from bracket group 1.
     */
    public final Matcher regexMatcher;
    /**
     * Shared by three users, each of which sets its length before writing: suggest (as the query
     * being trimmed), collectVariants (as the expandVariants builder) and message 405 (as the
     * label prefix).
     */
    public final StringBuilder workBuffer;
    /**
     * Used only inside buildCompletion, to assemble reordered search texts and the comment given
     * to items.
     */
    public final StringBuilder resultBuffer;
    /**
     * Streets-type matcher for collectVariants. It is created on first use and reset for each
     * later variant.
     */
    public Matcher cachedMatcher;

    /**
     * Passes the looper to Handler so that handleMessage runs on that looper's thread. The search
     * store is created here and lives as long as the handler.
     */
    public AutocompleteHandler(Context context, int requestId, Looper looper) {
        super(looper);
        this.context = context;
        this.requestId = requestId;
        this.sessions = new SparseArray();
        this.store = new AddressSearcher(context);
        this.textBuffer = new StringBuilder();
        this.matchFirst = AddressNormalizer.latinPattern.matcher("");
        this.groupMatcher = AddressNormalizer.houseLetterPattern.matcher("");
        this.parenMatcher = AddressNormalizer.addressPattern.matcher("");
        this.bracketMatcher = AddressNormalizer.initialsPattern.matcher("");
        this.dashMatcher = AddressNormalizer.buildingPattern.matcher("");
        this.spacedMatcher = AddressNormalizer.cityPrefixPattern.matcher("");
        this.wordMatcher = AddressNormalizer.parenthesesPattern.matcher("");
        this.digitMatcher = AddressNormalizer.prepositionPattern.matcher("");
        this.suffixMatcher = AddressNormalizer.streetTypePattern.matcher("");
        this.regexMatcher = DeviceConstants.WHITESPACE_PATTERN.matcher("");
        this.workBuffer = new StringBuilder();
        this.resultBuffer = new StringBuilder();
    }

    /**
     * Returns the candidate letters for the Latin group starting at start in value. With length 2
     * or more, the first two characters are checked for the digraphs CH, CK, JU, KH, SH, TS, YA,
     * YO and ZH, each of which has its own array. Any other pair, and any single letter, falls
     * back to the table indexed by the first character. Only upper-case letters are compared: "KH"
     * gives khLetters, while "KA" gives the table entry at 'K' - 'A' = 10.
     */
    public static char[] latinKeyChars(int start, int length, String value) {
        char c1 = value.charAt(start);
        if (length >= 2) {
            char c2 = value.charAt(start + 1);
            if (c1 == 'C') {
                if (c2 == 'H') {
                    return AddressNormalizer.chLetters;
                }
                if (c2 == 'K') {
                    return AddressNormalizer.ckLetters;
                }
            } else if (c1 == 'J') {
                if (c2 == 'U') {
                    return AddressNormalizer.juLetters;
                }
            } else if (c1 == 'K') {
                if (c2 == 'H') {
                    return AddressNormalizer.khLetters;
                }
            } else if (c1 == 'S') {
                if (c2 == 'H') {
                    return AddressNormalizer.shLetters;
                }
            } else if (c1 == 'T') {
                if (c2 == 'S') {
                    return AddressNormalizer.tsLetters;
                }
            } else if (c1 == 'Y') {
                if (c2 == 'A') {
                    return AddressNormalizer.yaLetters;
                }
                if (c2 == 'O') {
                    return AddressNormalizer.yoLetters;
                }
            } else if (c1 == 'Z' && c2 == 'H') {
                return AddressNormalizer.zhLetters;
            }
        }
        // For the single-letter fallback, 'A' gives index 0 and 'Z' gives 25. A character below
        // 'A', or one past the end of the table, yields the empty array, and expandVariants then
        // drops that branch.
        int index = c1 - 0x41;
        return (index < 0 || index >= AddressNormalizer.latinToCyrillic.length)
                ? DeviceConstants.EMPTY_CHAR_ARRAY
                : AddressNormalizer.latinToCyrillic[index];
    }

    /**
     * Recursively builds every transliterated spelling of value[start, length) into results. It
     * uses builder as a stack of the choices made so far and matcher to find groups that have more
     * than one possible spelling.
     */
    public static void expandVariants(ArrayList results, StringBuilder builder, String value, int start, int length, Matcher matcher) {
        // find(start) resets the matcher and searches from start. The recursive calls below can
        // therefore reuse the same matcher, because every caller has already copied the group
        // bounds it needs into locals.
        while (matcher.find(start)) {
            // Group 6 marks text that needs no choice and is transliterated straight away. When
            // group 6 is unmatched, both of its bounds are -1, the test fails and the expansion
            // branch runs; that branch returns before start is read again.
            int ms = matcher.start(6);
            start = matcher.end(6);
            if (start > ms) {
                transliterateToCyrillic(ms, start, value, builder);
                continue;
            }
            // Each branch resumes the scan after the whole match. The caller's loop must not
            // continue afterwards, so the return below ends it once every branch has been
            // explored.
            int expansionStart = matcher.end(0);
            builder.append(value, matcher.start(1), matcher.end(1));
            // The length after the literal group 1. Each branch truncates back to it before
            // appending its own letters.
            int baseLength = builder.length();
            int m2Start = matcher.start(2);
            int m2Length = matcher.end(2) - m2Start;
            int m3Start = matcher.start(3);
            int m3End = matcher.end(3);
            int m3Length = m3End - m3Start;
            int m4Start = matcher.start(4);
            int m4Length = matcher.end(4) - m4Start;
            int m5Start = matcher.start(5);
            int m5End = matcher.end(5);
            int m5Length = m5End - m5Start;
            // Groups 2 and 4 each give an array of candidate letters. With 2 candidates in group 2
            // and 3 in group 4, this match makes 6 recursive calls, and the number of variants
            // multiplies across matches. An empty array makes no calls, so no variant comes from
            // that path.
            char[] keys2 = latinKeyChars(m2Start, m2Length, value);
            if (m4Length > 0) {
                char[] keys4 = latinKeyChars(m4Start, m4Length, value);
                for (char k2 : keys2) {
                    for (char k4 : keys4) {
                        builder.setLength(baseLength);
                        builder.append(k2);
                        if (m3Length > 0) {
                            builder.append(value, m3Start, m3End);
                        }
                        builder.append(k4);
                        if (m5Length > 0) {
                            builder.append(value, m5Start, m5End);
                        }
                        expandVariants(results, builder, value, expansionStart, length, matcher);
                    }
                }
            } else {
                for (char k2 : keys2) {
                    builder.setLength(baseLength);
                    builder.append(k2);
                    if (m5Length > 0) {
                        builder.append(value, m5Start, m5End);
                    }
                    expandVariants(results, builder, value, expansionStart, length, matcher);
                }
            }
            return;
        }
        // With no more matches, the tail from start to the end index is transliterated letter by
        // letter and the finished variant is recorded. The builder is not reset here; the caller's
        // setLength does that.
        transliterateToCyrillic(start, length, value, builder);
        results.add(builder.toString());
    }

    /**
     * Appends the transliteration of value[start, length) to builder; length is an exclusive end
     * index, not a count. Most letters map one to one and keep their case. Others look one
     * character ahead, and a digraph consumes both letters: "Tsar" gives three characters, U+0426,
     * U+0430 and U+0440. Characters with no rule, such as digits and spaces, are copied unchanged.
     */
    public static void transliterateToCyrillic(int start, int length, String value, StringBuilder builder) {
        for (int i = start; i < length; i++) {
            char ch = value.charAt(i);
            if (ch == 'A') {
                builder.append('\u0410');
            } else if (ch == 'a') {
                builder.append('\u0430');
            } else if (ch == 'B') {
                builder.append('\u0411');
            } else if (ch == 'b') {
                builder.append('\u0431');
            } else if (ch == 'C') {
                // The lookahead is bounded by the end index rather than the string, so a digraph
                // that straddles the range end is not joined.
                if (i + 1 >= length) {
                    builder.append('\u0421');
                    continue;
                }
                char next = value.charAt(i + 1);
                // For C, I, J, K, S and T, the second letter may be in either case. Y and Z below
                // accept a second letter only in the same case.
                if (next == 'H' || next == 'h') {
                    i++;
                    builder.append('\u0427');
                } else if (next == 'K' || next == 'k') {
                    i++;
                    builder.append('\u041a');
                } else {
                    builder.append('\u0421');
                }
            } else if (ch == 'c') {
                if (i + 1 >= length) {
                    builder.append('\u0441');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'h' || next == 'H') {
                    i++;
                    builder.append('\u0447');
                } else if (next == 'k' || next == 'K') {
                    i++;
                    builder.append('\u043a');
                } else {
                    builder.append('\u0441');
                }
            } else if (ch == 'D') {
                builder.append('\u0414');
            } else if (ch == 'd') {
                builder.append('\u0434');
            } else if (ch == 'E') {
                builder.append('\u0415');
            } else if (ch == 'e') {
                builder.append('\u0435');
            } else if (ch == 'F') {
                builder.append('\u0424');
            } else if (ch == 'f') {
                builder.append('\u0444');
            } else if (ch == 'G' || ch == 'Q') {
                builder.append('\u0413');
            } else if (ch == 'g' || ch == 'q') {
                builder.append('\u0433');
            } else if (ch == 'H' || ch == 'X') {
                builder.append('\u0425');
            } else if (ch == 'h' || ch == 'x') {
                builder.append('\u0445');
            } else if (ch == 'I') {
                if (i + 1 >= length) {
                    builder.append('\u0418');
                    continue;
                }
                char next = value.charAt(i + 1);
                // After I, an A is consumed along with it and only the A's counterpart is written.
                // II writes two characters for its two letters.
                if (next == 'A' || next == 'a') {
                    i++;
                    builder.append('\u0410');
                } else if (next == 'E' || next == 'e') {
                    // Unlike IA and II, the E is not consumed here, so "IE" yields U+042C followed
                    // by the E's own character on the next step.
                    builder.append('\u042c');
                } else if (next == 'I' || next == 'i') {
                    i++;
                    builder.append("\u0418\u0419");
                } else {
                    builder.append('\u0418');
                }
            } else if (ch == 'i') {
                if (i + 1 >= length) {
                    builder.append('\u0438');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'a' || next == 'A') {
                    i++;
                    builder.append('\u0430');
                } else if (next == 'e' || next == 'E') {
                    builder.append('\u044c');
                } else if (next == 'i' || next == 'I') {
                    i++;
                    builder.append("\u0438\u0439");
                } else {
                    builder.append('\u0438');
                }
            } else if (ch == 'J') {
                if (i + 1 >= length) {
                    builder.append('\u0419');
                    continue;
                }
                char next = value.charAt(i + 1);
                // JU collapses to one character. J before any other vowel or Y is written as
                // U+0416, and the vowel is kept for the next step. A J anywhere else gives U+0419.
                if (next == 'U' || next == 'u') {
                    i++;
                    builder.append('\u042e');
                } else if (next == 'A' || next == 'a' || next == 'E' || next == 'e'
                        || next == 'I' || next == 'i' || next == 'O' || next == 'o'
                        || next == 'Y' || next == 'y') {
                    builder.append('\u0416');
                } else {
                    builder.append('\u0419');
                }
            } else if (ch == 'j') {
                if (i + 1 >= length) {
                    builder.append('\u0439');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'u' || next == 'U') {
                    i++;
                    builder.append('\u044e');
                } else if (next == 'a' || next == 'A' || next == 'e' || next == 'E'
                        || next == 'i' || next == 'I' || next == 'o' || next == 'O'
                        || next == 'y' || next == 'Y') {
                    builder.append('\u0436');
                } else {
                    builder.append('\u0439');
                }
            } else if (ch == 'K') {
                if (i + 1 >= length) {
                    builder.append('\u041a');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'H' || next == 'h') {
                    i++;
                    builder.append('\u0425');
                } else {
                    builder.append('\u041a');
                }
            } else if (ch == 'k') {
                if (i + 1 >= length) {
                    builder.append('\u043a');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'h' || next == 'H') {
                    i++;
                    builder.append('\u0445');
                } else {
                    builder.append('\u043a');
                }
            } else if (ch == 'L') {
                builder.append('\u041b');
            } else if (ch == 'l') {
                builder.append('\u043b');
            } else if (ch == 'M') {
                builder.append('\u041c');
            } else if (ch == 'm') {
                builder.append('\u043c');
            } else if (ch == 'N') {
                builder.append('\u041d');
            } else if (ch == 'n') {
                builder.append('\u043d');
            } else if (ch == 'O') {
                builder.append('\u041e');
            } else if (ch == 'o') {
                builder.append('\u043e');
            } else if (ch == 'P') {
                builder.append('\u041f');
            } else if (ch == 'p') {
                builder.append('\u043f');
            } else if (ch == 'R') {
                builder.append('\u0420');
            } else if (ch == 'r') {
                builder.append('\u0440');
            } else if (ch == 'S') {
                if (i + 1 >= length) {
                    builder.append('\u0421');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'H' || next == 'h') {
                    i++;
                    builder.append('\u0428');
                } else {
                    builder.append('\u0421');
                }
            } else if (ch == 's') {
                if (i + 1 >= length) {
                    builder.append('\u0441');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'h' || next == 'H') {
                    i++;
                    builder.append('\u0448');
                } else {
                    builder.append('\u0441');
                }
            } else if (ch == 'T') {
                if (i + 1 >= length) {
                    builder.append('\u0422');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'S' || next == 's') {
                    i++;
                    builder.append('\u0426');
                } else {
                    builder.append('\u0422');
                }
            } else if (ch == 't') {
                if (i + 1 >= length) {
                    builder.append('\u0442');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 's' || next == 'S') {
                    i++;
                    builder.append('\u0446');
                } else {
                    builder.append('\u0442');
                }
            } else if (ch == 'U') {
                builder.append('\u0423');
            } else if (ch == 'u') {
                builder.append('\u0443');
            } else if (ch == 'V' || ch == 'W') {
                builder.append('\u0412');
            } else if (ch == 'v' || ch == 'w') {
                builder.append('\u0432');
            } else if (ch == 'Y') {
                if (i + 1 >= length) {
                    builder.append('\u0419');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'A') {
                    i++;
                    builder.append('\u042f');
                } else if (next == 'E' || next == 'O') {
                    i++;
                    builder.append('\u0415');
                } else if (next == 'U') {
                    i++;
                    builder.append('\u042e');
                } else {
                    builder.append('\u0419');
                }
            } else if (ch == 'y') {
                if (i + 1 >= length) {
                    builder.append('\u0439');
                    continue;
                }
                char next = value.charAt(i + 1);
                if (next == 'a') {
                    i++;
                    builder.append('\u044f');
                } else if (next == 'e' || next == 'o') {
                    i++;
                    builder.append('\u0435');
                } else if (next == 'u') {
                    i++;
                    builder.append('\u044e');
                } else {
                    builder.append('\u0439');
                }
            } else if (ch == 'Z') {
                // ZH is joined only when both letters are in the same case, so "Zh" yields two
                // characters.
                if (i + 1 < length && value.charAt(i + 1) == 'H') {
                    i++;
                    builder.append('\u0416');
                } else {
                    builder.append('\u0417');
                }
            } else if (ch == 'z') {
                if (i + 1 < length && value.charAt(i + 1) == 'h') {
                    i++;
                    builder.append('\u0436');
                } else {
                    builder.append('\u0437');
                }
            } else {
                builder.append(ch);
            }
        }
    }

    /**
     * Finds the completion for one query and decides which database and text to search. Without a
     * prefix match, the network name is tried first and wins if its result has items. Next, a city
     * named at the start of the text is sought. For a city outside the current database, the rest
     * of the text is searched there. That result is returned when it has items, when the text was
     * hinted or when its text is empty. Otherwise the network is tried if it was skipped, and as a
     * last resort an item-less result carries the raw text.
     */
    public final CompletionResult suggest(NamedItem query) {
        String rawSearch = query.value;
        StringBuilder work = this.workBuffer;
        work.setLength(0);
        work.append(rawSearch);
        Matcher spacedMatcher = this.spacedMatcher;
        String trimmedQuery;
        boolean networkTried;
        boolean hinted;
        CompletionResult cityResult;
        // A prefix match removes everything up to the match end from the work buffer. It also
        // postpones the network search until after the city scan.
        if (spacedMatcher.reset(rawSearch).find()) {
            work.delete(0, spacedMatcher.end());
            trimmedQuery = work.toString();
            networkTried = false;
            cityResult = null;
            hinted = true;
        } else {
            String networkName = App.networkName;
            if (networkName != null) {
                cityResult = buildCompletion(query, networkName);
            } else {
                cityResult = null;
            }
            // The early network result is returned only if it holds at least one item. An
            // item-less result is kept and returned at the end if nothing better turns up.
            if (cityResult != null) {
                OrderNote[] items = cityResult.items;
                if (items != null && items.length != 0) {
                    return cityResult;
                }
            }
            hinted = false;
            trimmedQuery = null;
            networkTried = true;
        }

        List points = AppUtils.getPointList();
        // raw is the work buffer, upper-cased and normalized; this is the form in which the cached
        // point names are compared.
        String raw = ResourceUtils.toUpperCaseNormalized(work.toString());
        int rawLen = raw.length();
        Iterator iterator = points.iterator();
        RouteGeometry point;
        // Looks for the first point whose normalized name starts raw and is followed by a space.
        // If no point matches, the loop leaves point null.
        while (true) {
            if (!iterator.hasNext()) {
                point = null;
                break;
            }
            point = (RouteGeometry) iterator.next();
            String pointName = point.name;
            if (pointName == null) {
                continue;
            }
            Pair split = point.split;
            String normalized;
            // The normalized name and its space-separated parts are computed once per point and
            // cached in point.split as a Pair. parts is null for a one-word name.
            if (split == null) {
                normalized = ResourceUtils.toUpperCaseNormalized(AddressNormalizer.normalize(pointName));
                String[] parts;
                if (StringsKt.contains(normalized, " ", false)) {
                    parts = (String[]) ((Collection) new Regex(" ").split(normalized, 0)).toArray(new String[0]);
                } else {
                    parts = null;
                }
                split = new Pair(normalized, parts);
                point.split = split;
            } else {
                normalized = (String) split.getFirst();
            }

            int nameLen = normalized.length();
            // Requiring the text to be at least one character longer than the name keeps
            // raw.charAt(nameLen) in range.
            if (nameLen + 1 <= rawLen) {
                String[] parts = (String[]) split.getSecond();
                // A one-word name counts as one part.
                int partCount = parts != null ? parts.length : 1;
                if (StringsKt.startsWith(raw, normalized, false) && raw.charAt(nameLen) == ' ') {
                    int removeIndex = 0;
                    // Deletes as many leading words from the work buffer as the name has parts.
                    // For a two-part name and the work text "Old Town Main St": the first indexOf
                    // finds 3, so removeIndex becomes 4; the second finds 8, so it becomes 9;
                    // delete(0, 9) leaves "Main St".
                    for (int i = 0; i != partCount; i++) {
                        removeIndex = work.indexOf(" ", removeIndex) + 1;
                    }
                    work.delete(0, removeIndex);
                    break;
                }
            }
        }

        cityLookup: {
            if (point != null) {
                int id = point.id;
                // A city id of 0, or nothing left after the name, skips the city search; the
                // network search below then handles the query.
                if (id != 0 && work.length() > 0) {
                    // The current city, and the cities listed as sharing its database, are not
                    // searched here. Their queries go to the network search, which uses the
                    // trimmed text if a prefix was cut.
                    if (id != App.cityId) {
                        int[] sameDbCities = App.sameDbCities;
                        if (sameDbCities == null || ArraysKt.indexOf(sameDbCities, id) < 0) {
                            CacheKey cacheKey = AddressNormalizer.getRegionIndex(id);
                            // An invalid region index is treated like a missing one.
                            if (!cacheKey.valid) {
                                cacheKey = null;
                            }
                            if (cacheKey != null) {
                                // The owner is held through a WeakReference. If it has already
                                // been collected, the city search is skipped.
                                ServiceHost owner = (ServiceHost) query.owner.get();
                                if (owner != null) {
                                    String remainder = work.toString();
                                    String cityName = point.name;
                                    // A version of 0 queues a 401 message. That message runs only
                                    // after this one finishes, so the search below still uses the
                                    // data already stored.
                                    if (cacheKey.version == 0L) {
                                        // Ask for the city's data to be authorized/loaded.
                                        Message msg = new Message();
                                        msg.what = 401;
                                        long time = AppUtils.getElapsedTime();
                                        msg.obj = new ExpiringHolder(cacheKey, time);
                                        sendMessage(msg);
                                    }
                                    int requestId = query.requestId;
                                    CompletionResult cityCompletion = buildCompletion(
                                            new NamedItem(owner, requestId, cacheKey, remainder, remainder), cityName);
                                    OrderNote[] items = cityCompletion.items;
                                    if (items != null) {
                                        int count = items.length;
                                        if (count != 0) {
                                            work.setLength(0);
                                            work.append(cityName);
                                            work.append(this.context.getString(StringIds.CommaSpace));
                                            // The length of the city name plus the comma string.
                                            // The buffer is cut back to it after each label, so
                                            // every item gets the same prefix.
                                            int cityPrefixLen = work.length();
                                            Matcher wordMatcher = this.wordMatcher;
                                            itemLoop:
                                            for (int i = 0; i < count; i++) {
                                                OrderNote item = items[i];
                                                String label = item.label;
                                                if (label != null) {
                                                    // Compares each word of the label, ignoring case,
                                                    // with every point name. A label that already names
                                                    // any known city is left unchanged, and the next
                                                    // item is checked.
                                                    wordMatcher.reset(label);
                                                    wordLoop:
                                                    while (wordMatcher.find()) {
                                                        String word = wordMatcher.group();
                                                        Iterator pointIterator = AppUtils.getPointList().iterator();
                                                        String candidateName;
                                                        do {
                                                            if (!pointIterator.hasNext()) {
                                                                continue wordLoop;
                                                            }
                                                            candidateName = ((RouteGeometry) pointIterator.next()).name;
                                                        } while (candidateName == null
                                                                || !StringsKt.equals(candidateName, word, true));
                                                        // The label already names a known city: leave it as is.
                                                        continue itemLoop;
                                                    }
                                                }
                                                // Any other non-null label is rewritten as the city
                                                // name, then the CommaSpace string, then the old
                                                // label.
                                                if (label != null) {
                                                    work.append(label);
                                                    item.label = work.toString();
                                                }
                                                work.setLength(cityPrefixLen);
                                            }
                                            return cityCompletion;
                                        }
                                    }
                                    // An item-less city result is still returned when the text was
                                    // hinted by a prefix or when the result's text is empty.
                                    // Otherwise control falls through to the network search.
                                    if (hinted || cityCompletion.text.length() == 0) {
                                        return cityCompletion;
                                    }
                                }
                            }
                            break cityLookup;
                        }
                    }
                    // Reached for the current city or a city that shares its database.
                    // trimmedQuery is non-null only after a prefix match; without one, the query
                    // keeps its text.
                    if (trimmedQuery != null) {
                        query.value = trimmedQuery;
                    }
                }
            }
        }

        // networkTried is false only on the prefix path, where the network search was put off
        // until now.
        if (!networkTried) {
            String networkName = App.networkName;
            cityResult = networkName != null ? buildCompletion(query, networkName) : null;
        }
        // As a fallback, returns an item-less result that keeps the raw text, its upper-cased form
        // under the default locale and the query's own cache key.
        if (cityResult == null) {
            String key = query.key;
            String upper = rawSearch.toUpperCase(Locale.getDefault());
            cityResult = new CompletionResult(null, key, rawSearch, null, upper, query.cacheKey, false);
        }
        return cityResult;
    }

    /**
     * Widens a lookup result with Cyrillic spellings of any Latin text. Nothing is added when the
     * first result already has 25 or more items, or when matchFirst finds nothing. Each variant is
     * stripped of street-type words and then looked up. Items from complete results are appended
     * if they are new. The first incomplete result that has items replaces the list and ends the
     * scan. The returned flag is the default's flag, or that of the last variant lookup that had
     * items.
     */
    public final VariantSet collectVariants(SearchSpec defaultSpec, final AddressSearcher store, final NamedItem query, String normalized) {
        OrderNote[] items = defaultSpec.items;
        boolean complete = defaultSpec.complete;
        if (items == null || items.length < 25) {
            Matcher matcher = this.matchFirst;
            matcher.reset(normalized);
            if (matcher.find()) {
                StringBuilder builder = this.workBuffer;
                builder.setLength(0);
                Matcher variantMatcher = this.groupMatcher;
                variantMatcher.reset(normalized);
                ArrayList variants = new ArrayList<>();
                // Every combination of candidate letters yields one variant string, so the number
                // of lookups below grows as the product of the candidate counts.
                expandVariants(variants, builder, normalized, 0, normalized.length(), variantMatcher);
                int n = variants.size();
                if (n > 0) {
                    int v = 0;
                    List extra = null;
                    while (true) {
                        if (v < n) {
                            String norm = (String) variants.get(v);
                            if (norm.length() > 0) {
                                Matcher stopWords = this.cachedMatcher;
                                if (stopWords != null) {
                                    stopWords.reset(norm);
                                } else {
                                    stopWords = AddressNormalizer.streetTypePattern.matcher(norm);
                                    this.cachedMatcher = stopWords;
                                }
                                // Street-type words are replaced with spaces and the text is
                                // tidied. This repeats until the pattern no longer matches,
                                // because removing one match can join words into a new match.
                                while (stopWords.find()) {
                                    norm = TextFormat.removeMatchesSynchronized(stopWords.replaceAll(" "));
                                    stopWords.reset(norm);
                                }
                            }
                            // A variant that is empty, or becomes empty after stripping, is
                            // skipped without a lookup.
                            if (norm.length() <= 0) {
                                v++;
                                continue;
                            }
                            SearchSpec spec = store.lookup(query.cacheKey, norm);
                            // A null spec, or a spec with no items, leaves items, extra and
                            // complete as they were.
                            if (spec != null) {
                                OrderNote[] specItems = spec.items;
                                if (specItems == null) {
                                    v++;
                                    continue;
                                }
                                complete = spec.complete;
                                if (complete) {
                                    Iterator iter = ArrayIteratorKt.iterator(specItems);
                                    while (iter.hasNext()) {
                                        OrderNote vi = (OrderNote) iter.next();
                                        knownCheck: {
                                            // Items without a kind are compared by uid against the
                                            // original list. Such an item whose uid is already
                                            // present is skipped.
                                            if (items != null && vi.kind == null) {
                                                long vuid = vi.uid;
                                                Iterator viter = ArrayIteratorKt.iterator(items);
                                                OrderNote itemi;
                                                do {
                                                    if (!viter.hasNext()) {
                                                        break knownCheck;
                                                    }
                                                    itemi = (OrderNote) viter.next();
                                                } while (itemi.uid != vuid);
                                                continue;
                                            }
                                        }
                                        // Other items are added once: only if they are not equal
                                        // to an original item and not already in extra.
                                        if ((items == null || ArraysKt.indexOf(items, vi) < 0)
                                                && (extra == null || !extra.contains(vi))) {
                                            if (extra == null) {
                                                extra = new ArrayList<>();
                                            }
                                            extra.add(vi);
                                        }
                                    }
                                    v++;
                                    continue;
                                }
                                // An incomplete result replaces the list and drops whatever the
                                // complete variants had gathered. Falling through with extra null
                                // then ends the loop.
                                items = specItems;
                                extra = null;
                            }
                        }
                        // Merging keeps the original items first. With 3 originals and 2 extras,
                        // the new array has 5 entries and the extras sit at indexes 3 and 4. With
                        // no originals, the extras alone form the list.
                        if (extra != null) {
                            int extraSize = extra.size();
                            if (items != null) {
                                int itemSize = items.length;
                                if (itemSize > 0) {
                                    int total = extraSize + itemSize;
                                    OrderNote[] merged = new OrderNote[total];
                                    int mi = 0;
                                    for (int m = 0; m < total; m++) {
                                        OrderNote note;
                                        if (m < itemSize) {
                                            note = items[m];
                                        } else {
                                            note = (OrderNote) extra.get(mi);
                                            mi++;
                                        }
                                        merged[m] = note;
                                    }
                                    items = merged;
                                    break;
                                }
                            }
                            items = new OrderNote[extraSize];
                            for (int m = 0; m < extraSize; m++) {
                                items[m] = (OrderNote) extra.get(m);
                            }
                        }
                        break;
                    }
                }
            }
        }
        return new VariantSet(complete, items);
    }

    /**
     * Looks up the query's text in its city's data. While results are missing or unusable, it
     * retries with rewritten texts. The final display key, search text, items and the last spec's
     * name and prefix go into the CompletionResult. When prefix is given and the city is not the
     * current one, prefix is placed in front of the comment written into every item.
     */
    public final CompletionResult buildCompletion(NamedItem query, String prefix) {
        String value = query.value;
        String key = query.key;
        // Street-type words are removed first. If nothing remains, the result has no items and no
        // cache key, uses the key as its text, and has a true final flag.
        String searchText = AddressNormalizer.stripStreetTypes(value);
        if (searchText.length() == 0) {
            return new CompletionResult(null, key, key, null, null, null, true);
        }

        AddressSearcher store = this.store;
        CacheKey cacheKey = query.cacheKey;
        SearchSpec spec = store.lookup(cacheKey, searchText);
        // A failed first lookup ends the search. The result has no items but keeps the stripped
        // text and the cache key.
        if (spec == null) {
            return new CompletionResult(null, key, searchText, null, null, cacheKey, false);
        }

        boolean complete = spec.complete;
        String displayKey = key;
        // Only a complete spec without its own prefix is retried without the network name. The
        // name is quoted so that any regex characters in it match literally, and it is removed
        // wherever it appears, ignoring case. The retry is taken only if something was removed,
        // the rest is non-empty and its lookup succeeds. It then marks the result incomplete and
        // shows the trimmed text as the key.
        if (complete) {
            String networkName = App.networkName;
            if (networkName != null && networkName.length() != 0) {
                String normalizedNetwork = AddressNormalizer.normalize(networkName);
                String prefixValue = spec.prefix;
                if (prefixValue == null || prefixValue.length() == 0) {
                    String cleaned = Pattern.compile(Pattern.quote(normalizedNetwork), Pattern.CASE_INSENSITIVE)
                            .matcher(searchText).replaceAll("");
                    if (cleaned.length() != searchText.length()) {
                        String trimmed = TextFormat.removeMatchesSynchronized(cleaned);
                        String retryText = AddressNormalizer.normalize(trimmed);
                        SearchSpec retry;
                        if (retryText.length() > 0 && (retry = store.lookup(cacheKey, retryText)) != null) {
                            complete = false;
                            searchText = retryText;
                            spec = retry;
                            displayKey = trimmed;
                        }
                    }
                }
            }
        }

        Matcher bracketMatcher = this.bracketMatcher.reset(searchText);
        StringBuilder resultBuilder = this.resultBuffer;
        // When initialsPattern matches, group 1 with all its whitespace removed becomes the search
        // text. The spec is replaced only if that text is found.
        if (bracketMatcher.find()) {
            String before = bracketMatcher.group(1);
            if (before != null) {
                searchText = this.regexMatcher.reset(before).replaceAll("");
                String inside = bracketMatcher.group(2);
                if (inside != null && inside.length() != 0) {
                    resultBuilder.setLength(0);
                    resultBuilder.append(searchText);
                    resultBuilder.append(' ');
                    resultBuilder.append(inside);
                }
                SearchSpec prefixed = store.lookup(cacheKey, searchText);
                if (prefixed != null) {
                    spec = prefixed;
                }
            }
        }

        VariantSet expanded = collectVariants(spec, store, query, searchText);
        OrderNote[] items = (OrderNote[]) expanded.items;
        // The overall flag can only be lowered here: an incomplete variant set makes the result
        // incomplete.
        if (!expanded.complete) {
            complete = false;
        }
        // With no items, prepositions are removed for one more lookup. Only the items of its
        // variant set are used, not its flag. If that lookup fails, spec becomes null.
        if (items == null || items.length == 0) {
            Matcher digitMatcher = this.digitMatcher.reset(searchText);
            if (digitMatcher.find()) {
                searchText = digitMatcher.replaceAll("");
                spec = store.lookup(cacheKey, searchText);
                if (spec != null) {
                    items = (OrderNote[]) collectVariants(spec, store, query, searchText).items;
                }
            }
        }

        // An item counts as usable when it has a house or an order number and is not selected; the
        // scan stops at the first such item. If the list runs out first, the text is split by
        // addressPattern and rebuilt in other orders.
        if (items != null) {
            Iterator iter = ArrayIteratorKt.iterator(items);
            while (true) {
                if (!iter.hasNext()) {
                    // No usable result: retry with the address parts in other orders.
                    Matcher parenMatcher = this.parenMatcher.reset(searchText);
                    if (parenMatcher.find()) {
                        String str1 = parenMatcher.group(1);
                        String str2 = parenMatcher.group(2);
                        String str3 = parenMatcher.group(3);
                        String str4 = parenMatcher.group(4);
                        String str5 = parenMatcher.group(5);
                        String str6 = parenMatcher.group(6);
                        boolean tryReordered = str5 != null;
                        // stringsToTry starts at 1 and grows by one for each of groups 3 and 2
                        // that is present.
                        int stringsToTry = str3 != null ? 2 : 1;
                        if (str2 != null) {
                            stringsToTry++;
                        }
                        resultBuilder.setLength(0);
                        orderLoop:
                        for (int si = 0; si < stringsToTry; si++) {
                            if (si < 2) {
                                resultBuilder.append(str2);
                                resultBuilder.append(' ');
                            } else {
                                resultBuilder.append(str3);
                                resultBuilder.append(' ');
                            }
                            if (str3 == null) {
                                resultBuilder.append(str1);
                            } else if (si != 0) {
                                if (si == 1) {
                                    resultBuilder.append(str3);
                                    resultBuilder.append(' ');
                                    resultBuilder.append(str1);
                                }
                            } else {
                                resultBuilder.append(str1);
                                resultBuilder.append(' ');
                                resultBuilder.append(str3);
                            }
                            if (si < 2) {
                                if (str4 != null) {
                                    resultBuilder.append(' ');
                                    resultBuilder.append(str4);
                                }
                                if (str5 != null) {
                                    resultBuilder.append(' ');
                                    resultBuilder.append(str5);
                                }
                                if (str6 != null) {
                                    resultBuilder.append(str6);
                                }
                            } else {
                                if (str5 != null) {
                                    resultBuilder.append(str5);
                                    resultBuilder.append(' ');
                                }
                                resultBuilder.append(str2);
                                resultBuilder.append(' ');
                                resultBuilder.append(str1);
                            }
                            searchText = resultBuilder.toString();
                            resultBuilder.setLength(0);
                            // Each order that is found replaces items with its variant set. If no
                            // order yields a usable item, the list from the last order found is
                            // kept. The first usable result also adopts its spec, and lowers the
                            // flag if that spec is incomplete.
                            SearchSpec wrapped = store.lookup(cacheKey, searchText);
                            if (wrapped != null) {
                                items = (OrderNote[]) collectVariants(wrapped, store, query, searchText).items;
                                if (items != null) {
                                    Iterator nIter = ArrayIteratorKt.iterator(items);
                                    while (nIter.hasNext()) {
                                        OrderNote nest = (OrderNote) nIter.next();
                                        String nHouse = nest.house;
                                        if (nHouse == null || nHouse.length() == 0) {
                                            String nNumber = nest.orderNumber;
                                            if (nNumber == null || nNumber.length() == 0) {
                                                continue;
                                            }
                                        }
                                        if (!nest.selected) {
                                            if (!wrapped.complete) {
                                                complete = false;
                                            }
                                            spec = wrapped;
                                            tryReordered = false;
                                            break orderLoop;
                                        }
                                    }
                                }
                            }
                        }
                        // When group 5 exists and no order worked, one more text is tried: group
                        // 5, then groups 2, 3 and 4, then group 1 followed directly by group 6.
                        // With groups A, B, C and E set, that is "E B C A".
                        if (tryReordered) {
                            resultBuilder.append(str5);
                            resultBuilder.append(' ');
                            resultBuilder.append(str2);
                            if (str3 != null) {
                                resultBuilder.append(' ');
                                resultBuilder.append(str3);
                            }
                            if (str4 != null) {
                                resultBuilder.append(' ');
                                resultBuilder.append(str4);
                            }
                            resultBuilder.append(' ');
                            resultBuilder.append(str1);
                            if (str6 != null) {
                                resultBuilder.append(str6);
                            }
                            searchText = resultBuilder.toString();
                            SearchSpec hybrid = store.lookup(cacheKey, searchText);
                            if (hybrid != null) {
                                items = (OrderNote[]) collectVariants(hybrid, store, query, searchText).items;
                                if (items != null) {
                                    Iterator hIter = ArrayIteratorKt.iterator(items);
                                    while (hIter.hasNext()) {
                                        OrderNote hyb = (OrderNote) hIter.next();
                                        String hHouse = hyb.house;
                                        if (hHouse == null || hHouse.length() == 0) {
                                            String hNumber = hyb.orderNumber;
                                            if (hNumber == null || hNumber.length() == 0) {
                                                continue;
                                            }
                                        }
                                        if (!hyb.selected) {
                                            if (!hybrid.complete) {
                                                complete = false;
                                            }
                                            spec = hybrid;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                OrderNote item = (OrderNote) iter.next();
                String housePart = item.house;
                if (housePart == null || housePart.length() == 0) {
                    String numberPart = item.orderNumber;
                    if (numberPart == null || numberPart.length() == 0) {
                        continue;
                    }
                }
                if (!item.selected) {
                    break;
                }
            }
        }

        // Display texts shorter than 4 characters leave the comments untouched. Otherwise every
        // item gets the same comment: the display key, preceded by prefix and the comma string
        // when a prefix is given and the cache key is not the current city's.
        if (displayKey.length() >= 4 && items != null) {
            String comment;
            if (prefix != null && App.cityId != cacheKey.id) {
                resultBuilder.setLength(0);
                comment = resultBuilder.append(prefix).append(this.context.getString(StringIds.CommaSpace))
                        .append(displayKey).toString();
            } else {
                comment = displayKey;
            }
            Iterator prefIter = ArrayIteratorKt.iterator(items);
            while (prefIter.hasNext()) {
                ((OrderNote) prefIter.next()).comment = comment;
            }
        }

        pathCheck: {
            if (spec != null) {
                String[] paths = spec.paths;
                if (paths != null) {
                    if (items != null) {
                        // paths is sorted in place, which the binary searches below require.
                        // Because arrays are shared by reference, this also reorders the spec's
                        // own array.
                        ArraysKt.sort((Comparable[]) paths);
                        Iterator itemIter = ArrayIteratorKt.iterator(items);
                        long selectedUid = 0L;
                        while (true) {
                            boolean altList;
                            if (itemIter.hasNext()) {
                                OrderNote listItem = (OrderNote) itemIter.next();
                                String listKind = listItem.kind;
                                // The first item without a kind whose upper-cased label is one of
                                // the paths becomes the anchor, recorded by uid.
                                if (selectedUid == 0L && listKind == null) {
                                    String listLabel = listItem.label;
                                    if (listLabel != null) {
                                        String upperLabel = listLabel.toUpperCase(Locale.ROOT);
                                        if (Arrays.binarySearch(paths, upperLabel) >= 0) {
                                            selectedUid = listItem.uid;
                                            continue;
                                        }
                                    }
                                }
                                // After the anchor, an item with a different uid, a kind, and an
                                // order number that is one of the paths marks the result complete
                                // and skips the label checks.
                                if (selectedUid == 0L || selectedUid == listItem.uid || listKind == null) {
                                    continue;
                                }
                                String listNumber = listItem.orderNumber;
                                if (listNumber == null || Arrays.binarySearch(paths, listNumber) < 0) {
                                    continue;
                                }
                                altList = true;
                                complete = true;
                            } else {
                                altList = false;
                            }
                            // Without such an item, a complete result is checked label by label
                            // against the paths. The map records which paths each label covers.
                            if (!altList && complete) {
                                ArrayMap<String, Boolean> selected = new ArrayMap<>();
                                for (String path : paths) {
                                    selected.put(path, Boolean.FALSE);
                                }
                                int selSize = selected.size();
                                Pattern handlerPattern = DeviceConstants.WHITESPACE_PATTERN;
                                Iterator selectedIter = ArrayIteratorKt.iterator(items);
                                labelLoop:
                                while (selectedIter.hasNext()) {
                                    OrderNote selectedItem = (OrderNote) selectedIter.next();
                                    String label = selectedItem.label;
                                    if (label != null) {
                                        int parenIndex = StringsKt.indexOf(label, '(', 0, false);
                                        String nearby;
                                        if (parenIndex < 0) {
                                            nearby = label;
                                        } else {
                                            nearby = label.substring(0, parenIndex);
                                        }
                                        String normalizedLabel = AddressNormalizer.normalize(nearby);
                                        // A label is checked only when it has a parenthesis,
                                        // contains a space after normalizing, or there are several
                                        // paths. The part before '(' is split into sorted
                                        // upper-case words.
                                        if (parenIndex >= 0 || StringsKt.indexOf(normalizedLabel, ' ', 0, false) >= 0
                                                || selSize > 1) {
                                            String[] geoMarker = handlerPattern.split(
                                                    ResourceUtils.toUpperCaseNormalized(normalizedLabel));
                                            ArraysKt.sort((Comparable[]) geoMarker);
                                            String orderNumber = selectedItem.orderNumber;
                                            // An item with an order number but no house skips the
                                            // word match below. The flag is reset to the spec's
                                            // own when one of its label words equals a path longer
                                            // than one character. In either case, the next item is
                                            // examined.
                                            if (orderNumber != null && orderNumber.length() != 0) {
                                                String house = selectedItem.house;
                                                if (house == null || house.length() == 0) {
                                                    Iterator pathIter = ArrayIteratorKt.iterator(paths);
                                                    String pathItem;
                                                    do {
                                                        if (!pathIter.hasNext()) {
                                                            continue labelLoop;
                                                        }
                                                        pathItem = (String) pathIter.next();
                                                    } while (pathItem.length() <= 1
                                                            || Arrays.binarySearch(geoMarker, pathItem) < 0);
                                                    complete = spec.complete;
                                                    continue;
                                                }
                                            }
                                            // A label whose words equal the paths exactly ends the
                                            // path check with the flag as it stands.
                                            if (Arrays.equals(paths, geoMarker)) {
                                                break pathCheck;
                                            }
                                            for (int s = 0; s < selSize; s++) {
                                                if (selected.valueAt(s)) {
                                                    selected.setValueAt(s, Boolean.FALSE);
                                                }
                                            }
                                            for (String markerPart : geoMarker) {
                                                // A word that is not a path rules out a label that
                                                // has a parenthesis.
                                                if (Arrays.binarySearch(paths, 0, paths.length, markerPart) >= 0) {
                                                    selected.put(markerPart, Boolean.TRUE);
                                                } else if (parenIndex >= 0) {
                                                    continue labelLoop;
                                                }
                                            }
                                            // If the label's words cover every path, the path
                                            // check also ends here.
                                            if (!selected.containsValue(Boolean.FALSE)) {
                                                break pathCheck;
                                            }
                                            // For "Main (North)", the '(' is at index 5 and the
                                            // ')' at 11, so the inner text is "North". Without a
                                            // ')', the end of the label is used, and at least one
                                            // character must lie between the two.
                                            int closeTagIndex = StringsKt.lastIndexOf(label, ')', StringsKt.getLastIndex(label), false);
                                            if (closeTagIndex < 0) {
                                                closeTagIndex = label.length();
                                            }
                                            if (parenIndex >= 0 && closeTagIndex - 1 > parenIndex) {
                                                parenIndex++;
                                                String inner = label.substring(parenIndex, closeTagIndex);
                                                String strippedKind = TextFormat.removeMatchesSynchronized(inner);
                                                if (strippedKind.length() > 0) {
                                                    String catLabel = handlerPattern.matcher(
                                                            ResourceUtils.toUpperCaseNormalized(
                                                                    AddressNormalizer.normalize(strippedKind)))
                                                            .replaceAll(" ");
                                                    // The path check ends once every path is either
                                                    // marked by the label's words or contained in the
                                                    // normalized bracket text. The first path that is
                                                    // neither sends the scan on to the next item.
                                                    int cat = 0;
                                                    while (true) {
                                                        if (cat >= selSize) {
                                                            break pathCheck;
                                                        }
                                                        if (!selected.valueAt(cat)
                                                                && !StringsKt.contains(catLabel, (CharSequence) selected.keyAt(cat), false)) {
                                                            break;
                                                        }
                                                        cat++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    if (complete) {
                        Iterator pathIter = ArrayIteratorKt.iterator(paths);
                        mixedScan:
                        while (pathIter.hasNext()) {
                            String path = (String) pathIter.next();
                            int pathLength = path.length();
                            boolean cyrillic = false;
                            boolean other = false;
                            for (int ci = 0; ci < pathLength; ci++) {
                                char ch = path.charAt(ci);
                                if (Intrinsics.compare(ch, 48) < 0 || Intrinsics.compare(ch, 57) > 0) {
                                    if ('\u0410' <= ch && ch < '\u0430' || ch == '\u0401') {
                                        cyrillic = true;
                                    } else {
                                        other = true;
                                    }
                                    if (cyrillic && other) {
                                        break mixedScan;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // leading counts the items ahead of the first selected one, or all items if none is
        // selected. The retry below runs only when this count is under 10.
        if (items != null) {
            Iterator scanIter = ArrayIteratorKt.iterator(items);
            int leading = 0;
            while (scanIter.hasNext() && !((OrderNote) scanIter.next()).selected) {
                leading++;
            }
            if (leading < 10) {
                // Retry with the road-type and suffix spellings replaced.
                Matcher dashMatcher = this.dashMatcher.reset(searchText);
                // The first match of buildingPattern and the first match of streetTypePattern are
                // each replaced by one fixed letter. A lookup is made only if at least one
                // replacement happened.
                boolean cleanStyle = dashMatcher.find();
                if (cleanStyle) {
                    searchText = dashMatcher.replaceFirst("\u041a");
                }
                Matcher suffixMatcher = this.suffixMatcher.reset(searchText);
                if (suffixMatcher.find()) {
                    searchText = suffixMatcher.replaceFirst("\u0421");
                    cleanStyle = true;
                }
                if (cleanStyle) {
                    SearchSpec roadMatch = store.lookup(cacheKey, searchText);
                    if (roadMatch != null) {
                        OrderNote[] roadItems = (OrderNote[]) collectVariants(roadMatch, store, query, searchText).items;
                        if (roadItems != null) {
                            ArrayList merged = new ArrayList<>();
                            int roadLength = roadItems.length;
                            int insertIndex = 0;
                            // insertIndex ends just after the last unselected road item; for road
                            // items [unselected, selected] it is 1.
                            for (int ri = 0; ri < roadLength; ri++) {
                                OrderNote roadItem = roadItems[ri];
                                if (!roadItem.selected) {
                                    insertIndex = ri + 1;
                                }
                                merged.add(roadItem);
                            }
                            int mi = merged.size();
                            int bl = items.length;
                            // Matches each old item against the road items so that only one copy
                            // survives. An old item with a house removes the first road item of
                            // the same kind. An old item without a kind removes the road item with
                            // its uid. Any other old item removes the road item with the same uid
                            // and order number, but if it has no order comment, the old item is
                            // dropped instead.
                            for (int bi = 0; bi < bl; bi++) {
                                OrderNote extraItem = items[bi];
                                removedAhead: {
                                    if (extraItem.house != null) {
                                        String extraKind = extraItem.kind;
                                        if (extraKind != null) {
                                            for (int mj = 0; mj < mi; mj++) {
                                                if (Intrinsics.areEqual(extraKind, ((OrderNote) merged.get(mj)).kind)) {
                                                    merged.remove(mj);
                                                    mi--;
                                                    if (insertIndex > mj) {
                                                        break removedAhead;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        continue;
                                    }
                                    if (extraItem.kind == null) {
                                        for (int mj = 0; mj < mi; mj++) {
                                            OrderNote roadItem = (OrderNote) merged.get(mj);
                                            if (roadItem.kind == null && extraItem.uid == roadItem.uid) {
                                                merged.remove(mj);
                                                mi--;
                                                if (insertIndex > mj) {
                                                    break removedAhead;
                                                }
                                                break;
                                            }
                                        }
                                        continue;
                                    }
                                    for (int mj = 0; mj < mi; mj++) {
                                        OrderNote roadItem = (OrderNote) merged.get(mj);
                                        if (extraItem.uid == roadItem.uid) {
                                            String roadNumber = roadItem.orderNumber;
                                            if (roadNumber != null) {
                                                String extraNumber = extraItem.orderNumber;
                                                if (extraNumber != null && Intrinsics.areEqual(roadNumber, extraNumber)) {
                                                    if (extraItem.orderComment == null) {
                                                        items[bi] = null;
                                                        break;
                                                    }
                                                    merged.remove(mj);
                                                    mi--;
                                                    if (insertIndex > mj) {
                                                        insertIndex--;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    continue;
                                }
                                // Reached only through break removedAhead, after a road item ahead
                                // of the insert point was removed, so the insert point moves back
                                // by one.
                                insertIndex--;
                            }
                            // Old unselected items go to the front in their own order. Old
                            // selected items go at insertIndex, which also moves up with each
                            // front insertion. Road items [r1 unselected, r2 selected] and old
                            // items [e1 unselected, e2 selected] give [e1, r1, e2, r2].
                            int frontIndex = 0;
                            for (int bi = 0; bi < bl; bi++) {
                                OrderNote extraItem = items[bi];
                                if (extraItem != null) {
                                    if (extraItem.selected) {
                                        merged.add(insertIndex, extraItem);
                                        insertIndex++;
                                    } else {
                                        insertIndex++;
                                        merged.add(frontIndex, extraItem);
                                        frontIndex++;
                                    }
                                }
                            }
                            items = (OrderNote[]) merged.toArray(new OrderNote[0]);
                            // The road spec becomes the source of the result's name fields, even
                            // when its variant set has no items.
                            spec = roadMatch;
                        } else {
                            spec = roadMatch;
                        }
                    }
                }
            }
        }

        String searchResult;
        String spacedMatch;
        // A null spec, which can follow a failed preposition retry, leaves both name fields null.
        if (spec == null) {
            searchResult = null;
            spacedMatch = null;
        } else {
            spacedMatch = spec.name;
            searchResult = spec.prefix;
        }

        return new CompletionResult(items, displayKey, searchText, searchResult, spacedMatch, cacheKey, false);
    }

    /**
     * Cancels every RangeRequest and empties the map. The flags are changed while holding each
     * session's monitor, the same lock the 401 case takes to revive a cancelled session.
     */
    public final void clearSessions() {
        SparseArray sessions = this.sessions;

        // Walks from the last index down to 0, skipping null values.
        for (int i = sessions.size() - 1; -1 < i; --i) {
            RangeRequest session = (RangeRequest) sessions.valueAt(i);
            if (session != null) {
                synchronized (session) {
                    session.cancelled = true;
                    session.paused = false;
                    session.active = false;
                }
            }
        }

        // The map is emptied after the flags are set, so the next 401 for any id creates a new
        // session.
        sessions.clear();
    }

    /**
     * Dispatches on message.what. Each case handles its own failures: it records them with a short
     * context string and, in several cases, posts a coroutine so the main thread can react.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // At shutdown, sessions are cancelled, the cache is closed and a reset is posted to
            // the main dispatcher. The looper then quits, which drops any messages still queued.
            case 1:
                this.clearSessions();
                this.store.closeCache();
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ResetCoroutine(this, null));
                getLooper().quit();
                break;
            case 2:
                this.clearSessions();
                break;
            case 101:
                break;
            case 102: {
                Object obj = message.obj;
                NamedItem query = null;
                // A payload of any other type is ignored.
                if (obj instanceof NamedItem) {
                    query = (NamedItem) obj;
                }

                if (query != null) {
                    WeakReference owner = query.owner;
                    int requestId = query.requestId;

                    try {
                        CacheKey key = query.cacheKey;
                        // A city key with no version, or one marked invalid, queues a 401 message;
                        // it runs after this search.
                        if (key.id != 0 && (key.version == 0L || !key.valid)) {
                            Message msg = new Message();
                            msg.what = 401;
                            msg.obj = new ExpiringHolder(key, AppUtils.getElapsedTime());
                            this.sendMessage(msg);
                        }

                        CompletionResult result = this.suggest(query);
                        String keyStr = result.key;
                        String textStr = result.text;
                        String nameStr = result.name;
                        OrderNote[] items = result.items;
                        String rootName = result.prefix;
                        CacheKey resultKey = result.cacheKey;
                        boolean isWarning = result.complete;
                        // The result's fields are copied into the coroutine on this thread, before
                        // it runs on the main dispatcher. The result's complete flag is passed as
                        // isWarning.
                        ShowResultCoroutine coroutine = new ShowResultCoroutine(
                                items, resultKey, owner, this, requestId, keyStr, textStr, nameStr, rootName, isWarning, null);
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, coroutine);
                    } catch (Throwable failure) {
                        AddressSearcher store = this.store;
                        CacheKey key = query.cacheKey;
                        // query.value is read here, after suggest may already have replaced it
                        // with the trimmed text.
                        String queryValue = query.value;
                        // A recoverable database error closes the cache; other failures leave it
                        // open.
                        if (SearchUtils.isRecoverableDbError(failure)) {
                            store.closeCache();
                        }

                        // The version is read only for the report. If that read also fails,
                        // version stays null, and StringBuilder writes it as "null".
                        Long version = null;
                        try {
                            version = store.readVersion(key);
                        } catch (Throwable ignored) {
                        }

                        StringBuilder buffer = this.textBuffer;
                        buffer.setLength(0);
                        buffer.append("autocomplete ");
                        buffer.append(key.id).append(", query \"").append(queryValue).append("\", rev ");
                        buffer.append(version);
                        AppUtils.recordException(new Throwable(buffer.toString(), failure));
                        String prefix = query.key;
                        String value = queryValue.toUpperCase(Locale.getDefault());
                        // Instead of a result, the failure is answered with a cooldown coroutine
                        // that carries the query text and its upper-cased form.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                                new CooldownCoroutine(owner, this, requestId, prefix, queryValue, value, null));
                    }
                }
                break;
            }
            case 103: {
                Object obj = message.obj;
                OwnedHolder holder = null;
                if (obj instanceof OwnedHolder) {
                    holder = (OwnedHolder) obj;
                }

                if (holder != null) {
                    AddressSearcher store = this.store;
                    CacheKey key = holder.owner;

                    try {
                        // Reads the data version for the key and hands it, possibly null, to the
                        // main dispatcher. A failure posts a state coroutine instead.
                        Long timeValue = store.readVersion(key);
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PeekTimeCoroutine(this, timeValue, null));
                    } catch (Throwable failure) {
                        if (SearchUtils.isRecoverableDbError(failure)) {
                            store.closeCache();
                        }

                        StringBuilder buffer = this.textBuffer;
                        buffer.setLength(0);
                        buffer.append("peek ").append(key.id);
                        AppUtils.recordException(new Throwable(buffer.toString(), failure));
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PeekStateCoroutine(this, null));
                    }
                }
                break;
            }
            case 401: {
                Object obj = message.obj;
                ExpiringHolder holder = null;
                if (obj instanceof ExpiringHolder) {
                    holder = (ExpiringHolder) obj;
                }

                if (holder != null) {
                    CacheKey key = holder.owner;
                    int id = key.id;
                    AddressSearcher store = this.store;
                    Long version = null;

                    try {
                        version = store.readVersion(key);
                        SparseArray sessions = this.sessions;
                        RangeRequest session = (RangeRequest) sessions.get(id);
                        if (session == null) {
                            long keyVersion = key.version;
                            // A new session starts from the stored version, or from 0 when none is
                            // stored. Its deadline is 15 seconds from now.
                            long startVersion = version != null ? version.longValue() : 0L;
                            long deadline = SystemClock.uptimeMillis() + 15000L;
                            // Fresh unless the request time lies within the 12 hours before the key's version.
                            boolean fresh;
                            long time;
                            // With a key version of 100000000 and a request time of 60000000, the
                            // time lies between 56800000 and 100000000, so the session is not
                            // fresh. A time of 0, or a key version of 0, always makes it fresh.
                            if (keyVersion != 0L && (time = holder.expiresAt) != 0L && time <= keyVersion
                                    && time >= keyVersion - 43200000L) {
                                fresh = false;
                            } else {
                                fresh = true;
                            }
                            RangeRequest created = new RangeRequest(this, this.context, id, startVersion, deadline, fresh);
                            // The session is stored before fetchRange runs, so a later 401 message
                            // or clearSessions for this id can find it.
                            sessions.put(id, created);
                            created.fetchRange();
                        } else {
                            synchronized (session) {
                                // An existing session is changed only when it is cancelled. It is
                                // then revived with paused set and, if it had a deadline, given a
                                // new one 15 seconds ahead. A live session is left as it is.
                                if (session.cancelled) {
                                    session.paused = true;
                                    session.cancelled = false;
                                    session.active = true;
                                    if (session.deadline != 0L) {
                                        session.deadline = SystemClock.uptimeMillis() + 15000L;
                                    }
                                }
                            }
                        }
                    } catch (Throwable failure) {
                        // version can still be null here if readVersion itself threw.
                        if (SearchUtils.isRecoverableDbError(failure)) {
                            store.closeCache();
                        }

                        StringBuilder buffer = this.textBuffer;
                        buffer.setLength(0);
                        buffer.append("auth ").append(id).append(", rev ").append(version);
                        AppUtils.recordException(new Throwable(buffer.toString(), failure));
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AuthStateCoroutine(this, null));
                    }
                }
                break;
            }
            case 402: {
                Object obj = message.obj;
                CityDataReplaced hostData = null;
                if (obj instanceof CityDataReplaced) {
                    hostData = (CityDataReplaced) obj;
                }

                // An index of 0 is ignored.
                if (hostData != null && hostData.index != 0) {
                    AddressSearcher store = this.store;
                    int key = hostData.index;
                    CacheKey cacheKey = AddressNormalizer.getRegionIndex(key);
                    if (!cacheKey.valid) {
                        cacheKey = null;
                    }

                    if (cacheKey != null) {
                        long cooldown = hostData.expiry;
                        // A cooldown of 0 is not applied.
                        if (cooldown != 0L) {
                            store.setCooldown(cacheKey, cooldown);
                        }
                    }

                    // `openCity` is read and cleared while holding the store's monitor, and only
                    // when it belongs to this id.
                    synchronized (store) {
                        CacheEntry entry = store.openCity;
                        if (entry != null && entry.id == key) {
                            IoUtils.closeQuietly(entry.openStream());
                            store.openCity = null;
                        }
                    }

                    if (cacheKey != null) {
                        try {
                            // A throwaway lookup of "a" is made on the city's data right after the
                            // close. A failure is only recorded, with the version if it can be
                            // read.
                            store.lookup(cacheKey, "a");
                        } catch (Throwable reopenFailure) {
                            Long version = null;

                            try {
                                version = store.readVersion(cacheKey);
                            } catch (Throwable ignored) {
                            }

                            StringBuilder buffer = this.textBuffer;
                            buffer.setLength(0);
                            buffer.append("autocomplete after reopen ").append(key).append(", rev ").append(version);
                            AppUtils.recordException(new Throwable(buffer.toString(), reopenFailure));
                        }
                    }
                }
                break;
            }
            case 403: {
                Object obj = message.obj;
                DiffRequest request = null;
                if (obj instanceof DiffRequest) {
                    request = (DiffRequest) obj;
                }

                if (request != null) {
                    StringBuilder buffer = this.textBuffer;
                    CacheKey key = request.cacheKey;
                    long oldRev = request.oldRev;
                    StringTables diffData = request.tables;
                    long cooldown = request.cooldown;
                    AddressSearcher store = this.store;
                    // As in 402, a cooldown of 0 is not applied.
                    if (cooldown != 0L) {
                        store.setCooldown(key, cooldown);
                    }

                    boolean applied;
                    try {
                        // applyRevision runs only when writeEntries returns true. An exception
                        // from either posts the diff failure coroutine and leaves the case through
                        // the break inside the catch.
                        applied = store.writeEntries(key, oldRev, diffData) && store.applyRevision(key, oldRev);
                    } catch (Throwable failure) {
                        if (SearchUtils.isRecoverableDbError(failure)) {
                            store.closeCache();
                        }

                        buffer.setLength(0);
                        buffer.append("diff ").append(key.id).append(", oldRev ").append(oldRev).append(", newRev ")
                                .append(diffData.revision);
                        AppUtils.recordException(new Throwable(buffer.toString(), failure));
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DiffFailureCoroutine(this, null));
                        break;
                    }

                    // Success posts DiffCoroutine. When either step returns false, nothing is
                    // posted, and a throwaway lookup checks that the data can still be searched;
                    // any failure there is only recorded.
                    if (applied) {
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DiffCoroutine(key, this, null));
                        break;
                    }

                    try {
                        store.lookup(key, "a");
                    } catch (Throwable failure) {
                        if (SearchUtils.isRecoverableDbError(failure)) {
                            store.closeCache();
                        }

                        buffer.setLength(0);
                        buffer.append("autocomplete after diff ").append(key.id).append(", oldRev ").append(oldRev)
                                .append(", newRev ").append(diffData.revision);
                        AppUtils.recordException(new Throwable(buffer.toString(), failure));
                    }
                }
                break;
            }
            case 405: {
                Object obj = message.obj;
                AddressRequest request = null;
                if (obj instanceof AddressRequest) {
                    request = (AddressRequest) obj;
                }

                if (request != null) {
                    AddressSearcher store = this.store;
                    CacheKey key = request.cacheKey;

                    try {
                        if (key.id != 0 && (key.version == 0L || !key.valid)) {
                            Message msg = new Message();
                            msg.what = 401;
                            msg.obj = new ExpiringHolder(key, AppUtils.getElapsedTime());
                            this.sendMessage(msg);
                        }

                        // Searches by coordinates. notes may be null and is delivered anyway.
                        OrderNote[] notes = store.search(key, request.latitude, request.longitude);
                        if (notes != null) {
                            int id = key.id;
                            // For a city other than the current one, each non-null label gets the
                            // name of the first point with that id, followed by ", ". If no point
                            // has that id, the labels are left alone.
                            if (id != App.cityId) {
                                List points = AppUtils.getPointList();
                                StringBuilder prefix = this.workBuffer;
                                prefix.setLength(0);
                                Iterator names = points.iterator();
                                while (names.hasNext()) {
                                    RouteGeometry p = (RouteGeometry) names.next();
                                    if (p.id == id) {
                                        prefix.append(p.name);
                                        break;
                                    }
                                }

                                if (prefix.length() > 0) {
                                    prefix.append(", ");
                                    int base = prefix.length();
                                    int count = notes.length;
                                    for (int i = 0; i < count; ++i) {
                                        OrderNote note = notes[i];
                                        if (note.label != null) {
                                            prefix.append(note.label);
                                            note.label = prefix.toString();
                                        }
                                        prefix.setLength(base);
                                    }
                                }
                            }
                        }

                        // On success, delivery runs even when notes is null. A failure is only
                        // recorded and no delivery is posted.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AddressDeliveryCoroutine(request, this, notes, null));
                    } catch (Throwable failure) {
                        if (SearchUtils.isRecoverableDbError(failure)) {
                            store.closeCache();
                        }

                        Long version = null;

                        try {
                            version = store.readVersion(key);
                        } catch (Throwable ignored) {
                        }

                        AppUtils.recordException(new Throwable("addresses " + key.id + ", lat " + request.latitude
                                + ", lon " + request.longitude + ", rev " + version, failure));
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
