/*
 * Builds packed numeric sort keys for Order items from three ranges taken across a group: a count
 * value, the price and the timestamp. placeItems first derives the target's count from its stale
 * state or its distance to a point parsed from its text fields, then widens the ranges with the
 * other items, keys every item and returns a copy with the target inserted in order. layoutAll
 * keys the first count items of a list and sorts the list, while layoutRange builds price-and-time
 * keys inline and sorts a slice. All three write defaultCount, availableCount or sortKey on the
 * Order objects they receive.
 */
package app.model;

import app.ui4.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import geo.GeoPoint2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public abstract class OrderSortKeys {

    public static final Order[] EMPTY_TRACKS = new Order[0];
    /**
     * Used by layoutRange to sort a slice after it has stored each item's key in sortKey.
     */
    public static final Comparator<Order> TRACK_ORDER = Order::compareBySortKey;
    public static final PermissionState[] EMPTY_KEYS = new PermissionState[0];

    /**
     * Computes the sort keys of {@code target} and {@code others} and returns a new array
     * with {@code target} inserted before the first item it sorts ahead of.
     */
    public static final synchronized Order[] placeItems(
            Order target, Order[] others,
            double lat, double lon, int vlocal, boolean preferTrain) {
        // The preferred anchor is the last point parsed from epTo; parsed points are cached in
        // cachedNotes, so the text is parsed again only while that cache is null or empty.
        String note2 = target.epTo;
        GeoPoint2 anchor;
        if (note2 != null && note2.length() != 0) {
            GeoPoint2[] points = target.cachedNotes;
            if (points == null || points.length == 0) {
                points = AppUtils.parsePoints(note2);
                target.cachedNotes = points;
            }
            if (points.length != 0) {
                anchor = points[points.length - 1];
            } else {
                anchor = null;
            }
        } else {
            anchor = null;
        }
        String addr = target.ep;
        String msg = target.epPoints;
        // Without an epTo point, the first point of ep is tried and then the first point of
        // epPoints, which overrides ep when both parse.
        if (anchor == null) {
            if (addr != null && addr.length() != 0) {
                GeoPoint2[] tokens = target.cachedHints;
                if (tokens == null || tokens.length == 0) {
                    tokens = AppUtils.parsePoints(addr);
                    target.cachedHints = tokens;
                }
                if (tokens.length != 0) {
                    anchor = tokens[0];
                }
            }
            if (msg != null && msg.length() != 0) {
                GeoPoint2[] second = target.cachedBadges;
                if (second == null || second.length == 0) {
                    second = AppUtils.parsePoints(msg);
                    target.cachedBadges = second;
                }
                if (second.length != 0) {
                    anchor = second[0];
                }
            }
        }
        // With a timestamp, stale <= 0 gives 2, stale 1 adds one to the caller's value and any
        // other value gives -2. Without a timestamp or an anchor, stale <= 0 gives 1, stale 1
        // keeps the caller's value and any other value gives -1. Otherwise the distance is used
        // with a floor of 1, so a distance of 0.4 truncates to 0 and becomes 1. A negative result
        // marks the item unavailable.
        if (target.timestamp != 0L) {
            int sq = target.stale;
            if (sq <= 0) {
                vlocal = 2;
            } else if (sq == 1) {
                vlocal++;
            } else {
                vlocal = -2;
            }
        } else if (anchor == null) {
            int sq2 = target.stale;
            if (sq2 <= 0) {
                vlocal = 1;
            } else if (sq2 != 1) {
                vlocal = -1;
            }
        } else {
            vlocal = Math.max(1, (int) app.AppUtils.distanceBetween(lat, lon, anchor.latitude(), anchor.longitude()));
        }
        target.defaultCount = vlocal;
        // Cleared so that later scans, which read availableCount and fall back to defaultCount
        // when it is <= 0, use the value just derived.
        target.availableCount = 0;
        if (others != null && others.length != 0) {
            boolean unavail = vlocal < 0;
            // The ranges are seeded from the target: its price clamped to at least 0, its
            // timestamp, and vlocal as both the minimum and the running maximum count.
            int minPriority = Math.max(0, target.price);
            long maxTime = target.timestamp;
            int minCount = vlocal;
            long minTime = maxTime;
            int maxPriority = minPriority;
            int lastCount = minCount;
            for (Order other : others) {
                lastCount = other.availableCount;
                if (lastCount <= 0) {
                    lastCount = other.defaultCount;
                }
                if (lastCount > 0) {
                    // A seed <= 0 counts as unset, so the first positive count replaces it. For a
                    // target at -1 with others at 5 and 3, minCount becomes 3 and vlocal becomes
                    // 5, so countRange is 2 and, with the unavailable target, varr is 5.
                    if (minCount <= 0 || lastCount < minCount) {
                        minCount = lastCount;
                    }
                    if (vlocal <= 0 || lastCount > vlocal) {
                        vlocal = lastCount;
                    }
                } else if (lastCount < 0) {
                    unavail = true;
                }
                int priority = other.price;
                // Zero prices and zero timestamps are skipped, and a zero minimum means that no
                // value has been seen yet.
                if (priority > 0) {
                    if (minPriority == 0 || priority < minPriority) {
                        minPriority = priority;
                    }
                    if (priority > maxPriority) {
                        maxPriority = priority;
                    }
                }
                long time = other.timestamp;
                if (time != 0L) {
                    if (minTime == 0L || time < minTime) {
                        minTime = time;
                    }
                    if (maxTime == 0L || time > maxTime) {
                        maxTime = time;
                    }
                }
            }
            // The floor of 1 keeps each range nonzero even when all items share one value.
            int countRange = Math.max(1, vlocal - minCount);
            // unavailable items need extra room below the available ones
            int varr = unavail ? countRange + 3 : countRange;
            int varr2 = Math.max(1, maxPriority - minPriority);
            long tarr = Math.max(1L, maxTime - minTime);
            int pbits = AppUtils.bitsNeeded(varr);
            int qbits = AppUtils.bitsNeeded(varr2);
            int tbits = AppUtils.bitsNeededLong(tarr);
            int total = qbits + tbits;
            int rbits = pbits + total;
            int rmax;
            long tmax3;
            int pmax;
            // shrink the fields so that the packed key fits into 59 bits
            if (rbits > 59) {
                // For example, with pbits 4, qbits 10 and tbits 56, rbits is 70 and ratio is about
                // 1.186, so pbits becomes 3, qbits 8 and time takes the remaining 48 bits. Each
                // non-empty field keeps at least one bit, and the maxima become the largest values
                // the shrunk fields hold.
                double ratio = rbits / 59.0;
                if (pbits > 0) {
                    pbits = Math.max(1, (int) (pbits / ratio));
                }
                if (qbits > 0) {
                    qbits = Math.max(1, (int) (qbits / ratio));
                }
                if (tbits > 0) {
                    tbits = 59 - pbits - qbits;
                }
                rmax = (1 << pbits) - 1;
                pmax = (1 << qbits) - 1;
                // total is recomputed as the price and time widths only when it was nonzero
                // before.
                total = total > 0 ? qbits + tbits : total;
                tmax3 = (1L << tbits) - 1L;
            } else {
                rmax = varr;
                pmax = varr2;
                tmax3 = tarr;
            }
            // The target is keyed with the same parameters as the others, so its key compares with
            // theirs.
            target.computeSortKey(minCount, varr, rmax, total, minPriority, varr2, pmax, tbits, minTime, tarr, tmax3, preferTrain);
            int length = others.length;
            for (int nIndex = 0; nIndex < length; nIndex++) {
                Order track = others[nIndex];
                // Items with flag bit 0 set get a short key built only from time and price.
                if ((track.flags & 1L) == 0L) {
                    track.computeSortKey(minCount, varr, rmax, total, minPriority, varr2, pmax, tbits, minTime, tarr, tmax3, preferTrain);
                } else {
                    track.computeSortKeyShort(minTime, tarr, tmax3, qbits, minPriority, varr2, pmax);
                }
                // At the first item the target sorts ahead of, the copy shifts the rest right by
                // one. For three others and nIndex 1, the result is [o0, target, o1, o2].
                if (target.compareBySortKey(track) < 0) {
                    length++;
                    Order[] result = new Order[length];
                    for (int index2 = 0; index2 < length; index2++) {
                        result[index2] = index2 < nIndex ? others[index2] : index2 == nIndex ? target : others[index2 - 1];
                    }
                    return result;
                }
            }
            // When the target sorts ahead of none, it is appended last.
            int size = length + 1;
            Order[] result2 = new Order[size];
            for (int i3 = 0; i3 < size; i3++) {
                result2[i3] = i3 < length ? others[i3] : target;
            }
            return result2;
        }
        // For null or empty others, no sort key is computed; only the count fields of the target
        // are set.
        return new Order[]{target};
    }

    /**
     * Scans from the last step down to index 1 and returns the first step whose integer value
     * divided by 1000 is <= value, otherwise steps[0]. For steps {100, 2000, 5000} and value 3:
     * 5000/1000 is 5, which exceeds 3, and 2000/1000 is 2, so 2000 is returned. A zero value
     * returns steps[0] directly.
     */
    public static final int pickStep(int value, int[] steps) {
        if (value == 0) {
            return steps[0];
        }
        int n = steps.length;
        if (n <= 0) {
            return 0;
        }
        for (int i = n - 1; i > 0; i--) {
            int s = steps[i];
            if (value >= s / 1000) {
                return s;
            }
        }
        return steps[0];
    }

    /** Computes the sort keys of the first {@code count} tracks and sorts the list. */
    public static final synchronized void layoutAll(int count, ArrayList tracks, boolean preferTrain) {
        // Unlike placeItems, the ranges start with no seed, and zero means unset for every bound.
        long maxTime = 0L;
        long minTime = 0L;
        int maxCount = 0;
        boolean unavail = false;
        int maxPriority = 0;
        int minPriority = 0;
        int minCount = 0;
        for (int i2 = 0; i2 < count; i2++) {
            Order track = (Order) tracks.get(i2);
            int vc = track.availableCount;
            if (vc <= 0) {
                vc = track.defaultCount;
            }
            if (vc > 0) {
                if (minCount == 0 || minCount > vc) {
                    minCount = vc;
                }
                if (maxCount == 0 || maxCount < vc) {
                    maxCount = vc;
                }
            } else if (vc < 0) {
                unavail = true;
            }
            int priority = track.price;
            if (priority > 0) {
                if (minPriority == 0 || minPriority > priority) {
                    minPriority = priority;
                }
                if (maxPriority == 0 || maxPriority < priority) {
                    maxPriority = priority;
                }
            }
            long time = track.timestamp;
            if (time != 0L) {
                if (minTime == 0L || minTime > time) {
                    minTime = time;
                }
                if (maxTime == 0L || maxTime < time) {
                    maxTime = time;
                }
            }
        }
        // The unavailable bonus of 3 and the 59-bit shrinking match placeItems, so keys from both
        // methods use the same layout.
        int varr = Math.max(1, maxCount - minCount);
        if (unavail) {
            varr += 3;
        }
        int varr2 = Math.max(1, maxPriority - minPriority);
        long tarr = Math.max(1L, maxTime - minTime);
        int pbits = AppUtils.bitsNeeded(varr);
        int qbits = AppUtils.bitsNeeded(varr2);
        int tbits = AppUtils.bitsNeededLong(tarr);
        int total = qbits + tbits;
        int rbits = pbits + total;
        int rmax;
        int pmax;
        long tmax;
        // shrink the fields so that the packed key fits into 59 bits
        if (rbits > 59) {
            double ratio = rbits / 59.0;
            if (pbits > 0) {
                pbits = Math.max(1, (int) (pbits / ratio));
            }
            if (qbits > 0) {
                qbits = Math.max(1, (int) (qbits / ratio));
            }
            if (tbits > 0) {
                tbits = 59 - pbits - qbits;
            }
            rmax = (1 << pbits) - 1;
            pmax = (1 << qbits) - 1;
            total = total > 0 ? qbits + tbits : total;
            tmax = (1L << tbits) - 1L;
        } else {
            rmax = varr;
            pmax = varr2;
            tmax = tarr;
        }
        // Only the first count items receive new keys, but the sort below reorders the whole list
        // by Order's natural ordering.
        for (int k = 0; k < count; k++) {
            Order track = (Order) tracks.get(k);
            if ((track.flags & 1L) == 0L) {
                track.computeSortKey(minCount, varr, rmax, total, minPriority, varr2, pmax, tbits, minTime, tarr, tmax, preferTrain);
            } else {
                track.computeSortKeyShort(minTime, tarr, tmax, qbits, minPriority, varr2, pmax);
            }
        }
        // Throws when tracks is null, even when count is 0.
        Intrinsics.checkNotNull(tracks, "<this>");
        if (tracks.size() > 1) {
            Collections.sort(tracks);
        }
    }

    /** Computes the range sort keys of {@code tracks[from..to)} and sorts that range. */
    public static final void layoutRange(Order[] tracks, int from, int to) {
        // Only the price and time ranges are collected here; count values play no part in these
        // keys.
        int maxPriority = 0;
        int minPriority = 0;
        long maxTime = 0L;
        long minTime = 0L;
        for (int i = from; i < to; i++) {
            Order track = tracks[i];
            int priority = track.price;
            if (priority > 0) {
                if (minPriority == 0 || priority < minPriority) {
                    minPriority = priority;
                }
                if (maxPriority == 0 || priority > maxPriority) {
                    maxPriority = priority;
                }
            }
            long tt = track.timestamp;
            if (tt != 0L) {
                if (minTime == 0L || tt < minTime) {
                    minTime = tt;
                }
                if (maxTime == 0L || tt > maxTime) {
                    maxTime = tt;
                }
            }
        }
        int varr = Math.max(1, maxPriority - minPriority);
        long tarr = Math.max(1L, maxTime - minTime);
        int qbits = AppUtils.bitsNeeded(varr);
        int tbits = AppUtils.bitsNeededLong(tarr);
        int total = qbits + tbits;
        long tarr2;
        int pmax;
        // When the two widths exceed 61 bits, the price width is scaled by total/59. The time
        // limit becomes 2^(61 - qbits) - 1 when tbits is nonzero and 0 otherwise.
        if (total > 61) {
            double ratio = total / 59.0;
            if (qbits > 0) {
                qbits = Math.max(1, (int) (qbits / ratio));
            }
            pmax = (1 << qbits) - 1;
            tarr2 = (1L << (tbits > 0 ? 61 - qbits : tbits)) - 1L;
        } else {
            pmax = varr;
            tarr2 = tarr;
        }
        for (int j = from; j < to; j++) {
            Order track2 = tracks[j];
            long plimit = pmax;
            long flags = track2.flags;
            long rval;
            // Key layout: bit 62 is set for items with flag bit 0, bit 61 is set for items without
            // the 0x4000000 flag, the time offset sits above the low qbits, and the price offset
            // fills those low bits.
            if ((flags & 1L) == 0L) {
                rval = 0L;
            } else {
                rval = 0x4000000000000000L;
            }
            long hidden = flags & 0x4000000L;
            if (hidden == 0L) {
                rval |= 0x2000000000000000L;
            }
            long tt2 = track2.timestamp;
            // Flagged items and zero timestamps contribute no time part.
            if (hidden == 0L && tt2 != 0L) {
                long t3 = tt2 - minTime;
                if (t3 > 0L) {
                    // compress the time offset when it does not fit its field
                    if (tarr > tarr2) {
                        // Offsets are compressed by a square root relative to the limit. With a
                        // limit of 1000, an offset of 250 gives sqrt(0.25) × 1000 = 500, and any
                        // offset >= 1000 is clamped to 1000.
                        double limit = tarr2;
                        double ratio2 = t3 / limit;
                        if (ratio2 >= 1.0) {
                            t3 = tarr2;
                        } else {
                            t3 = (long) (Math.sqrt(ratio2) * limit);
                        }
                    }
                    rval |= t3 << qbits;
                }
            }
            // An item at the minimum price adds nothing. When the range exceeds the field, the
            // offset is square-root scaled: with varr 400, a limit of 255 and an offset of 100, it
            // gives 0.5 × 255 = 127. A ratio >= 1 keeps the full limit. Otherwise the raw offset
            // is used, capped at the limit.
            int vtarr = track2.price - minPriority;
            if (vtarr > 0) {
                if (varr > plimit) {
                    double ratio3 = (double) vtarr / varr;
                    if (!(ratio3 >= 1.0)) {
                        plimit = (long) (Math.sqrt(ratio3) * plimit);
                    }
                } else {
                    long offset = vtarr;
                    if (offset <= plimit) {
                        plimit = offset;
                    }
                }
                rval |= plimit;
            }
            track2.sortKey = rval;
        }
        // Only the [from, to) slice is sorted; entries outside it keep their positions.
        Arrays.sort(tracks, from, to, TRACK_ORDER);
    }
}
