/*
 * Turns two SQLite tables into in-memory letter indexes and searches them. loadEntryIndex reads
 * table s and buildIndex reads table a: each cleans names into sort keys, sorts them with the
 * cache's collator, and records which sorted entries (and which of their names or synonyms) begin
 * with each character or have a word that begins with it. searchPrefix and searchMatching
 * binary-search those letter arrays and collect at most 25 hits unless includeAll is set;
 * truncateToLimit trims combined lists to the same 25. isFuzzyMatch, matchesWithin and
 * fillDistanceRow score a candidate against a query with a weighted edit distance whose scratch
 * rows live in a caller-owned StringHolder. The filter and remove helpers narrow lists in place
 * and return new counts, while copyDatabaseFromAssets, reopenWithSchema and isRecoverableDbError
 * get the database file in place and classify its errors.
 */
package app.search;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import app.AppUtils;
import app.model.OrderNote;
import app.sound.DeviceConstants;
import app.ui4.FlagHolder;
import app.ui4.StringHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.ArrayIteratorKt;
import java.util.Iterator;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.update.IoUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import i8.FreeSpaceChecker;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Has only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class SearchUtils {

    public static final StringBuilder buffer = new StringBuilder();
    /**
     * Matches a period, comma or hyphen, a run of two or more whitespace chars, or any single
     * whitespace char other than a plain space; the loaders replace each match with one space.
     * Replacement happens in one pass, so "pr. Mira" becomes "pr  Mira" with two spaces, which is
     * why the word-letter scans skip a space that follows a space.
     */
    public static final Pattern separatorPattern = Pattern.compile("[.,-]|\\s\\s++|[^\\S ]",0);
    public static final Lazy schemaStatements;
    /**
     * Uppercase street-type words in Cyrillic and Latin spelling.
     */
    public static final String[] streetTypes;
    public static final Lazy cachedMatcher;
    public static final Lazy streetMatchers;
    public static final Lazy whitespacePattern;
    public static final Lazy hyphenPattern;
    public static final Lazy spacePattern;
    public static final Lazy parenPattern;
    public static final Lazy numberPattern;
    public static final Lazy stopwordPattern;
    public static final Lazy abbreviationPattern;
    public static final Lazy wordSplitter;
    public static final Lazy trimPattern;
    public static final Lazy normalizer;

    static {
        // With SYNCHRONIZED mode each lazy below runs its initializer at most once, even when
        // several threads ask for the value at the same time; later reads return the stored
        // result.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        schemaStatements = LazyKt.lazy(mode, PlateRule.SqlIndexes); // the address tables' index list
        streetTypes = new String[]{
                "ПРОСПЕКТ", "МИКРОРАЙОН", "ПЕРЕУЛОК", "ПРОЕЗД", "УЛИЦА",
                "PROSPEKT", "MIKRORAYON", "PEREULOK", "PROEZD", "ST",
                "CADDE", "GECIT", "ULITSA"};
        // Each remaining lazy takes its initializer from the same-named member of
        // SearchInitializers, and nothing is built until getValue is first called on it.
        cachedMatcher = LazyKt.lazy(mode, SearchInitializers.cachedMatcher);
        streetMatchers = LazyKt.lazy(mode, SearchInitializers.streetMatchers);
        whitespacePattern = LazyKt.lazy(mode, SearchInitializers.whitespacePattern);
        hyphenPattern = LazyKt.lazy(mode, SearchInitializers.hyphenPattern);
        spacePattern = LazyKt.lazy(mode, SearchInitializers.spacePattern);
        parenPattern = LazyKt.lazy(mode, SearchInitializers.parenPattern);
        numberPattern = LazyKt.lazy(mode, SearchInitializers.numberPattern);
        stopwordPattern = LazyKt.lazy(mode, SearchInitializers.stopwordPattern);
        abbreviationPattern = LazyKt.lazy(mode, SearchInitializers.abbreviationPattern);
        wordSplitter = LazyKt.lazy(mode, SearchInitializers.wordSplitter);
        trimPattern = LazyKt.lazy(mode, SearchInitializers.trimPattern);
        normalizer = LazyKt.lazy(mode, SearchInitializers.normalizer);
    }

    /**
     * Every call returns the one Matcher built on first use, so its match state carries over
     * between callers, and a caller resets it with its own input before matching.
     */
    public static final Matcher getCachedMatcher() {
        return (Matcher) cachedMatcher.getValue();
    }

    /**
     * Appends to target each note from notes whose id is not the id of any element of existing,
     * and returns how many were appended. The lookup is a linear scan of existing per note.
     */
    public static final int addMissing(ArrayList<? super OrderNote> target, OrderNote[] notes,
                                       ArrayList<? extends OrderNote> existing) {
        // existingCount is read once, so when target and existing are the same list, notes
        // appended during this call are not compared against. Two notes in notes with the same new
        // id are therefore both appended.
        int existingCount = existing.size();
        int added = 0;
        label:
        for (OrderNote note : notes) {
            String noteId = note.id;
            for (int j = 0; j < existingCount; ++j) {
                // Intrinsics.areEqual compares with equals and treats two null ids as equal, so a
                // null-id note is skipped when existing already holds a null-id note.
                if (Intrinsics.areEqual(noteId, existing.get(j).id)) {
                    continue label;
                }
            }
            target.add(note);
            ++added;
        }
        return added;
    }

    /**
     * Removes candidates whose key fails any query word, and returns how many of the first count
     * candidates remain. Only those first count positions are examined, so the list must hold at
     * least count elements. A word matches when the key starts with queryWords[i] or contains
     * shortPrefixes[i], both case-sensitive. For example, with query "LEN" and short form "NIN",
     * key "LENINA" stays and "KIROVA" is removed.
     */
    public static final int filterByExact(ArrayList<? extends RecordBase> candidates, int count,
                                          String[] queryWords, String[] shortPrefixes,
                                          int[] priorityMap) {
        for (int i = 0, len = queryWords.length; i < len; ++i) {
            // A word index listed anywhere in priorityMap does not filter at all. With priorityMap
            // {0} and two query words, only the second word removes candidates.
            if (ArraysKt.indexOf(priorityMap, i) >= 0) {
                continue;
            }
            String query = queryWords[i];
            String shortQuery = shortPrefixes[i];

            // Walking from the end means remove(j) shifts only elements already checked, so each
            // unvisited index stays valid and count stays equal to the examined prefix length.
            for (int j = count - 1; j > -1; --j) {
                String name = candidates.get(j).key;
                boolean match = StringsKt.startsWith(name, query, false) ||
                        StringsKt.contains(name, shortQuery, false);
                if (!match) {
                    candidates.remove(j);
                    // Once no candidates are left, the remaining words are not tried and 0 is
                    // returned.
                    if (--count <= 0) {
                        return count;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Same filter as filterByExact, but a TrackBatch stays when any one of its names satisfies the
     * prefix or short-form test for the current word. Words whose index is in priorityMap are
     * skipped, and the return value is the new count of the examined prefix.
     */
    public static final int filterByKeywords(ArrayList<TrackBatch> candidates, int count,
                                             String[] queryWords, String[] shortPrefixes,
                                             int[] priorityMap) {
        for (int i = 0, len = queryWords.length; i < len; ++i) {
            if (ArraysKt.indexOf(priorityMap, i) >= 0) {
                continue;
            }
            String query = queryWords[i];
            String shortQuery = shortPrefixes[i];

            label:
            for (int j = count - 1; j > -1; --j) {
                String[] keywords = candidates.get(j).names;
                // A candidate with a null or empty names array has nothing to match, so control
                // falls through to its removal.
                if (keywords != null && keywords.length != 0) {
                    Iterator iterator = ArrayIteratorKt.iterator(keywords);
                    while (iterator.hasNext()) {
                        String keyword = (String) iterator.next();
                        if (StringsKt.startsWith(keyword, query, false) ||
                                StringsKt.contains(keyword, shortQuery, false)) {
                            // The first matching keyword keeps the candidate, and the next
                            // candidate is checked at once.
                            continue label;
                        }
                    }
                }
                candidates.remove(j);
                if (--count <= 0) {
                    return count;
                }
            }
        }
        return count;
    }

    /**
     * Same filter again, applied to RecordBase.synonyms: a record survives a word when any synonym
     * starts with the word or contains its short form. Records without synonyms are removed by the
     * first word that is not in priorityMap.
     */
    public static final int filterByNames(ArrayList<? extends RecordBase> candidates, int count,
                                          String[] queryWords, String[] shortPrefixes,
                                          int[] priorityMap) {
        for (int i = 0, len = queryWords.length; i < len; ++i) {
            if (ArraysKt.indexOf(priorityMap, i) >= 0) {
                continue;
            }
            String query = queryWords[i];
            String shortQuery = shortPrefixes[i];

            label:
            for (int j = count - 1; j > -1; --j) {
                // A null or empty synonyms array leads straight to removal below.
                String[] names = candidates.get(j).synonyms;
                if (names != null && names.length != 0) {
                    Iterator iterator = ArrayIteratorKt.iterator(names);
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        if (StringsKt.startsWith(name, query, false) ||
                                StringsKt.contains(name, shortQuery, false)) {
                            continue label;
                        }
                    }
                }
                candidates.remove(j);
                if (--count <= 0) {
                    return count;
                }
            }
        }
        return count;
    }

    /**
     * Drops from the first count items every TrackBatch whose id equals the orderId of any of the
     * first candidateCount candidates, and returns the new item count. The scan is nested, costing
     * count times candidateCount comparisons at most.
     */
    public static final int removeShortDuplicates(ArrayList<TrackBatch> items, int count,
                                                  ArrayList<OrderNote> candidates, int candidateCount) {
        label:
        for (int i = count - 1; i > -1; --i) {
            long id = items.get(i).id;
            for (int j = candidateCount - 1; j > -1; --j) {
                if (id == candidates.get(j).orderId) {
                    items.remove(i);
                    if (--count <= 0) {
                        return count;
                    }
                    // After a removal the inner loop is abandoned, so one item is removed at most
                    // once even when several candidates share its id.
                    continue label;
                }
            }
        }
        return count;
    }

    /**
     * Drops from the first count candidates each record whose id also appears among the first
     * pendingCount pending records, and returns the remaining count. It returns 0 early once every
     * candidate is gone.
     */
    public static final int removeDuplicateIds(ArrayList<? extends RecordBase> candidates, int count,
                                               ArrayList<? extends RecordBase> pending, int pendingCount) {
        label:
        for (int i = count - 1; i > -1; --i) {
            long id = candidates.get(i).id;
            for (int j = pendingCount - 1; j > -1; --j) {
                if (id == pending.get(j).id) {
                    candidates.remove(i);
                    if (--count <= 0) {
                        return count;
                    }
                    continue label;
                }
            }
        }
        return count;
    }

    /**
     * Wraps each TrackBatch in a new selected OrderNote that carries its name, its id as orderId
     * and the shared priority. The result keeps input order and has one note per entry.
     */
    public static final ArrayList<OrderNote> toCandidates(int priority, ArrayList<TrackBatch> entries) {
        ArrayList<OrderNote> result = new ArrayList<>();
        for (int i = 0, len = entries.size(); i < len; ++i) {
            TrackBatch entry = entries.get(i);
            OrderNote candidate = new OrderNote();
            candidate.name = entry.name;
            candidate.selected = true;
            candidate.orderId = entry.id;
            candidate.priority = priority;
            result.add(candidate);
        }
        return result;
    }

    /**
     * Removes only the last element carrying targetId, scanning from the end; other elements with
     * the same id stay, and nothing happens when there is no match.
     */
    public static final void removeById(long targetId, ArrayList<? extends RecordBase> list) {
        for (int i = list.size() - 1; i > -1; --i) {
            if (targetId == list.get(i).id) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * Like removeById, but it matches on orderId and reports 1 when a note was removed and 0 when
     * none matched, so callers can subtract the result from a running count.
     */
    public static final int removeCandidateById(long targetId, ArrayList<OrderNote> list) {
        for (int i = list.size() - 1; i > -1; --i) {
            if (targetId == list.get(i).orderId) {
                list.remove(i);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Checks only positions startIndex through size-1. With startIndex 3 on a five-element list,
     * positions 4 and 3 are compared and earlier notes are ignored.
     */
    public static final boolean isIdAbsentFrom(int startIndex, long targetId, ArrayList<OrderNote> list) {
        for (int i = list.size() - 1; i >= startIndex; --i) {
            if (targetId == list.get(i).orderId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same test as isIdAbsentFrom with startIndex 0: returns true when no note's orderId equals
     * targetId.
     */
    public static final boolean isNewId(long targetId, ArrayList<OrderNote> list) {
        for (int i = list.size() - 1; i > -1; --i) {
            if (targetId == list.get(i).orderId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear membership test on id; searchPrefix and searchMatching call it to avoid adding the
     * same record twice.
     */
    public static final boolean isIdAbsent(long targetId, List<? extends RecordBase> list) {
        for (int i = list.size() - 1; i > -1; --i) {
            if (targetId == list.get(i).id) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads every row of table s, turns each usable row into a TrackBatch with a cleaned key and
     * optional names and synonyms, sorts them by collator, and builds a StreetIndex of per-letter
     * lookups over the sorted positions. The index is stored in core.fuzzyIndex and also returned;
     * null is returned only when the query yields no cursor.
     */
    public static final StreetIndex loadEntryIndex(SQLiteDatabase db, CacheEntry core) {
        Cursor cursor = db.rawQuery("SELECT id, name, name_u, names, syn FROM s", null);
        if (cursor == null) {
            return null;
        }
        // id, name and name_u are required and throw when the column is absent. names and syn come
        // from getColumnIndex, which gives -1 when the column does not exist, and the parsing
        // below treats -1 as no data.
        int idCol = cursor.getColumnIndexOrThrow("id");
        int nameCol = cursor.getColumnIndexOrThrow("name");
        int uppercaseCol = cursor.getColumnIndexOrThrow("name_u");
        int namesCol = cursor.getColumnIndex("names");
        int synCol = cursor.getColumnIndex("syn");

        ArrayList<TrackBatch> entries = new ArrayList<>();
        // Both matchers are created once and reset per row, so each row's cleaning allocates no
        // new Matcher objects.
        Matcher stripMatcher = separatorPattern.matcher("");
        Matcher dashMatcher = DeviceConstants.TRIM_PATTERN.matcher("");
        StringBuilder nameBuf = new StringBuilder();

        try {
            while (cursor.moveToNext()) {
                // Rows are skipped when id is NULL or 0, or when name or name_u is NULL or empty,
                // so every indexed entry has a nonzero id and two non-empty titles.
                if (cursor.isNull(idCol)) {
                    continue;
                }
                long id = cursor.getLong(idCol);
                if (id == 0L) {
                    continue;
                }
                String title = cursor.getString(nameCol);
                if (title == null || title.length() <= 0) {
                    continue;
                }
                String titleUpper = cursor.getString(uppercaseCol);
                if (titleUpper == null || titleUpper.length() <= 0) {
                    continue;
                }
                // Scans the title from the end for parentheses, the numero sign and the em dash.
                // The title is copied into nameBuf on the first hit only, and each hit is
                // overwritten with U+FFFF in that copy, so titles without these chars are used
                // without copying.
                int strip = title.length() - 1;
                boolean stripNeeded = false;
                while (strip > -1) {
                    char ch = title.charAt(strip);
                    if (ch == '(' || ch == ')' || ch == '\u2116' || ch == '\u2014') {
                        if (!stripNeeded) {
                            nameBuf.setLength(0);
                            nameBuf.append(title);
                            stripNeeded = true;
                        }
                        nameBuf.setCharAt(strip, (char) 0xFFFF);
                    }
                    --strip;
                }
                String cleaned = stripNeeded ? nameBuf.toString() : title;
                // replaceAll restarts the matcher and replaces every match from the start, so the
                // preceding find only decides whether replacement is needed at all.
                stripMatcher.reset(cleaned);
                if (stripMatcher.find()) {
                    cleaned = stripMatcher.replaceAll(" ");
                }
                // Whatever DeviceConstants.TRIM_PATTERN matches is removed outright rather than
                // turned into a space.
                dashMatcher.reset(cleaned);
                if (dashMatcher.find()) {
                    cleaned = dashMatcher.replaceAll("");
                }
                // Dropping rows whose cleaned key is empty keeps the later key.charAt(0) valid for
                // every entry.
                if (cleaned.length() <= 0) {
                    continue;
                }

                String[] names;
                if (namesCol < 0 || cursor.isNull(namesCol)) {
                    names = null;
                } else {
                    String namesStr = cursor.getString(namesCol);
                    if (namesStr == null || namesStr.length() == 0) {
                        names = null;
                    } else {
                        // Kotlin's Regex.split with limit 0 keeps empty parts, trailing ones
                        // included, so "A||B|" yields four parts: "A", "", "B" and "".
                        Regex segmenter = new Regex("\\|");
                        String[] parts = (String[]) ((Collection) segmenter.split(namesStr, 0))
                                .toArray(new String[0]);
                        int partsLen = parts.length;
                        if (partsLen <= 0) {
                            names = null;
                        } else {
                            // Compacts non-empty parts to the front in order: the four parts of
                            // "A||B|" become "A","B" with nonEmpty 2, and a copy of that length is
                            // made below. An all-empty split gives null.
                            int nonEmpty = 0;
                            for (int i = 0; i < partsLen; ++i) {
                                String part = parts[i];
                                if (part.length() > 0) {
                                    if (i != nonEmpty) {
                                        parts[nonEmpty] = part;
                                    }
                                    ++nonEmpty;
                                }
                            }
                            if (nonEmpty == 0) {
                                names = null;
                            } else if (nonEmpty < partsLen) {
                                String[] trimmed = new String[nonEmpty];
                                for (int i = 0; i < nonEmpty; ++i) {
                                    trimmed[i] = parts[i];
                                }
                                names = trimmed;
                            } else {
                                names = parts;
                            }
                        }
                    }
                }

                String[] synonyms;
                // Parsed exactly like names, giving null or a compacted non-empty array. Every
                // stored name and synonym therefore has at least one char, which the index code
                // relies on.
                if (synCol < 0 || cursor.isNull(synCol)) {
                    synonyms = null;
                } else {
                    String synStr = cursor.getString(synCol);
                    if (synStr == null || synStr.length() == 0) {
                        synonyms = null;
                    } else {
                        String[] parts = (String[]) ((Collection) new Regex("\\|").split(synStr, 0))
                                .toArray(new String[0]);
                        int partsLen = parts.length;
                        if (partsLen <= 0) {
                            synonyms = null;
                        } else {
                            int nonEmpty = 0;
                            for (int i = 0; i < partsLen; ++i) {
                                String part = parts[i];
                                if (part.length() > 0) {
                                    if (i != nonEmpty) {
                                        parts[nonEmpty] = part;
                                    }
                                    ++nonEmpty;
                                }
                            }
                            if (nonEmpty == 0) {
                                synonyms = null;
                            } else if (nonEmpty < partsLen) {
                                String[] trimmed = new String[nonEmpty];
                                for (int i = 0; i < nonEmpty; ++i) {
                                    trimmed[i] = parts[i];
                                }
                                synonyms = trimmed;
                            } else {
                                synonyms = parts;
                            }
                        }
                    }
                }
                // The raw title, the uppercase title, both arrays and the cleaned key travel
                // together. The index below reads the key, names and synonyms fields of each
                // entry.
                entries.add(new TrackBatch(id, title, titleUpper, names, synonyms, cleaned));
            }
        } finally {
            // The cursor is closed whether the loop finishes or a read throws.
            IoUtils.closeQuietly(cursor);
        }

        // Sorting must precede indexing, because every index stores positions in this sorted list;
        // after the sort the positions are never changed.
        CollectionsKt.sortWith(entries, new KeyComparator(core.getCollator()));

        // The letter arrays are kept in locals for speed, and every time one is replaced by a
        // larger copy the new array is also written back to result, so result stays current.
        StreetIndex result = new StreetIndex(entries);
        char[] firstChars = result.firstLetters;
        int[][] firstIndices = result.firstEntries;
        char[] wordChars = result.wordLetters;
        int[][] wordIndices = result.wordEntries;
        char[] namesFirstChars = result.nameFirstLetters;
        ArrayList<SparseArray<int[]>> namesFirstIndices = result.nameFirstEntries;
        char[] namesWordChars = result.nameWordLetters;
        ArrayList<SparseArray<int[]>> namesWordIndices = result.nameWordEntries;
        char[] synFirstChars = result.synFirstLetters;
        ArrayList<SparseArray<int[]>> synFirstIndices = result.synFirstEntries;
        char[] synWordChars = result.synWordLetters;
        ArrayList<SparseArray<int[]>> synWordIndices = result.synWordEntries;

        // Each counter is the number of distinct letters in the matching array so far. The array
        // is allocated at exactly this length and grown by one on each new letter.
        int firstCount = 0;
        int wordCount = 0;
        int namesFirstCount = 0;
        int namesWordCount = 0;
        int synFirstCount = 0;
        int synWordCount = 0;

        for (int i = 0, len = entries.size(); i < len; ++i) {
            TrackBatch entry = entries.get(i);
            String sortKey = entry.key;
            // The cleaned key is non-empty, so a first char always exists.
            char firstChar = sortKey.charAt(0);

            // firstLetters is kept sorted by char code, and firstEntries[pos] holds flat start/end
            // pairs of sorted positions whose key begins with firstLetters[pos].
            if (firstCount == 0) {
                firstChars = new char[]{firstChar};
                result.firstLetters = firstChars;
                firstIndices = new int[][]{{i, i}};
                result.firstEntries = firstIndices;
                firstCount = 1;
            } else {
                // Scans letters from the highest down: an equal letter extends its ranges, a
                // smaller letter means the new one is inserted just after it, and reaching
                // position 0 with a larger letter inserts it in front.
                int pos = firstCount - 1;
                while (pos > -1) {
                    char existing = firstChars[pos];
                    if (existing == firstChar) {
                        int[] range = firstIndices[pos];
                        int rangeLen = range.length;
                        // When the last range ended at i-1 it is stretched to i; otherwise a new
                        // pair {i,i} is appended. The collator order can separate keys with the
                        // same first char, so if entries 0, 1 and 3 start with one letter and
                        // entry 2 does not, that letter's pairs end as {0,1,3,3}.
                        if (range[rangeLen - 1] == i - 1) {
                            range[rangeLen - 1] = i;
                        } else {
                            int[] expanded = new int[rangeLen + 2];
                            for (int j = 0; j < rangeLen + 2; ++j) {
                                expanded[j] = j < rangeLen ? range[j] : i;
                            }
                            firstIndices[pos] = expanded;
                        }
                        break;
                    } else if (existing < firstChar) {
                        // The new letter goes at pos+1; every later letter and its ranges move up
                        // one slot in freshly allocated arrays.
                        ++pos;
                        ++firstCount;
                        char[] newFirstChars = new char[firstCount];
                        for (int j = 0; j < firstCount; ++j) {
                            newFirstChars[j] = j < pos ? firstChars[j]
                                    : j == pos ? firstChar : firstChars[j - 1];
                        }
                        firstChars = newFirstChars;
                        result.firstLetters = firstChars;
                        int[][] newFirstIndices = new int[firstCount][];
                        for (int j = 0; j < firstCount; ++j) {
                            newFirstIndices[j] = j < pos ? firstIndices[j]
                                    : j == pos ? new int[]{i, i} : firstIndices[j - 1];
                        }
                        firstIndices = newFirstIndices;
                        result.firstEntries = firstIndices;
                        break;
                    } else if (pos == 0) {
                        ++firstCount;
                        char[] newFirstChars = new char[firstCount];
                        for (int j = 0; j < firstCount; ++j) {
                            newFirstChars[j] = j == 0 ? firstChar : firstChars[j - 1];
                        }
                        firstChars = newFirstChars;
                        result.firstLetters = firstChars;
                        int[][] newFirstIndices = new int[firstCount][];
                        for (int j = 0; j < firstCount; ++j) {
                            newFirstIndices[j] = j == 0 ? new int[]{i, i} : firstIndices[j - 1];
                        }
                        firstIndices = newFirstIndices;
                        result.firstEntries = firstIndices;
                        break;
                    } else {
                        --pos;
                    }
                }
            }

            // Indexes the char after each space as a word start. lastSpacePos excludes a trailing
            // space, and ++spacePos moves the search past the space just found. For key "pr  Mira"
            // the space at 2 is followed by another space and is skipped, while the space at 3
            // indexes 'M'.
            String spaceSearch = sortKey;
            int lastSpacePos = spaceSearch.length() - 2;
            int spacePos = 0;
            // wordEntryArr is one {i} array shared by every new letter slot this entry creates.
            // Word lists are only ever replaced by fresh copies and never written in place, so the
            // sharing does not leak between letters.
            int[] wordEntryArr = null;

            outer:
            while ((spacePos = StringsKt.indexOf(spaceSearch, ' ', spacePos, false)) >= 0
                    && spacePos <= lastSpacePos) {
                char wordChar = spaceSearch.charAt(++spacePos);
                if (wordChar == ' ') {
                    continue;
                }
                if (wordCount == 0) {
                    wordChars = new char[]{wordChar};
                    result.wordLetters = wordChars;
                    if (wordEntryArr == null) {
                        wordIndices = new int[1][];
                        if (wordEntryArr == null) {
                            wordEntryArr = new int[]{i};
                        }
                        wordIndices[0] = wordEntryArr;
                    }
                    result.wordEntries = wordIndices;
                    wordCount = 1;
                } else {
                    int pos = wordCount - 1;
                    while (pos > -1) {
                        char existing = wordChars[pos];
                        if (existing == wordChar) {
                            int[] range = wordIndices[pos];
                            int rangeLen = range.length;
                            // wordEntries[pos] lists single positions in ascending order, not
                            // pairs. A second word of the same key with the same first letter
                            // finds i already last and adds nothing, as for "A B BC", which lists
                            // the entry under 'B' once.
                            if (range[rangeLen - 1] != i) {
                                int[] expanded = new int[rangeLen + 1];
                                for (int j = 0; j < rangeLen + 1; ++j) {
                                    expanded[j] = j == rangeLen ? i : range[j];
                                }
                                wordIndices[pos] = expanded;
                            }
                            continue outer;
                        }
                        // wordLetters is ordered by Intrinsics.compare. The
                        // Arrays.binarySearch used on it in searchPrefix must agree with that
                        // order.
                        if (Intrinsics.compare(existing, wordChar) < 0) {
                            ++pos;
                            ++wordCount;
                            char[] newWordChars = new char[wordCount];
                            for (int j = 0; j < wordCount; ++j) {
                                newWordChars[j] = j < pos ? wordChars[j]
                                        : j == pos ? wordChar : wordChars[j - 1];
                            }
                            wordChars = newWordChars;
                            result.wordLetters = wordChars;
                            int[][] newWordIndices = new int[wordCount][];
                            for (int j = 0; j < wordCount; ++j) {
                                newWordIndices[j] = j < pos ? wordIndices[j]
                                        : j == pos ? (wordEntryArr != null ? wordEntryArr : (wordEntryArr = new int[]{i}))
                                        : wordIndices[j - 1];
                            }
                            wordIndices = newWordIndices;
                            result.wordEntries = wordIndices;
                            continue outer;
                        } else if (pos == 0) {
                            ++wordCount;
                            char[] newWordChars = new char[wordCount];
                            for (int j = 0; j < wordCount; ++j) {
                                newWordChars[j] = j == 0 ? wordChar : wordChars[j - 1];
                            }
                            wordChars = newWordChars;
                            result.wordLetters = wordChars;
                            int[][] newWordIndices = new int[wordCount][];
                            for (int j = 0; j < wordCount; ++j) {
                                newWordIndices[j] = j == 0 ? (wordEntryArr != null ? wordEntryArr : (wordEntryArr = new int[]{i}))
                                        : wordIndices[j - 1];
                            }
                            wordIndices = newWordIndices;
                            result.wordEntries = wordIndices;
                            continue outer;
                        } else {
                            --pos;
                        }
                    }
                }
            }

            // Each name gets two kinds of index: its first char, and the char after each of its
            // spaces. namesFirstIndices and namesWordIndices hold one SparseArray per letter,
            // mapping a sorted position to the name positions j inside that entry.
            String[] names = entry.names;
            if (names != null) {
                for (int j = 0, namesLen = names.length; j < namesLen; ++j) {
                    String name = names[j];
                    // Names are non-empty after the split compaction, so charAt(0) is valid.
                    char nameChar = name.charAt(0);

                    // nameArr is one {j} array shared by every map this name enters; the maps only
                    // ever replace a value with a new expanded array, so the sharing is harmless.
                    int[] nameArr = null;
                    if (namesFirstCount == 0) {
                        namesFirstChars = new char[]{nameChar};
                        result.nameFirstLetters = namesFirstChars;
                        SparseArray<int[]> sparse = new SparseArray<>();
                        if (nameArr == null) {
                            nameArr = new int[]{j};
                        }
                        sparse.put(i, nameArr);
                        namesFirstIndices.add(sparse);
                        namesFirstCount = 1;
                    } else {
                        int pos = namesFirstCount - 1;
                        while (pos > -1) {
                            char existing = namesFirstChars[pos];
                            if (existing == nameChar) {
                                SparseArray<int[]> sparse = namesFirstIndices.get(pos);
                                // For entry 7 with names "MIRA" and "MOSKVA", j=0 stores 7 → {0}
                                // in the 'M' map, and j=1 finds that value and stores 7 → {0,1}.
                                // Each j is visited once, so no duplicate check is needed here.
                                int[] range = sparse.get(i);
                                if (range == null) {
                                    if (nameArr == null) {
                                        nameArr = new int[]{j};
                                    }
                                    sparse.put(i, nameArr);
                                } else {
                                    int rangeLen = range.length;
                                    int[] expanded = new int[rangeLen + 1];
                                    for (int k = 0; k < rangeLen + 1; ++k) {
                                        expanded[k] = k == rangeLen ? j : range[k];
                                    }
                                    sparse.put(i, expanded);
                                }
                                break;
                            } else if (existing < nameChar) {
                                ++pos;
                                ++namesFirstCount;
                                char[] newChars = new char[namesFirstCount];
                                for (int k = 0; k < namesFirstCount; ++k) {
                                    newChars[k] = k < pos ? namesFirstChars[k]
                                            : k == pos ? nameChar : namesFirstChars[k - 1];
                                }
                                namesFirstChars = newChars;
                                result.nameFirstLetters = namesFirstChars;
                                SparseArray<int[]> sparse = new SparseArray<>();
                                if (nameArr == null) {
                                    nameArr = new int[]{j};
                                }
                                sparse.put(i, nameArr);
                                // The sparse map list is kept parallel to nameFirstLetters, so
                                // inserting a letter at pos also inserts its map at pos.
                                namesFirstIndices.add(pos, sparse);
                                break;
                            } else if (pos == 0) {
                                ++namesFirstCount;
                                char[] newChars = new char[namesFirstCount];
                                for (int k = 0; k < namesFirstCount; ++k) {
                                    newChars[k] = k == 0 ? nameChar : namesFirstChars[k - 1];
                                }
                                namesFirstChars = newChars;
                                result.nameFirstLetters = namesFirstChars;
                                SparseArray<int[]> sparse = new SparseArray<>();
                                if (nameArr == null) {
                                    nameArr = new int[]{j};
                                }
                                sparse.put(i, nameArr);
                                namesFirstIndices.add(0, sparse);
                                break;
                            } else {
                                --pos;
                            }
                        }
                    }

                    // Word starts inside a name are found with the same space scan used for keys,
                    // including the skip of doubled spaces and of a trailing space.
                    String nameSearch = name;
                    int nameLastPos = nameSearch.length() - 2;
                    int namePos = 0;
                    while ((namePos = StringsKt.indexOf(nameSearch, ' ', namePos, false)) >= 0
                            && namePos <= nameLastPos) {
                        char nameWordChar = nameSearch.charAt(++namePos);
                        if (nameWordChar == ' ') {
                            continue;
                        }
                        if (namesWordCount == 0) {
                            namesWordChars = new char[]{nameWordChar};
                            result.nameWordLetters = namesWordChars;
                            SparseArray<int[]> sparse = new SparseArray<>();
                            if (nameArr == null) {
                                nameArr = new int[]{j};
                            }
                            sparse.put(i, nameArr);
                            namesWordIndices.add(sparse);
                            namesWordCount = 1;
                        } else {
                            int pos = namesWordCount - 1;
                            while (pos > -1) {
                                char existing = namesWordChars[pos];
                                if (existing == nameWordChar) {
                                    SparseArray<int[]> sparse = namesWordIndices.get(pos);
                                    int[] range = sparse.get(i);
                                    if (range == null) {
                                        if (nameArr == null) {
                                            nameArr = new int[]{j};
                                        }
                                        sparse.put(i, nameArr);
                                    } else {
                                        int rangeLen = range.length;
                                        // A name such as "PR MIRA MOST" at j=2 has two words
                                        // starting with 'M'. The second finds 2 already last in
                                        // the entry's list and is not added again.
                                        if (range[rangeLen - 1] != j) {
                                            int[] expanded = new int[rangeLen + 1];
                                            for (int k = 0; k < rangeLen + 1; ++k) {
                                                expanded[k] = k == rangeLen ? j : range[k];
                                            }
                                            sparse.put(i, expanded);
                                        }
                                    }
                                    break;
                                }
                                if (Intrinsics.compare(existing, nameWordChar) < 0) {
                                    ++pos;
                                    ++namesWordCount;
                                    char[] newChars = new char[namesWordCount];
                                    for (int k = 0; k < namesWordCount; ++k) {
                                        newChars[k] = k < pos ? namesWordChars[k]
                                                : k == pos ? nameWordChar : namesWordChars[k - 1];
                                    }
                                    namesWordChars = newChars;
                                    result.nameWordLetters = namesWordChars;
                                    SparseArray<int[]> sparse = new SparseArray<>();
                                    if (nameArr == null) {
                                        nameArr = new int[]{j};
                                    }
                                    sparse.put(i, nameArr);
                                    namesWordIndices.add(pos, sparse);
                                    break;
                                } else if (pos == 0) {
                                    ++namesWordCount;
                                    char[] newChars = new char[namesWordCount];
                                    for (int k = 0; k < namesWordCount; ++k) {
                                        newChars[k] = k == 0 ? nameWordChar : namesWordChars[k - 1];
                                    }
                                    namesWordChars = newChars;
                                    result.nameWordLetters = namesWordChars;
                                    SparseArray<int[]> sparse = new SparseArray<>();
                                    if (nameArr == null) {
                                        nameArr = new int[]{j};
                                    }
                                    sparse.put(i, nameArr);
                                    namesWordIndices.add(0, sparse);
                                    break;
                                } else {
                                    --pos;
                                }
                            }
                        }
                    }
                }
            }

            // Synonyms are indexed exactly like names, into the synonym first-letter and
            // word-letter arrays and their parallel SparseArray lists.
            String[] syn = entry.synonyms;
            if (syn != null) {
                for (int j = 0, synLen = syn.length; j < synLen; ++j) {
                    String synEntry = syn[j];
                    char synChar = synEntry.charAt(0);

                    int[] synArr = null;
                    if (synFirstCount == 0) {
                        synFirstChars = new char[]{synChar};
                        result.synFirstLetters = synFirstChars;
                        SparseArray<int[]> sparse = new SparseArray<>();
                        if (synArr == null) {
                            synArr = new int[]{j};
                        }
                        sparse.put(i, synArr);
                        synFirstIndices.add(sparse);
                        synFirstCount = 1;
                    } else {
                        int pos = synFirstCount - 1;
                        while (pos > -1) {
                            char existing = synFirstChars[pos];
                            if (existing == synChar) {
                                SparseArray<int[]> sparse = synFirstIndices.get(pos);
                                int[] range = sparse.get(i);
                                if (range == null) {
                                    if (synArr == null) {
                                        synArr = new int[]{j};
                                    }
                                    sparse.put(i, synArr);
                                } else {
                                    int rangeLen = range.length;
                                    int[] expanded = new int[rangeLen + 1];
                                    for (int k = 0; k < rangeLen + 1; ++k) {
                                        expanded[k] = k == rangeLen ? j : range[k];
                                    }
                                    sparse.put(i, expanded);
                                }
                                break;
                            } else if (existing < synChar) {
                                ++pos;
                                ++synFirstCount;
                                char[] newChars = new char[synFirstCount];
                                for (int k = 0; k < synFirstCount; ++k) {
                                    newChars[k] = k < pos ? synFirstChars[k]
                                            : k == pos ? synChar : synFirstChars[k - 1];
                                }
                                synFirstChars = newChars;
                                result.synFirstLetters = synFirstChars;
                                SparseArray<int[]> sparse = new SparseArray<>();
                                if (synArr == null) {
                                    synArr = new int[]{j};
                                }
                                sparse.put(i, synArr);
                                synFirstIndices.add(pos, sparse);
                                break;
                            } else if (pos == 0) {
                                ++synFirstCount;
                                char[] newChars = new char[synFirstCount];
                                for (int k = 0; k < synFirstCount; ++k) {
                                    newChars[k] = k == 0 ? synChar : synFirstChars[k - 1];
                                }
                                synFirstChars = newChars;
                                result.synFirstLetters = synFirstChars;
                                SparseArray<int[]> sparse = new SparseArray<>();
                                if (synArr == null) {
                                    synArr = new int[]{j};
                                }
                                sparse.put(i, synArr);
                                synFirstIndices.add(0, sparse);
                                break;
                            } else {
                                --pos;
                            }
                        }
                    }

                    String synSearch = synEntry;
                    int synLastPos = synSearch.length() - 2;
                    int synPos = 0;
                    while ((synPos = StringsKt.indexOf(synSearch, ' ', synPos, false)) >= 0
                            && synPos <= synLastPos) {
                        char synWordChar = synSearch.charAt(++synPos);
                        if (synWordChar == ' ') {
                            continue;
                        }
                        if (synWordCount == 0) {
                            synWordChars = new char[]{synWordChar};
                            result.synWordLetters = synWordChars;
                            SparseArray<int[]> sparse = new SparseArray<>();
                            if (synArr == null) {
                                synArr = new int[]{j};
                            }
                            sparse.put(i, synArr);
                            synWordIndices.add(sparse);
                            synWordCount = 1;
                        } else {
                            int pos = synWordCount - 1;
                            while (pos > -1) {
                                char existing = synWordChars[pos];
                                if (existing == synWordChar) {
                                    SparseArray<int[]> sparse = synWordIndices.get(pos);
                                    int[] range = sparse.get(i);
                                    if (range == null) {
                                        if (synArr == null) {
                                            synArr = new int[]{j};
                                        }
                                        sparse.put(i, synArr);
                                    } else {
                                        int rangeLen = range.length;
                                        if (range[rangeLen - 1] != j) {
                                            int[] expanded = new int[rangeLen + 1];
                                            for (int k = 0; k < rangeLen + 1; ++k) {
                                                expanded[k] = k == rangeLen ? j : range[k];
                                            }
                                            sparse.put(i, expanded);
                                        }
                                    }
                                    break;
                                }
                                if (Intrinsics.compare(existing, synWordChar) < 0) {
                                    ++pos;
                                    ++synWordCount;
                                    char[] newChars = new char[synWordCount];
                                    for (int k = 0; k < synWordCount; ++k) {
                                        newChars[k] = k < pos ? synWordChars[k]
                                                : k == pos ? synWordChar : synWordChars[k - 1];
                                    }
                                    synWordChars = newChars;
                                    result.synWordLetters = synWordChars;
                                    SparseArray<int[]> sparse = new SparseArray<>();
                                    if (synArr == null) {
                                        synArr = new int[]{j};
                                    }
                                    sparse.put(i, synArr);
                                    synWordIndices.add(pos, sparse);
                                    break;
                                } else if (pos == 0) {
                                    ++synWordCount;
                                    char[] newChars = new char[synWordCount];
                                    for (int k = 0; k < synWordCount; ++k) {
                                        newChars[k] = k == 0 ? synWordChar : synWordChars[k - 1];
                                    }
                                    synWordChars = newChars;
                                    result.synWordLetters = synWordChars;
                                    SparseArray<int[]> sparse = new SparseArray<>();
                                    if (synArr == null) {
                                        synArr = new int[]{j};
                                    }
                                    sparse.put(i, synArr);
                                    synWordIndices.add(0, sparse);
                                    break;
                                } else {
                                    --pos;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The finished index is published on the cache entry as well as returned, so later lookups
        // can use it without rebuilding.
        core.fuzzyIndex = result;
        return result;
    }

    /**
     * Reads table a into PagedRecords with a cleaned key, optional synonyms, a link into queries,
     * and number and suffix data; sorts them by collator and builds a SearchIndex with key and
     * synonym letter lookups but no names lookup. The result is stored in core.searchIndex and
     * returned, or null is returned when no cursor comes back.
     */
    public static final SearchIndex buildIndex(SQLiteDatabase db, CacheEntry core, List<TrackBatch> queries) {
        Cursor cursor = db.rawQuery("SELECT id,name,name_u,id_s,num,postfix,syn FROM a", null);
        if (cursor == null) {
            return null;
        }
        int idCol = cursor.getColumnIndexOrThrow("id");
        int nameCol = cursor.getColumnIndexOrThrow("name");
        int uppercaseCol = cursor.getColumnIndexOrThrow("name_u");
        // All columns except syn are required, and a missing one throws IllegalArgumentException
        // from getColumnIndexOrThrow; a missing syn column just yields no synonyms.
        int linkedIdCol = cursor.getColumnIndexOrThrow("id_s");
        int numCol = cursor.getColumnIndexOrThrow("num");
        int suffixCol = cursor.getColumnIndexOrThrow("postfix");
        int synCol = cursor.getColumnIndex("syn");

        ArrayList<PagedRecord> entries = new ArrayList<>();
        int queryCount = queries.size();
        Matcher stripMatcher = separatorPattern.matcher("");
        Matcher dashMatcher = DeviceConstants.TRIM_PATTERN.matcher("");
        StringBuilder nameBuf = new StringBuilder();

        try {
            while (cursor.moveToNext()) {
                if (cursor.isNull(idCol)) {
                    continue;
                }
                long id = cursor.getLong(idCol);
                if (id == 0L) {
                    continue;
                }
                String title = cursor.getString(nameCol);
                if (title == null || title.length() == 0) {
                    continue;
                }
                String titleUpper = cursor.getString(uppercaseCol);
                if (titleUpper == null || titleUpper.length() == 0) {
                    continue;
                }
                // A NULL id_s or num is tracked with a flag because 0 could be a real value; the
                // flags feed only the skip test below.
                boolean hasLinkedId;
                long linkedId;
                if (cursor.isNull(linkedIdCol)) {
                    hasLinkedId = false;
                    linkedId = 0L;
                } else {
                    hasLinkedId = true;
                    linkedId = cursor.getLong(linkedIdCol);
                }
                boolean hasTrackNum;
                int trackNum;
                if (cursor.isNull(numCol)) {
                    hasTrackNum = false;
                    trackNum = 0;
                } else {
                    hasTrackNum = true;
                    trackNum = cursor.getInt(numCol);
                }
                // An empty postfix string is normalized to null, so suffix is either null or
                // non-empty.
                String suffix;
                if (cursor.isNull(suffixCol)) {
                    suffix = null;
                } else {
                    suffix = cursor.getString(suffixCol);
                    if (suffix != null && suffix.length() == 0) {
                        suffix = null;
                    }
                }
                // A row with no id_s, no num and no non-empty postfix is left out of the index
                // entirely.
                if (!hasLinkedId && !hasTrackNum && suffix == null) {
                    continue;
                }

                // queryIndex is the position in queries of the first TrackBatch whose id equals
                // id_s, and queryName is that batch's title. They stay Integer.MAX_VALUE and null
                // when id_s is NULL or negative, or when no batch matches. The lookup is a linear
                // scan per row.
                int queryIndex = Integer.MAX_VALUE;
                String queryName = null;
                if (hasLinkedId && linkedId >= 0L) {
                    for (int i = 0; i < queryCount; ++i) {
                        TrackBatch query = queries.get(i);
                        if (query.id == linkedId) {
                            queryIndex = i;
                            queryName = query.title;
                            break;
                        }
                    }
                }

                // Key cleaning is the same as in loadEntryIndex: marked punctuation becomes
                // U+FFFF, separators become single spaces, TRIM_PATTERN matches are removed, and
                // empty results are dropped.
                boolean stripNeeded = false;
                int strip = title.length() - 1;
                while (strip > -1) {
                    char ch = title.charAt(strip);
                    if (ch == '(' || ch == ')' || ch == '\u2116' || ch == '\u2014') {
                        if (!stripNeeded) {
                            nameBuf.setLength(0);
                            nameBuf.append(title);
                            stripNeeded = true;
                        }
                        nameBuf.setCharAt(strip, (char) 0xFFFF);
                    }
                    --strip;
                }
                String sortKey = stripNeeded ? nameBuf.toString() : title;
                stripMatcher.reset(sortKey);
                if (stripMatcher.find()) {
                    sortKey = stripMatcher.replaceAll(" ");
                }
                dashMatcher.reset(sortKey);
                if (dashMatcher.find()) {
                    sortKey = dashMatcher.replaceAll("");
                }
                if (sortKey.length() <= 0) {
                    continue;
                }
                // Synonyms are parsed by readSplitColumn, which returns null or non-empty parts,
                // so every indexed synonym has a first char.
                entries.add(new PagedRecord(id, title, titleUpper, sortKey,
                        readSplitColumn(cursor, synCol), queryIndex, queryName, trackNum, suffix));
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        // Positions in every index below refer to this sorted order, so the sort has to come
        // first.
        CollectionsKt.sortWith(entries, new PagedRecordComparator(core.getCollator()));

        // Same index layout as loadEntryIndex for the key and for synonyms; there is no names
        // column in this table.
        SearchIndex result = new SearchIndex(entries);
        char[] firstChars = result.firstLetters;
        int[][] firstIndices = result.firstEntries;
        char[] wordChars = result.wordLetters;
        int[][] wordIndices = result.wordEntries;
        char[] synFirstChars = result.synFirstLetters;
        ArrayList<SparseArray<int[]>> synFirstIndices = result.synFirstEntries;
        char[] synWordChars = result.synWordLetters;
        ArrayList<SparseArray<int[]>> synWordIndices = result.synWordEntries;

        int firstCount = 0;
        int wordCount = 0;
        int synFirstCount = 0;
        int synWordCount = 0;

        // Each sorted record contributes its key's first char to firstLetters/firstEntries as
        // start/end pairs, and each post-space char to wordLetters/wordEntries as single
        // positions.
        for (int i = 0, len = entries.size(); i < len; ++i) {
            PagedRecord entry = entries.get(i);
            String sortKey = entry.key;
            char firstChar = sortKey.charAt(0);

            if (firstCount == 0) {
                firstChars = new char[]{firstChar};
                result.firstLetters = firstChars;
                firstIndices = new int[][]{{i, i}};
                result.firstEntries = firstIndices;
                firstCount = 1;
            } else {
                int pos = firstCount - 1;
                while (pos > -1) {
                    char existing = firstChars[pos];
                    if (existing == firstChar) {
                        int[] range = firstIndices[pos];
                        int rangeLen = range.length;
                        // Consecutive sorted records with the same first char share one pair whose
                        // end keeps moving forward; a gap opens a new pair.
                        if (range[rangeLen - 1] == i - 1) {
                            range[rangeLen - 1] = i;
                        } else {
                            int[] expanded = new int[rangeLen + 2];
                            for (int j = 0; j < rangeLen + 2; ++j) {
                                expanded[j] = j < rangeLen ? range[j] : i;
                            }
                            firstIndices[pos] = expanded;
                        }
                        break;
                    } else if (existing < firstChar) {
                        ++pos;
                        ++firstCount;
                        char[] newFirstChars = new char[firstCount];
                        for (int j = 0; j < firstCount; ++j) {
                            newFirstChars[j] = j < pos ? firstChars[j]
                                    : j == pos ? firstChar : firstChars[j - 1];
                        }
                        firstChars = newFirstChars;
                        result.firstLetters = firstChars;
                        int[][] newFirstIndices = new int[firstCount][];
                        for (int j = 0; j < firstCount; ++j) {
                            newFirstIndices[j] = j < pos ? firstIndices[j]
                                    : j == pos ? new int[]{i, i} : firstIndices[j - 1];
                        }
                        firstIndices = newFirstIndices;
                        result.firstEntries = firstIndices;
                        break;
                    } else if (pos == 0) {
                        ++firstCount;
                        char[] newFirstChars = new char[firstCount];
                        for (int j = 0; j < firstCount; ++j) {
                            newFirstChars[j] = j == 0 ? firstChar : firstChars[j - 1];
                        }
                        firstChars = newFirstChars;
                        result.firstLetters = firstChars;
                        int[][] newFirstIndices = new int[firstCount][];
                        for (int j = 0; j < firstCount; ++j) {
                            newFirstIndices[j] = j == 0 ? new int[]{i, i} : firstIndices[j - 1];
                        }
                        firstIndices = newFirstIndices;
                        result.firstEntries = firstIndices;
                        break;
                    } else {
                        --pos;
                    }
                }
            }

            String spaceSearch = sortKey;
            int lastSpacePos = spaceSearch.length() - 2;
            int spacePos = 0;
            // The same {i} array may back several word-letter slots of this record; these lists
            // are only replaced by copies, never modified in place.
            int[] wordEntryArr = null;

            outer:
            while ((spacePos = StringsKt.indexOf(spaceSearch, ' ', spacePos, false)) >= 0
                    && spacePos <= lastSpacePos) {
                char wordChar = spaceSearch.charAt(++spacePos);
                if (wordChar == ' ') {
                    continue;
                }
                if (wordCount == 0) {
                    wordChars = new char[]{wordChar};
                    result.wordLetters = wordChars;
                    if (wordEntryArr == null) {
                        wordIndices = new int[1][];
                        if (wordEntryArr == null) {
                            wordEntryArr = new int[]{i};
                        }
                        wordIndices[0] = wordEntryArr;
                    }
                    result.wordEntries = wordIndices;
                    wordCount = 1;
                } else {
                    int pos = wordCount - 1;
                    while (pos > -1) {
                        char existing = wordChars[pos];
                        if (existing == wordChar) {
                            int[] range = wordIndices[pos];
                            int rangeLen = range.length;
                            // Skips a repeat position when two words of one key start with the
                            // same letter.
                            if (range[rangeLen - 1] != i) {
                                int[] expanded = new int[rangeLen + 1];
                                for (int j = 0; j < rangeLen + 1; ++j) {
                                    expanded[j] = j == rangeLen ? i : range[j];
                                }
                                wordIndices[pos] = expanded;
                            }
                            continue outer;
                        }
                        if (Intrinsics.compare(existing, wordChar) < 0) {
                            ++pos;
                            ++wordCount;
                            char[] newWordChars = new char[wordCount];
                            for (int j = 0; j < wordCount; ++j) {
                                newWordChars[j] = j < pos ? wordChars[j]
                                        : j == pos ? wordChar : wordChars[j - 1];
                            }
                            wordChars = newWordChars;
                            result.wordLetters = wordChars;
                            int[][] newWordIndices = new int[wordCount][];
                            for (int j = 0; j < wordCount; ++j) {
                                newWordIndices[j] = j < pos ? wordIndices[j]
                                        : j == pos ? (wordEntryArr != null ? wordEntryArr : (wordEntryArr = new int[]{i}))
                                        : wordIndices[j - 1];
                            }
                            wordIndices = newWordIndices;
                            result.wordEntries = wordIndices;
                            continue outer;
                        } else if (pos == 0) {
                            ++wordCount;
                            char[] newWordChars = new char[wordCount];
                            for (int j = 0; j < wordCount; ++j) {
                                newWordChars[j] = j == 0 ? wordChar : wordChars[j - 1];
                            }
                            wordChars = newWordChars;
                            result.wordLetters = wordChars;
                            int[][] newWordIndices = new int[wordCount][];
                            for (int j = 0; j < wordCount; ++j) {
                                newWordIndices[j] = j == 0 ? (wordEntryArr != null ? wordEntryArr : (wordEntryArr = new int[]{i}))
                                        : wordIndices[j - 1];
                            }
                            wordIndices = newWordIndices;
                            result.wordEntries = wordIndices;
                            continue outer;
                        } else {
                            --pos;
                        }
                    }
                }
            }

            // Synonym indexing mirrors loadEntryIndex: per-letter SparseArrays from sorted
            // position to synonym positions, for first chars and for chars after spaces.
            String[] syn = entry.synonyms;
            if (syn != null) {
                for (int j = 0, synLen = syn.length; j < synLen; ++j) {
                    String synEntry = syn[j];
                    char synChar = synEntry.charAt(0);

                    int[] synArr = null;
                    if (synFirstCount == 0) {
                        synFirstChars = new char[]{synChar};
                        result.synFirstLetters = synFirstChars;
                        SparseArray<int[]> sparse = new SparseArray<>();
                        if (synArr == null) {
                            synArr = new int[]{j};
                        }
                        sparse.put(i, synArr);
                        synFirstIndices.add(sparse);
                        synFirstCount = 1;
                    } else {
                        int pos = synFirstCount - 1;
                        while (pos > -1) {
                            char existing = synFirstChars[pos];
                            if (existing == synChar) {
                                SparseArray<int[]> sparse = synFirstIndices.get(pos);
                                int[] range = sparse.get(i);
                                if (range == null) {
                                    if (synArr == null) {
                                        synArr = new int[]{j};
                                    }
                                    sparse.put(i, synArr);
                                } else {
                                    int rangeLen = range.length;
                                    int[] expanded = new int[rangeLen + 1];
                                    for (int k = 0; k < rangeLen + 1; ++k) {
                                        expanded[k] = k == rangeLen ? j : range[k];
                                    }
                                    sparse.put(i, expanded);
                                }
                                break;
                            } else if (existing < synChar) {
                                ++pos;
                                ++synFirstCount;
                                char[] newChars = new char[synFirstCount];
                                for (int k = 0; k < synFirstCount; ++k) {
                                    newChars[k] = k < pos ? synFirstChars[k]
                                            : k == pos ? synChar : synFirstChars[k - 1];
                                }
                                synFirstChars = newChars;
                                result.synFirstLetters = synFirstChars;
                                SparseArray<int[]> sparse = new SparseArray<>();
                                if (synArr == null) {
                                    synArr = new int[]{j};
                                }
                                sparse.put(i, synArr);
                                synFirstIndices.add(pos, sparse);
                                break;
                            } else if (pos == 0) {
                                ++synFirstCount;
                                char[] newChars = new char[synFirstCount];
                                for (int k = 0; k < synFirstCount; ++k) {
                                    newChars[k] = k == 0 ? synChar : synFirstChars[k - 1];
                                }
                                synFirstChars = newChars;
                                result.synFirstLetters = synFirstChars;
                                SparseArray<int[]> sparse = new SparseArray<>();
                                if (synArr == null) {
                                    synArr = new int[]{j};
                                }
                                sparse.put(i, synArr);
                                synFirstIndices.add(0, sparse);
                                break;
                            } else {
                                --pos;
                            }
                        }
                    }

                    String synSearch = synEntry;
                    int synLastPos = synSearch.length() - 2;
                    int synPos = 0;
                    while ((synPos = StringsKt.indexOf(synSearch, ' ', synPos, false)) >= 0
                            && synPos <= synLastPos) {
                        char synWordChar = synSearch.charAt(++synPos);
                        if (synWordChar == ' ') {
                            continue;
                        }
                        if (synWordCount == 0) {
                            synWordChars = new char[]{synWordChar};
                            result.synWordLetters = synWordChars;
                            SparseArray<int[]> sparse = new SparseArray<>();
                            if (synArr == null) {
                                synArr = new int[]{j};
                            }
                            sparse.put(i, synArr);
                            synWordIndices.add(sparse);
                            synWordCount = 1;
                        } else {
                            int pos = synWordCount - 1;
                            while (pos > -1) {
                                char existing = synWordChars[pos];
                                if (existing == synWordChar) {
                                    SparseArray<int[]> sparse = synWordIndices.get(pos);
                                    int[] range = sparse.get(i);
                                    if (range == null) {
                                        if (synArr == null) {
                                            synArr = new int[]{j};
                                        }
                                        sparse.put(i, synArr);
                                    } else {
                                        int rangeLen = range.length;
                                        // Two words of one synonym starting with the same letter
                                        // record that synonym position only once.
                                        if (range[rangeLen - 1] != j) {
                                            int[] expanded = new int[rangeLen + 1];
                                            for (int k = 0; k < rangeLen + 1; ++k) {
                                                expanded[k] = k == rangeLen ? j : range[k];
                                            }
                                            sparse.put(i, expanded);
                                        }
                                    }
                                    break;
                                }
                                if (Intrinsics.compare(existing, synWordChar) < 0) {
                                    ++pos;
                                    ++synWordCount;
                                    char[] newChars = new char[synWordCount];
                                    for (int k = 0; k < synWordCount; ++k) {
                                        newChars[k] = k < pos ? synWordChars[k]
                                                : k == pos ? synWordChar : synWordChars[k - 1];
                                    }
                                    synWordChars = newChars;
                                    result.synWordLetters = synWordChars;
                                    SparseArray<int[]> sparse = new SparseArray<>();
                                    if (synArr == null) {
                                        synArr = new int[]{j};
                                    }
                                    sparse.put(i, synArr);
                                    synWordIndices.add(pos, sparse);
                                    break;
                                } else if (pos == 0) {
                                    ++synWordCount;
                                    char[] newChars = new char[synWordCount];
                                    for (int k = 0; k < synWordCount; ++k) {
                                        newChars[k] = k == 0 ? synWordChar : synWordChars[k - 1];
                                    }
                                    synWordChars = newChars;
                                    result.synWordLetters = synWordChars;
                                    SparseArray<int[]> sparse = new SparseArray<>();
                                    if (synArr == null) {
                                        synArr = new int[]{j};
                                    }
                                    sparse.put(i, synArr);
                                    synWordIndices.add(0, sparse);
                                    break;
                                } else {
                                    --pos;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The SearchIndex is published on the cache entry as well as returned.
        core.searchIndex = result;
        return result;
    }

    /**
     * Returns true when candidate is close enough to query. The budget comes from pickEditBudget
     * in cost units: a plain substitution costs 2 and a similar-char one costs 1. A 6-char query
     * gets budget 2, so the candidate needs at least 4 chars, and one that is more than 2 chars
     * longer is rejected before any distance work, because includeTail is false.
     */
    public static final boolean isFuzzyMatch(String candidate, String query,
                                             StringHolder rowBuffer,
                                             char[] firstIndex, char[][] wordIndex) {
        int queryLen = query.length();
        char[] queryChars = query.toCharArray();
        int maxEdits = pickEditBudget(queryLen);
        int minEdits = -pickEditBudget(queryLen);
        // maxQueryLen is the shortest candidate length accepted; for queries under 3 chars the
        // budget is 0, so the lengths must be equal or the candidate longer, and the distance must
        // be exact.
        int maxQueryLen = queryLen - maxEdits;

        return maxQueryLen <= candidate.length() &&
                !matchesWithin(queryLen, false, candidate, queryChars,
                               firstIndex, wordIndex, maxEdits, minEdits, rowBuffer);
    }

    /**
     * Returns true when the candidate is further away from the query than {@code maxEdits} allows.
     */
    public static final boolean matchesWithin(int queryLength, boolean includeTail,
                                              String candidate, char[] queryChars,
                                              char[] firstIndex, char[][] wordIndex,
                                              int maxEdits, int minEdits,
                                              StringHolder rowBuffer) {
        int candidateLen = candidate.length();
        // extra is how many chars longer the query is than the candidate; it is negative when the
        // candidate is longer.
        int extra = queryLength - candidateLen;

        // The char difference is compared directly with the cost budget, so with budget 2 a query
        // may be at most 2 chars longer than the candidate.
        if (extra > maxEdits) {
            return true;
        }
        // A shorter candidate is scored whole against the full query, using one row per candidate
        // char.
        if (extra >= 1) {
            if (fillDistanceRow(candidate, candidateLen, queryChars,
                                firstIndex, wordIndex, maxEdits, rowBuffer)) {
                return true;
            }
        } else if (extra == 0) {
            // Equal lengths are rejected only when both the full candidate and its first
            // queryLength-1 chars are too far from the query; the queryLength < 2 guard prevents a
            // zero-row call, which fillDistanceRow cannot handle.
            if (fillDistanceRow(candidate, candidateLen, queryChars,
                                firstIndex, wordIndex, maxEdits, rowBuffer)
                    && (queryLength < 2 || fillDistanceRow(candidate, queryLength - 1, queryChars,
                                firstIndex, wordIndex, maxEdits, rowBuffer))) {
                return true;
            }
        } else {
            // With includeTail false, a candidate longer than the query by more than the budget is
            // rejected immediately; isFuzzyMatch passes minEdits as minus the budget.
            if (!includeTail && extra < minEdits) {
                return true;
            }
            // A longer candidate is rejected only when its prefixes of queryLength, queryLength-1
            // and queryLength+1 chars are all too far. When extra is -1, candidateLen already
            // equals queryLength+1. Query "LENIN" against "LENINA" passes, because the 5-char
            // prefix scores 0.
            if (fillDistanceRow(candidate, queryLength, queryChars,
                                firstIndex, wordIndex, maxEdits, rowBuffer)
                    && (queryLength < 2 || fillDistanceRow(candidate, queryLength - 1, queryChars,
                                firstIndex, wordIndex, maxEdits, rowBuffer))
                    && fillDistanceRow(candidate, extra < -1 ? queryLength + 1 : candidateLen,
                                queryChars, firstIndex, wordIndex, maxEdits, rowBuffer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Weighted edit distance (substitution 2, similar character 1, transposition allowed) between
     * the first {@code maxRow} characters of the candidate and the query. The row matrix is reused
     * through {@code rowBuffer}. Returns true when the distance exceeds {@code maxCost}.
     */
    public static final boolean fillDistanceRow(String candidate, int maxRow,
                                                char[] queryChars,
                                                char[] firstIndex, char[][] wordIndex,
                                                int maxCost, StringHolder rowBuffer) {
        int colCount = queryChars.length;
        // rows is a scratch matrix owned by the caller through rowBuffer.value; row i holds the
        // costs of candidate char i against every query column.
        int[][] rows = (int[][]) rowBuffer.value;

        // On first use, or with an empty buffer, maxRow rows of colCount ints are allocated and
        // kept for later calls.
        if (rows == null || rows.length <= 0) {
            rows = new int[maxRow][];
            for (int i = 0; i < maxRow; ++i) {
                rows[i] = new int[colCount];
            }
            rowBuffer.value = rows;
        } else {
            int rowCount = rows.length;
            int cols = rows[0].length;
            // Too few rows: the matrix grows to maxRow, reusing or widening the old rows and
            // adding fresh ones, and the grown matrix replaces rowBuffer.value. Old cell values do
            // not matter, because every cell used is written before it is read.
            if (rowCount < maxRow) {
                if (cols < colCount) {
                    int[][] newRows = new int[maxRow][];
                    for (int i = 0; i < maxRow; ++i) {
                        int[] row;
                        if (i == 0) {
                            int[] firstRow = rows[0];
                            row = Arrays.copyOf(firstRow, colCount);
                        } else if (i < rowCount) {
                            int[] existing = rows[i];
                            row = Arrays.copyOf(existing, colCount);
                        } else {
                            row = new int[colCount];
                        }
                        newRows[i] = row;
                    }
                    rows = newRows;
                } else {
                    int[][] newRows = new int[maxRow][];
                    for (int i = 0; i < maxRow; ++i) {
                        newRows[i] = i < rowCount ? rows[i] : new int[cols];
                    }
                    rows = newRows;
                }
                rowBuffer.value = rows;
            } else if (cols < colCount) {
                int[][] newRows = new int[rowCount][];
                for (int i = 0; i < rowCount; ++i) {
                    int[] row;
                    if (i == 0) {
                        int[] firstRow = rows[0];
                        row = Arrays.copyOf(firstRow, colCount);
                    } else {
                        int[] existing = rows[i];
                        row = Arrays.copyOf(existing, colCount);
                    }
                    newRows[i] = row;
                }
                rows = newRows;
            }
        }

        // A mismatch normally costs 2, but counts as similar and costs 1 when firstIndex holds the
        // candidate char at some slot p and wordIndex[p] contains the query char. Both lookups are
        // binary searches, so firstIndex and every wordIndex row must be sorted ascending.
        char candidateChar = candidate.charAt(0);
        char firstQueryChar = queryChars[0];
        int firstQueryPos = Arrays.binarySearch(firstIndex, candidateChar);
        char[] firstQueryWords = firstQueryPos >= 0 ? wordIndex[firstQueryPos] : null;
        int rowMin = candidateChar == firstQueryChar ? 0 : 2;

        if (rowMin > 0 && firstQueryWords != null &&
                Arrays.binarySearch(firstQueryWords, firstQueryChar) >= 0) {
            rowMin--;
        }

        // Row 0 is written into rows[0]; rowMin tracks the smallest cell of the row for the early
        // exit below.
        int[] previousRow = rows[0];
        previousRow[0] = rowMin;
        int cost = rowMin;

        // diagonal equals 2*j, the value an empty-candidate row would hold at column j-1, so each
        // cell is the cheaper of an insertion from the left (+2) and a substitution from that
        // virtual row. For candidate "A..." against query "BA", row 0 becomes {2,2}: the lone 'A'
        // matches the query's 'A' after one insertion.
        for (int j = 1, diagonal = 2; j < colCount; ++j, diagonal += 2) {
            char queryChar = queryChars[j];
            int charCost = candidateChar == queryChar ? 0 : 2;
            int limit = diagonal + 4;
            cost = Math.min(cost + 2, diagonal + charCost);

            if (cost < limit) {
                if (charCost > 0 && firstQueryWords != null &&
                        Arrays.binarySearch(firstQueryWords, queryChar) >= 0) {
                    cost--;
                }
            } else {
                cost = limit;
            }

            previousRow[j] = cost;
            if (cost < rowMin) {
                rowMin = cost;
            }
        }

        // If the cheapest cell in row 0 already exceeds maxCost, the candidate is reported as too
        // far without computing the other rows.
        if (rowMin > maxCost) {
            return true;
        }

        // firstColumnCost is 2*i for row i; column 0 is set to that plus the cost of matching
        // candidate char i to the first query char, less 1 when the two are similar.
        int firstColumnCost = 2;
        int previousRowIndex = 0;
        int[] rowBeforePrevious = null;

        for (int i = 1; i < maxRow; ++i) {
            int[] row = rows[i];
            char dataChar = candidate.charAt(i);
            char leftQueryChar = queryChars[0];
            // The similar-char list is looked up once per candidate char and reused for every
            // column of the row.
            int firstDataPos = Arrays.binarySearch(firstIndex, dataChar);
            char[] firstDataWords = firstDataPos >= 0 ? wordIndex[firstDataPos] : null;
            int adjCost = dataChar == leftQueryChar ? 0 : 2;
            cost = firstColumnCost + adjCost;
            if (adjCost > 0 && firstDataWords != null &&
                    Arrays.binarySearch(firstDataWords, leftQueryChar) >= 0) {
                cost--;
            }

            row[0] = cost;
            int currentMin = cost;

            for (int j = 1; j < colCount; ++j) {
                char queryChar = queryChars[j];
                int charCost = dataChar == queryChar ? 0 : 2;
                // best starts as a deletion from the cell above; minCost is the cheaper of an
                // insertion from the left and a substitution from the upper-left cell. The 1-point
                // similar discount is applied only when minCost was already below best.
                int best = previousRow[j] + 2;
                int minCost = Math.min(cost + 2, previousRow[j - 1] + charCost);

                if (minCost < best) {
                    if (charCost > 0 && firstDataWords != null &&
                            Arrays.binarySearch(firstDataWords, queryChar) >= 0) {
                        minCost--;
                    }
                    best = minCost;
                }

                // Adjacent swap: the current candidate char equals the previous query char, and
                // the current query char equals the previous candidate char. For candidate "BA"
                // against query "AB", the swap at row 1, column 1 costs 0+2, so the pair scores 2
                // rather than 4.
                if (dataChar == leftQueryChar && queryChar == candidateChar) {
                    int transposeCost;
                    if (i > 1) {
                        if (j > 1) {
                            Intrinsics.checkNotNull(rowBeforePrevious);
                            transposeCost = rowBeforePrevious[j - 2];
                        } else {
                            // At column 1 the cell two rows up and two columns left lies in the
                            // virtual column -1, whose value is 2*(i-1).
                            transposeCost = previousRowIndex << 1;
                        }
                    } else {
                        // On row 1 the source lies in the virtual row above row 0: 2*(j-1) for j >
                        // 1, and 0 at the corner.
                        transposeCost = j > 1 ? (j - 1) << 1 : 0;
                    }
                    int transposeTotal = transposeCost + charCost;
                    if (transposeTotal < best) {
                        best = transposeTotal;
                    }
                }

                row[j] = best;
                if (best < currentMin) {
                    currentMin = best;
                }
                cost = best;
                leftQueryChar = queryChar;
            }

            // rowBeforePrevious becomes row i-1, which the next row needs for its swap lookup,
            // before previousRow moves on to this row.
            rowBeforePrevious = previousRow;
            // A row whose every cell exceeds maxCost ends the scoring early with a rejection.
            if (currentMin > maxCost) {
                return true;
            }
            firstColumnCost += 2;
            previousRowIndex = i;
            previousRow = row;
            // This row's char becomes the previous candidate char that the next row's swap test
            // compares against.
            candidateChar = dataChar;
        }

        // cost now holds the last cell of the last computed row, which is the distance between the
        // candidate prefix and the whole query; with maxRow 1 it is the final cell of row 0.
        return cost > maxCost;
    }

    /**
     * Budget in cost units, where a plain substitution costs 2: lengths 0–2 give 0, 3–4 give 1
     * (one similar-char slip), 5–9 give 2, 10–14 give 4, and 15 or more give 6. For length 12,
     * 12/5 is 2 and the shift doubles it to 4, because division binds tighter than the shift.
     */
    public static final int pickEditBudget(int length) {
        if (length >= 3) {
            if (length >= 5) {
                if (length >= 15) {
                    return 6;
                }
                return length / 5 << 1;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Splits a text column on '|' and returns only the non-empty parts in order, or null when the
     * column index is negative, the value is NULL or empty, or every part is empty. "A||B|" yields
     * {"A","B"}, while "A|B" returns the split array unchanged.
     */
    public static final String[] readSplitColumn(Cursor cursor, int column) {
        if (column >= 0 && !cursor.isNull(column)) {
            String value = cursor.getString(column);
            if (value == null || value.length() == 0) {
                return null;
            }
            String[] parts = (String[]) ((Collection) new Regex("\\|").split(value, 0))
                    .toArray(new String[0]);
            int len = parts.length;
            if (len <= 0) {
                return null;
            }
            int nonEmpty = 0;
            for (int i = 0; i < len; ++i) {
                String part = parts[i];
                if (part.length() > 0) {
                    if (i != nonEmpty) {
                        parts[nonEmpty] = part;
                    }
                    ++nonEmpty;
                }
            }
            if (nonEmpty == 0) {
                return null;
            }
            if (nonEmpty < len) {
                String[] trimmed = new String[nonEmpty];
                for (int i = 0; i < nonEmpty; ++i) {
                    trimmed[i] = parts[i];
                }
                return trimmed;
            }
            return parts;
        }
        return null;
    }

    /**
     * Runs each statement from schemaStatements, then closes and reopens the file at path
     * read-write (flags 0) before the next one. The passed db is closed once any statement runs,
     * so callers must continue with the returned handle; with no statements the same db comes
     * back.
     */
    public static final SQLiteDatabase reopenWithSchema(SQLiteDatabase db, String path) {
        String[] statements = (String[]) schemaStatements.getValue();
        for (String sql : statements) {
            db.execSQL(sql);
            db.close();
            db = SQLiteDatabase.openDatabase(path, null, 0);
        }
        return db;
    }

    /**
     * Classifies an error by its lowercased message text: "no such ", "closed", "read-only",
     * "readonly" or "malformed" count as recoverable, so "no such table: s" returns true. A null
     * message returns false. Locale.ROOT keeps lowercasing independent of the device language.
     */
    public static final boolean isRecoverableDbError(Throwable error) {
        String message = error.getMessage();
        if (message != null) {
            message = message.toLowerCase(Locale.ROOT);
        } else {
            message = null;
        }
        return message != null &&
                (StringsKt.contains(message, "no such ", false) ||
                 StringsKt.contains(message, "closed", false) ||
                 StringsKt.contains(message, "read-only", false) ||
                 StringsKt.contains(message, "readonly", false) ||
                 StringsKt.contains(message, "malformed", false));
    }

    /**
     * Adds to results the records whose key starts with queryUpper, then the records with a word
     * starting with queryUpper's first char whose key contains queryName, skipping ids already in
     * results. It returns how many this call added, stopping at 25 unless includeAll. exactFlag is
     * set when a prefix hit's key has exactly the query's length.
     */
    public static final int searchPrefix(SearchIndex index, String queryUpper, String queryName,
                                         ArrayList<PagedRecord> results, boolean includeAll,
                                         FlagHolder exactFlag) {
        char[] firstLetters = index.firstLetters;
        int queryUpperLen = queryUpper.length();
        char firstChar = queryUpper.charAt(0);

        List<PagedRecord> entries = index.entries;
        int firstCount = 0;

        // firstLetters is sorted by char code when the index is built, which is the order
        // Arrays.binarySearch needs; a negative result means no key starts with this char.
        int pos = Arrays.binarySearch(firstLetters, firstChar);
        if (pos >= 0) {
            int[] range = index.firstEntries[pos];
            int rangeLen = range.length;
            // range holds start/end pairs, so r advances by 2 and both ends are inclusive.
            label:
            for (int r = 0; r < rangeLen; r += 2) {
                int end = range[r + 1];
                for (int i = range[r]; i <= end; ++i) {
                    PagedRecord entry = entries.get(i);
                    String name = entry.key;
                    boolean matches = StringsKt.startsWith(name, queryUpper, false);
                    if (matches) {
                        // A prefix hit of equal length is the whole key, so the flag marks an
                        // exact match.
                        if (exactFlag != null && name.length() == queryUpperLen) {
                            exactFlag.flag = true;
                        }
                        results.add(entry);
                        // The labeled break leaves all pairs at once when the 25-hit cap is
                        // reached.
                        if (++firstCount >= 25 && !includeAll) {
                            break label;
                        }
                    }
                }
            }
        }

        // The word pass runs only while under the cap; wordEntries lists single positions in
        // ascending sorted order.
        if (includeAll || firstCount < 25) {
            int wordPos = Arrays.binarySearch(index.wordLetters, firstChar);
            if (wordPos >= 0) {
                int[] range = index.wordEntries[wordPos];
                int rangeLen = range.length;
                for (int r = 0; r < rangeLen; ++r) {
                    PagedRecord entry = entries.get(range[r]);
                    String name = entry.key;
                    // This pass looks for queryName anywhere in the key rather than queryUpper at
                    // its start.
                    if (StringsKt.contains(name, queryName, false)) {
                        // The id check runs against all of results, including prefix hits from
                        // above and anything the list held before the call, so a record appears
                        // once.
                        if (isIdAbsent(entry.id, results)) {
                            results.add(entry);
                            if (++firstCount >= 25 && !includeAll) {
                                return firstCount;
                            }
                        }
                    }
                }
            }
        }
        return firstCount;
    }

    /**
     * Searches synonyms: first those starting with queryUpper, then, for records with a synonym
     * word starting with the same char, those containing queryName. Hits go into t2, records
     * already in t1 are skipped, and the return value counts additions, capped at 25 unless
     * includeAll. exactFlag is set on an equal-length prefix match.
     */
    public static final int searchMatching(SearchIndex index, String queryUpper, String queryName,
                                           ArrayList<PagedRecord> t1, ArrayList<PagedRecord> t2,
                                           boolean includeAll, FlagHolder exactFlag) {
        int queryLen = queryUpper.length();
        char firstChar = queryUpper.charAt(0);
        List<PagedRecord> entries = index.entries;
        int firstCount = 0;

        int firstPos = Arrays.binarySearch(index.synFirstLetters, firstChar);
        if (firstPos >= 0) {
            // The map for this letter goes from sorted record position to that record's synonym
            // positions; keyAt walks positions in ascending, that is collator, order.
            SparseArray<int[]> entryMap = index.synFirstEntries.get(firstPos);
            int entryCount = entryMap.size();

            for (int i = 0; i < entryCount; ++i) {
                int pageIndex = entryMap.keyAt(i);
                int[] nameList = entryMap.valueAt(i);
                PagedRecord entry = entries.get(pageIndex);
                String[] synonyms = entry.synonyms;
                for (int j = 0, len = nameList.length; j < len; ++j) {
                    int nameIndex = nameList[j];
                    // A record appears in a synonym map only when it had synonyms at build time,
                    // so this check holds for an index built by buildIndex.
                    Intrinsics.checkNotNull(synonyms);
                    String synonym = synonyms[nameIndex];
                    if (StringsKt.startsWith(synonym, queryUpper, false)) {
                        if (exactFlag != null && synonym.length() == queryLen) {
                            exactFlag.flag = true;
                        }
                        // exactFlag can be set even when the record is then skipped because t1
                        // already has it; firstCount grows only on real additions.
                        if (isIdAbsent(entry.id, t1)) {
                            t2.add(entry);
                            ++firstCount;
                        }
                        // Only the first matching synonym of a record is considered, so a record
                        // is added at most once per pass.
                        break;
                    }
                }
                // The cap is checked after each record, not after each synonym.
                if (!includeAll && firstCount >= 25) {
                    break;
                }
            }
        }

        if (includeAll || firstCount < 25) {
            int secondPos = Arrays.binarySearch(index.synWordLetters, firstChar);
            if (secondPos >= 0) {
                SparseArray<int[]> synMap = index.synWordEntries.get(secondPos);
                int synCount = synMap.size();

                for (int i = 0; i < synCount; ++i) {
                    int pageIndex = synMap.keyAt(i);
                    int[] nameListArr = synMap.valueAt(i);
                    PagedRecord entry = entries.get(pageIndex);
                    String[] synonyms = entry.synonyms;
                    for (int j = 0, len = nameListArr.length; j < len; ++j) {
                        int nameIndex = nameListArr[j];
                        Intrinsics.checkNotNull(synonyms);
                        String synonym = synonyms[nameIndex];
                        if (StringsKt.contains(synonym, queryName, false)) {
                            long id = entry.id;
                            // Checking t2 as well keeps records added by the first pass from being
                            // added a second time.
                            if (isIdAbsent(id, t1) && isIdAbsent(id, t2)) {
                                t2.add(entry);
                                ++firstCount;
                            }
                            break;
                        }
                    }
                    if (!includeAll && firstCount >= 25) {
                        return firstCount;
                    }
                }
            }
        }
        return firstCount;
    }

    /**
     * Trims list so that offset plus its entries fits within 25, and returns the entries kept.
     * With offset 20 and total 10, entries 5 to 9 are cleared and 5 is returned. With offset 30
     * and total 3, the list is cleared and -5 is returned. Up to 25 in all, total is returned and
     * nothing changes. subList needs the list to hold at least total elements.
     */
    public static final int truncateToLimit(ArrayList<?> list, int total, int offset) {
        int remain = 25 - offset;
        if (total + offset > 25) {
            if (remain > 0) {
                list.subList(remain, total).clear();
            } else if (total > 0) {
                list.clear();
            }
            return remain;
        }
        return total;
    }

    /**
     * Copies asset db/<assetId> into a temp file outPath + ".tmp",
     * then renames it to outFile. Returns 1 when the rename succeeds and -1 when it fails or any
     * other error is recorded. Returns 0 on FileNotFoundException, meaning the asset is missing or
     * the temp file cannot be opened. The temp file is deleted on every path.
     */
    public static final int copyDatabaseFromAssets(Context context, int assetId, File outFile) {
        InputStream input = null;
        FileOutputStream output = null;
        Throwable loadError = null;

        String outPath = outFile.getAbsolutePath();
        // The asset is written to a sibling ".tmp" file first, so outFile is replaced only through
        // the rename at the end.
        String tempPath = outPath + ".tmp";
        File tempFile = new File(tempPath);

        try {
            File journalFile = new File(outPath + "-journal");
            AssetManager assets = context.getAssets();
            String assetPath = "db/" + assetId;

            // A leftover "-journal" beside the target is deleted before copying, so SQLite does
            // not pair an old rollback journal with the new file; a failed delete is tried once
            // more.
            if (journalFile.exists() && !journalFile.delete()) {
                journalFile.delete();
            }

            // The asset path is "db/" followed by the numeric id; a missing asset throws
            // FileNotFoundException, which maps to the 0 return.
            input = assets.open(assetPath, AssetManager.ACCESS_BUFFER);
            output = new FileOutputStream(tempPath, false);
            byte[] buffer = new byte[10240];
            // currentInput is the stream the copy reads, while input is the one the finally block
            // closes; a reopen updates both, so the replaced stream is not leaked.
            InputStream currentInput = input;

            // When ALWAYS_ON_A is set, the asset is read once to measure it, then rewound with
            // mark/reset or reopened. FreeSpaceChecker.makeRoom then receives twice its size. Example: a
            // 3 MB asset passes 6 MB. The cast to long before the shift keeps the doubled value
            // from overflowing int.
            if (DeviceConstants.ALWAYS_ON_A) {
                // Not every asset stream supports mark/reset; without it the asset is closed and
                // opened again to start over.
                boolean supportsMark = input.markSupported();
                // Measure the asset first; if any step fails the stream is rewound and copied as is.
                boolean rewind = true;
                try {
                    if (supportsMark) {
                        input.mark(0);
                    }
                    int totalBytes = 0;
                    while (true) {
                        // This pass only counts bytes, and its data is discarded.
                        int bytesRead = input.read(buffer);
                        if (bytesRead < 0) {
                            break;
                        }
                        if (bytesRead > 0) {
                            totalBytes += bytesRead;
                        }
                    }
                    // The stream must be back at the first byte before the real copy, either by
                    // reset or by a fresh open.
                    if (supportsMark) {
                        input.reset();
                    } else {
                        IoUtils.closeQuietly(input);
                        input = currentInput = assets.open(assetPath, AssetManager.ACCESS_BUFFER);
                    }
                    // An empty asset skips FreeSpaceChecker.makeRoom entirely.
                    if (totalBytes > 0) {
                        // loadError holds what FreeSpaceChecker returned. It is used only when
                        // reporting a later failure.
                        loadError = FreeSpaceChecker.makeRoom(context, tempFile, (long) totalBytes << 1);
                    }
                    rewind = false;
                } catch (Throwable ignored) {
                    // fall through to a fresh pass over the asset
                }

                // Any failure during measuring lands here: the stream is rewound again, and
                // loadError is cleared so a partial result is not reported later.
                if (rewind) {
                    if (supportsMark) {
                        currentInput.reset();
                    } else {
                        IoUtils.closeQuietly(currentInput);
                        input = currentInput = assets.open(assetPath, AssetManager.ACCESS_BUFFER);
                    }
                    loadError = null;
                }
            }

            // Main copy, 10 KB at a time; a read of 0 bytes writes nothing and reads again, and
            // only -1 ends the loop.
            while (true) {
                int bytesRead = currentInput.read(buffer);
                if (bytesRead < 0) {
                    break;
                }
                if (bytesRead > 0) {
                    output.write(buffer, 0, bytesRead);
                }
            }

            // The output is flushed and closed before the rename so all bytes are in the temp
            // file, and it is nulled so the finally block does not close it twice.
            output.flush();
            output.close();
            output = null;

            input.close();
            input = null;

            // The result is 1 when the temp file becomes outFile and -1 when renameTo reports
            // failure; the finally block still runs first.
            int result = tempFile.renameTo(outFile) ? 1 : -1;
            return result;
        } catch (FileNotFoundException e) {
            // Covers a missing asset and a temp file that cannot be opened; nothing is recorded
            // for this case.
            return 0;
        } catch (Throwable t) {
            String description = "copy db from assets " + assetId;
            Throwable reported = loadError;
            // loadError is reported instead of t only when t has no cause and loadError exists and
            // has one; otherwise t is wrapped with the asset id in the message.
            if (t.getCause() != null || reported == null || reported.getCause() == null) {
                reported = t;
            }
            AppUtils.recordException(new Throwable(description, reported));
            return -1;
        } finally {
            // Both streams are closed here on every path, including after an exception mid-copy.
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            // After a successful rename the temp file no longer exists, so cleanup deletes only
            // what a failed copy or rename left behind, with one retry.
            if (tempFile.exists() && !tempFile.delete()) {
                tempFile.delete();
            }
        }
    }
}
