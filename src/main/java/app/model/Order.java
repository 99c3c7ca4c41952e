/*
 * Holds one ride order as Gson parses it on top of OrderItem, adds Parcel support, and derives
 * display text and a ranking key from it. A caller first sets sortKey through computeSortKey or
 * computeSortKeyShort, and compareTo then orders lists by that key. getOptionsText and
 * getOptionsTextMultiline turn addPrices and App.addPriceKinds into text. They cache results in
 * transient fields, keyed by the current App.emptyText value and by index. Transient fields never
 * come from JSON; some still travel through the Parcel, while the caches and sortKey start empty
 * or zero after unparcelling.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.App;

import com.google.gson.annotations.SerializedName;

import geo.GeoPoint2;
import app.sound.ParcelCreator;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Order extends OrderItem implements Comparable {
	static {
		new OrderCompanion(null);
	}

	public static final Parcelable.Creator<Order> CREATOR =
			new ParcelCreator(21);

	/**
	 * A shared zero-length array, so callers needing an empty result need not allocate one.
	 */
	public static final Order[] EMPTY2 = new Order[0];

	@SerializedName(value="length")
	public int length;
	@SerializedName(value="my_price")
	public int myPrice;
	@SerializedName(value="max_price")
	public int maxPrice;
	@SerializedName(value="ep")
	public String ep;
	@SerializedName(value="ep_to")
	public String epTo;
	@SerializedName(value="ep_points")
	public String epPoints;
	@SerializedName(value="percent")
	public int[] percent;
	@SerializedName(value="bonus")
	public int bonus;
	@SerializedName(value="stale")
	public int stale;
	/**
	 * Transient, so never read from JSON, but parcelled. When positive, it is the rate that
	 * computeSortKey scores.
	 */
	public transient int availableCount;
	public transient int pendingCount;
	// Route bookkeeping of RouteBatchHandler: the route's name and when its time was fixed (0 = not yet).
	public transient String name;
	public transient long timeMs;
	@SerializedName(value="tariff")
	public TariffResponse tariff;
	@SerializedName(value="markup")
	public Markup markup;
	@SerializedName(value="options")
	public OptionItem[] options;
	@SerializedName(value="disabled_id")
	public int disabledId;
	public transient String note;
	public transient DisabledMessage extraLink;
	/** The step the order is at when the server names one (ARRIVED, DOING, COMPLETED, CANCELLED). */
	@SerializedName(value="status")
	public String status;
	@SerializedName(value="description")
	public String description;
	@SerializedName(value="short_description")
	public String shortDescription;
	@SerializedName(value="desc_text_color")
	public int descTextColor;
	@SerializedName(value="desc_text_color_night")
	public int descTextColorNight;
	@SerializedName(value="desc_bg_color")
	public int descBgColor;
	@SerializedName(value="desc_bg_color_night")
	public int descBgColorNight;
	/**
	 * Fallback rate for computeSortKey when availableCount is zero or negative.
	 */
	public transient int defaultCount;
	public transient long cachedTime;
	public transient long createdAt;
	/**
	 * Written only by computeSortKey and computeSortKeyShort and read by compareBySortKey. It is
	 * not parcelled, so it is 0 until one of them runs again.
	 */
	public transient long sortKey;
	public transient String cachedText;
	/**
	 * Records the App.emptyText value that cachedText and cachedTextByIndex were built with. A
	 * different value makes getOptionsText discard them.
	 */
	public transient String cachedKey;
	public transient android.util.SparseArray cachedTextLists;
	public transient android.util.SparseArray cachedTextByIndex;
	public transient String cachedFullText;
	public transient String cachedFullKey;
	public transient android.util.SparseArray cachedFullLists;
	public transient android.util.SparseArray cachedFullByIndex;
	public transient volatile GeoPoint2[] cachedHints;
	public transient volatile GeoPoint2[] cachedNotes;
	public transient volatile GeoPoint2[] cachedTips;
	public transient volatile GeoPoint2[] cachedBadges;
	// The route's stops as shown on the map (one marker each); null until known.
	public transient volatile GeoPoint2[] stops;

	public Order() {
		super();
	}

	/**
	 * Reads OrderItem's part first, then this class's fields in exactly the sequence writeToParcel
	 * writes them. Adding a field means placing it at the same point on both sides.
	 */
	public Order(Parcel in) {
		super(in);
		this.length = in.readInt();
		this.myPrice = in.readInt();
		this.maxPrice = in.readInt();
		this.ep = in.readString();
		this.epTo = in.readString();
		this.epPoints = in.readString();
		this.percent = in.createIntArray();
		this.bonus = in.readInt();
		this.stale = in.readInt();
		this.availableCount = in.readInt();
		this.pendingCount = in.readInt();
		// Nested Parcelables (tariff, markup, extraLink) are read with this class's loader so
		// their classes can be found.
		java.lang.ClassLoader loader = getClass().getClassLoader();
		this.tariff = (TariffResponse) in.readParcelable(loader);
		this.markup = (Markup) in.readParcelable(loader);
		this.options = (OptionItem[]) in.createTypedArray(OptionItem.CREATOR);
		this.disabledId = in.readInt();
		this.note = in.readString();
		this.extraLink = (DisabledMessage) in.readParcelable(loader);
		this.status = in.readString();
		this.description = in.readString();
		this.shortDescription = in.readString();
		this.descTextColor = in.readInt();
		this.descTextColorNight = in.readInt();
		this.descBgColor = in.readInt();
		this.descBgColorNight = in.readInt();
	}

	@Override
	public final int compareTo(Object other) {
		// The cast fails with ClassCastException if compared with a non-Order.
		return compareBySortKey((Order) other);
	}

	// Higher sort keys come first; equal keys are ordered by hash code
	public final int compareBySortKey(Order other) {
		// Intrinsics.areEqual uses equals, so 0 is returned only when equals holds.
		if (Intrinsics.areEqual(other, this)) return 0;
		long otherKey = other.sortKey;
		long mine = this.sortKey;
		if (otherKey == mine) {
			// Ties on sortKey are broken by hash code, so two distinct orders with equal keys
			// still get a fixed relative place.
			return this.hashCode() < other.hashCode() ? -1 : 1;
		}
		// Example: this key 5 and other key 3 returns 1, and this key 3 and other key 5 returns
		// -1, so an ascending sort places smaller keys first.
		return otherKey > mine ? -1 : 1;
	}

	/**
	 * The route line of the order dialog: the districts (area) of the points, joined by " → ",
	 * with no coloured spans yet (second is an empty list of IndexedValue). first is null when no
	 * point names a district. flags is the caller's variant of the line (3, or 0 when the bonus is
	 * dropped); the plain line is the same for both.
	 */
	public final android.util.Pair<CharSequence, List<IndexedValue>> formatRoute(int flags) {
		StringBuilder route = new StringBuilder();
		if (points != null) {
			for (AreaEntity point : points) {
				// Points with a null or empty area are skipped, so no arrow appears for them. For
				// example, areas "A", null and "B" give "A → B".
				if (point == null || point.area == null || point.area.length() == 0) continue;
				if (route.length() != 0) route.append(" \u2192 ");
				route.append(point.area);
			}
		}
		// An empty list is returned rather than null, so callers can iterate it without a check.
		return new android.util.Pair<>(route.length() == 0 ? null : route.toString(), new ArrayList<IndexedValue>());
	}

	/**
	 * Builds the one-line options text for a given index and returns it paired with the list
	 * filled by AppUtils.appendFieldInfo. Index 0 uses cachedText, and other indexes use
	 * cachedTextByIndex. A cached non-null string, even "", is returned without rebuilding.
	 */
	public final android.util.Pair<String, List<String>> getOptionsText(int index) {
		String empty =App.emptyText;
		android.util.SparseArray lists = cachedTextLists;
		String result = null;
		List<String> fieldList = null;
		android.util.SparseArray keyed;
		if (Intrinsics.areEqual(empty, cachedKey)) {
			if (index == 0) {
				result = cachedText;
				keyed = null;
			} else {
				keyed = cachedTextByIndex;
				if (keyed == null) {
					keyed = new android.util.SparseArray();
					cachedTextByIndex = keyed;
				} else {
					result = (String) keyed.get(index);
				}
			}
			if (lists != null) {
				fieldList = (List<String>) lists.get(index);
			}
		} else {
			// App.emptyText changed since the last build, so every cached text and list is dropped
			// before rebuilding under the new value.
			if (lists != null) {
				int n = lists.size();
				if (n > 0) lists.clear();
			}
			cachedKey = empty;
			cachedText = null;
			android.util.SparseArray ba = cachedTextByIndex;
			if (ba == null) {
				ba = new android.util.SparseArray();
				cachedTextByIndex = ba;
			} else {
				int n = ba.size();
				if (n > 0) ba.clear();
			}
			keyed = ba;
			fieldList = null;
		}

		// When the text is rebuilt, the list is cleared first so old entries are not kept
		// alongside new ones.
		if (result == null) {
			if (fieldList == null || fieldList.isEmpty())
				;
			else
				fieldList.clear();
			String comment = this.comment;

			int[] mods = this.addPrices;
			FieldInfo[] bytes = App.addPriceKinds;
			// With no price additions or no known kinds, the text is just the comment, or "" when
			// the comment is null.
			if (mods == null || mods.length == 0 || bytes == null || bytes.length == 0) {
				result = comment != null ? comment : "";
			} else {
				int mlen = mods.length;
				StringBuilder sb = null;
				for (FieldInfo b : bytes) {
					if (b == null) continue;
					String name = b.name;
					int[] excl = b.excludedIds;
					if (name == null || name.length() == 0) continue;
					// For a nonzero index, a kind that lists that index in excludedIds is left
					// out. Index 0 never excludes any kind.
					if (index != 0 && excl != null && excl.length != 0
							&& kotlin.collections.ArraysKt.indexOf(excl, index) >= 0)
						continue;
					int typeCode = b.code;
					for (int i = 0; i < mlen; i++) {
						int mod = mods[i];
						// Each addPrices entry packs the kind code in its last two decimal digits
						// and an amount above them. For example, 1503 matches code 3 and passes 15
						// to appendFieldInfo. Only the first matching entry per kind is used,
						// because of the break.
						if (typeCode != mod % 100) continue;
						if (sb != null) {
							sb.append(' ');
						} else {
							// Reuses the shared OrderItem.scratch builder, reset to empty. The
							// text is copied out by toString before the method returns.
							sb = OrderItem.scratch;
							sb.setLength(0);
						}
						if (fieldList == null) {
							fieldList = new ArrayList();
							if (lists == null) {
								lists = new android.util.SparseArray();
								cachedTextLists = lists;
							}
							lists.put(index, fieldList);
						}
						// The list is created and stored under the index only once a matching
						// entry exists. If nothing matches, fieldList stays null.
						app.AppUtils.appendFieldInfo(b, name, mod / 100, sb, true, false, empty, fieldList);
						break;
					}
				}
				if (sb != null) {
					if (comment != null && comment.length() != 0) {
						// Figure spaces around the bullet separate the price parts from the
						// comment. For example, parts "A B" and comment "c" give "A B • c".
						sb.append("\u2007•\u2007");
						sb.append(comment);
						result = sb.toString();
					} else result = sb.toString();
				} else {
					result = comment != null ? comment : "";
				}
			}
			// Index 0 stores into cachedText; other indexes store into the SparseArray slot for
			// that index.
			if (keyed == null) {
				cachedText = result;
			} else {
				keyed.put(index, result);
			}
		}
		return new android.util.Pair<>(result, fieldList);
	}

	/**
	 * Same caching and matching as getOptionsText, but the parts are separated by line breaks and
	 * the comment comes first on its own line. appendFieldInfo is called with its multiline
	 * argument set to true. Results cache in the cachedFull fields, separately from the one-line
	 * text.
	 */
	public final android.util.Pair<String, List<String>> getOptionsTextMultiline(int index) {
		String empty = App.emptyText;
		android.util.SparseArray lists = cachedFullLists;
		String result = null;
		List<String> fieldList = null;
		android.util.SparseArray ba3;
		android.util.SparseArray keyed;
		if (Intrinsics.areEqual(empty, cachedFullKey)) {
			if (index == 0) {
				result = cachedFullText;
				keyed = null;
			} else {
				keyed = cachedFullByIndex;
				if (keyed == null) {
					keyed = new android.util.SparseArray();
					cachedFullByIndex = keyed;
				} else {
					result = (String) keyed.get(index);
				}
			}
			if (lists != null) {
				fieldList = (List<String>) lists.get(index);
			}
		} else {
			if (lists != null) {
				int n = lists.size();
				if (n > 0) lists.clear();
			}
			cachedFullKey = empty;
			cachedFullText = null;
			ba3 = cachedFullByIndex;
			if (ba3 == null) {
				ba3 = new android.util.SparseArray();
				cachedFullByIndex = ba3;
			} else {
				int n = ba3.size();
				if (n > 0) ba3.clear();
			}
			keyed = ba3;
			fieldList = null;
		}

		if (result == null) {
			if (fieldList == null || fieldList.isEmpty())
				;
			else
				fieldList.clear();
			String comment = this.comment;

			int[] mods = this.addPrices;
			FieldInfo[] bytes = App.addPriceKinds;
			if (mods == null || mods.length == 0 || bytes == null || bytes.length == 0) {
				result = comment != null ? comment : "";
			} else {
				int mlen = mods.length;
				StringBuilder sb = null;
				for (FieldInfo b : bytes) {
					if (b == null) continue;
					String name = b.name;
					int[] excl = b.excludedIds;
					if (name == null || name.length() == 0) continue;
					if (index != 0 && excl != null && excl.length != 0
							&& kotlin.collections.ArraysKt.indexOf(excl, index) >= 0)
						continue;
					int typeCode = b.code;
					for (int i = 0; i < mlen; i++) {
						int mod = mods[i];
						if (typeCode != mod % 100) continue;
						if (sb != null) {
							sb.append('\n');
						} else {
							sb = OrderItem.scratch;
							sb.setLength(0);
							// The comment is written only before the first matched part, so it
							// appears once at the top. If no part matches, the result falls back
							// to the bare comment.
							if (comment != null && comment.length() != 0) {
								sb.append(comment);
								sb.append('\n');
							}
						}
						if (fieldList == null) {
							fieldList = new ArrayList();
							if (lists == null) {
								lists = new android.util.SparseArray();
								cachedFullLists = lists;
							}
							lists.put(index, fieldList);
						}
						app.AppUtils.appendFieldInfo(b, name, mod / 100, sb, true, true, empty, fieldList);
						break;
					}
				}
				if (sb != null) {
					String r = sb.toString();
					if (r != null) result = r;
					else if (comment != null) result = comment;
					else result = "";
				} else {
					result = comment != null ? comment : "";
				}
			}
			if (keyed == null) {
				cachedFullText = result;
			} else {
				keyed.put(index, result);
			}
		}
		return new android.util.Pair<>(result, fieldList);
	}

	/**
	 * The price the passenger pays for a price the driver asks: the markup is added on top.
	 */
	public final int adjustedPrice(int price) {
		Markup m = this.markup;
		// A missing markup, or one with an amount of 0 or less, leaves the price unchanged. For
		// example, price 300 with markup 50 gives 350.
		return m != null && m.amount > 0 ? price + m.amount : price;
	}

	public final int getPercentFor(int category) {
		int[] percs = this.percent;
		// An order without a percent table gives 0 for any category; otherwise
		// PercentTable.valueFor decides.
		if (percs == null) return 0;
		return PercentTable.valueFor(category, percs);
	}

	/**
	 * Packs the ranking into one long by OR-ing bit fields, so values keep their order only if the
	 * shifts place fields in separate bit ranges. The top flag bits are set from the tariff, the
	 * status and the availability. The rate and price parts are shifted by their shift arguments,
	 * and the time part sits unshifted in the low bits.
	 */
	public final void computeSortKey(int maxRateK, int maxRateDen, int maxRateNum,
			int maxRateShift, int maxPriceK, int maxPriceDen, int maxPriceNum, int maxPriceShift,
			long originTime, long originTimeDen, long originTimeNum, boolean ignoreStatus) {
		long key;
		TariffResponse t = this.tariff;
		// Bit 61 is set unless the tariff has flag bit 1. A missing tariff therefore sets it.
		if (t != null && (t.flags & 1L) != 0L) {
			key = 0L;
		} else {
			key = 0x2000000000000000L;
		}

		if (!ignoreStatus) {
			// With ignoreStatus true, these flags and disabledId do not affect the key.
			if ((this.flags & 0x1002440L) != 0L || this.disabledId != 0)
				key |= 0x1000000000000000L;
		}

		if (this.availableCount <= 0) key |= 0x0800000000000000L;

		// availableCount wins when positive; otherwise defaultCount is scored.
		Integer rate = availableCount > 0 ? availableCount : null;
		int effectiveRate = rate != null ? rate.intValue() : defaultCount;
		if (effectiveRate > 0) {
			int diff = effectiveRate - maxRateK;
			if (diff > 0) {
				long v;
				// If the denominator exceeds the cap, the excess is scaled by a square root and
				// capped. For example, rate 35, maxRateK 10, maxRateDen 100 and maxRateNum 15 give
				// diff 25, ratio 0.25, sqrt 0.5 and v 7. Otherwise v is min(diff, maxRateNum).
				if (maxRateDen > maxRateNum) {
					double ratio = diff / (double) maxRateDen;
					if (ratio >= 1.0d) {
						v = maxRateNum;
					} else {
						double s = java.lang.Math.sqrt(ratio);
						v = (long) (maxRateNum * s);
					}
				} else {
					int m = java.lang.Math.min(diff, maxRateNum);
					v = m;
				}
				key |= v << maxRateShift;
			}
		} else if (effectiveRate < 0) {
			// A negative rate scores maxRateNum plus the rate. For example, -3 with maxRateNum 15
			// ORs 12 into the rate field; a rate at or below -15 adds nothing.
			int diff = effectiveRate + maxRateNum;
			if (diff > 0) {
				key |= (long) diff << maxRateShift;
			}
		}

		// The price part works like the rate part, using the price above maxPriceK and capping at
		// maxPriceNum.
		int priceDiff = this.price - maxPriceK;
		if (priceDiff > 0) {
			long v;
			if (maxPriceDen > maxPriceNum) {
				double ratio = priceDiff / (double) maxPriceDen;
				if (ratio >= 1.0d) {
					v = maxPriceNum;
				} else {
					double s = java.lang.Math.sqrt(ratio);
					v = (long) (maxPriceNum * s);
				}
			} else {
				v = java.lang.Math.min(priceDiff, maxPriceNum);
			}
			key |= v << maxPriceShift;
		}

		long createdDiff = this.timestamp - originTime;
		// A zero timestamp or one not after originTime adds nothing. Here the ratio divides by
		// originTimeNum. For example, 25 with originTimeNum 100 and originTimeDen 1000 gives
		// sqrt(0.25) times 100, or 50.
		if (this.timestamp != 0L && createdDiff > 0) {
			long v;
			if (originTimeDen > originTimeNum) {
				double ratio = createdDiff / (double) originTimeNum;
				if (ratio >= 1.0d) {
					v = originTimeNum;
				} else {
					double s = java.lang.Math.sqrt(ratio);
					v = (long) (originTimeNum * s);
				}
			} else {
				v = createdDiff;
			}
			key |= v;
		}

		sortKey = key;
	}

	/**
	 * A shorter variant with only two levels at the top. Bits 62 and 61 are set when flag
	 * 0x4000000 is clear, and only bit 62 when it is set. Below that come a time part shifted by
	 * maxPriceShift and an unshifted price part. The parameters are used under the names shown,
	 * not by what those names suggest.
	 */
	public final void computeSortKeyShort(long originTime, long originTimeDen, long originTimeNum,
			int maxPriceShift, int maxPriceDen, int maxPriceNum, long originTimeShift) {
		long key;
		if ((flags & 0x4000000L) == 0L) {
			key = 0x6000000000000000L;
		} else {
			key = 0x4000000000000000L;
		}

		long createdDiff = this.timestamp - originTime;
		boolean inOrder = (flags & 0x4000000L) == 0L;
		// The time part is added only when flag 0x4000000 is clear, so flagged orders rank by
		// price alone beneath their top bits.
		if (inOrder && this.timestamp != 0L && createdDiff > 0) {
			long v;
			if (originTimeDen > originTimeNum) {
				double ratio = createdDiff / (double) originTimeNum;
				if (ratio >= 1.0d) {
					v = originTimeNum;
				} else {
					double s = java.lang.Math.sqrt(ratio);
					v = (long) (originTimeNum * s);
				}
			} else {
				v = createdDiff;
			}
			key |= v << maxPriceShift;
		}

		int priceDiff = this.price - maxPriceDen;
		if (priceDiff > 0) {
			long v;
			// The price excess over maxPriceDen is square-root scaled against maxPriceNum and
			// capped at originTimeShift. For example, excess 25 with maxPriceNum 100 and
			// originTimeShift 40 gives 20.
			if (maxPriceNum > originTimeShift) {
				double ratio = priceDiff / (double) maxPriceNum;
				if (ratio >= 1.0d) {
					v = originTimeShift;
				} else {
					double s = java.lang.Math.sqrt(ratio);
					v = (long) (originTimeShift * s);
				}
			} else {
				v = java.lang.Math.min(priceDiff, originTimeShift);
			}
			key |= v;
		}

		sortKey = key;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// OrderItem's part must be written first, matching super(in) in the Parcel constructor.
		// Write order equals read order field for field.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.length);
		dest.writeInt(this.myPrice);
		dest.writeInt(this.maxPrice);
		dest.writeString(this.ep);
		dest.writeString(this.epTo);
		dest.writeString(this.epPoints);
		dest.writeIntArray(this.percent);
		dest.writeInt(this.bonus);
		dest.writeInt(this.stale);
		dest.writeInt(this.availableCount);
		dest.writeInt(this.pendingCount);
		dest.writeParcelable(this.tariff, 0);
		dest.writeParcelable(this.markup, 0);
		dest.writeTypedArray(this.options, 0);
		dest.writeInt(this.disabledId);
		dest.writeString(this.note);
		dest.writeParcelable(this.extraLink, 0);
		dest.writeString(this.status);
		dest.writeString(this.description);
		dest.writeString(this.shortDescription);
		dest.writeInt(this.descTextColor);
		dest.writeInt(this.descTextColorNight);
		dest.writeInt(this.descBgColor);
		dest.writeInt(this.descBgColorNight);
	}
}
