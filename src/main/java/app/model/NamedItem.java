package app.model;

import app.ui4.AppUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Ordered and compared by name alone. Null and empty names equal each other, sort after any
 * non-empty name, and both hash to 0. Loading this class also loads NamedItemCompanion.
 */
@SuppressWarnings({"WeakerAccess", "NullableProblems"})
public final class NamedItem extends NameItem implements Comparable{

	static {new NamedItemCompanion(null);}

	public static final NamedItem[] EMPTY_ARRAY = new NamedItem[0];

	public NamedItem() {}

	@Override public int hashCode() { return null != name ? name.hashCode() : 0; }
	// Never returns null; a missing name prints as "".
	@Override public String toString() { return null != name ?  name : ""; }

	@Override public int compareTo(Object o) {
		final NamedItem f = (NamedItem) o;
		// A null argument sorts after this item; two nameless items compare as 0.
		return f != this ?
				((null != f)  ?
						((null == name || name.length() == 0) ?
								((null == f.name || f.name.length() == 0) ? 0 : 1)
								: ((null == f.name || f.name.length() == 0) ? -1 :
								AppUtils.compareText(name, f.name))
						) : -1)
				: 0;
	}

	@Override public boolean equals(final Object o) {
		if (o == this)
			return true;
		final NamedItem f;
		return null != (f = (o instanceof NamedItem ? (NamedItem) o : null)) &&
				(null != f.name && f.name.length() != 0 ? Intrinsics.areEqual(f.name, name) : ((null == name || name.length() == 0)));
	}
}
