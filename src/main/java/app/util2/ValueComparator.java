/*
 * The mode is fixed at construction: no argument gives entry-value order and the Object
 * constructor gives file-time order. compare casts its arguments to match, so other types throw
 * ClassCastException.
 */
package app.util2;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

/**
 * Mode 0 compares map entries by their integer value, any other mode
 * compares files by modification time.
 */
public final class ValueComparator implements Serializable, Comparator{
	public int mode;

	public ValueComparator(){
		this(0);
	}

	public ValueComparator(final int i){
		this.mode = i;
	}

	/**
	 * The argument is ignored; this constructor always selects file mode.
	 */
	public ValueComparator(final Object object){
		this(1);
	}

	public final int compare(final Object object, final Object object2){
		switch(this.mode){
			case 0:
				final Map.Entry entry = (Map.Entry)object;
				final Map.Entry entry2 = (Map.Entry)object2;
				// Example: values 3 and 7 give -4, so the smaller value sorts first.
				return (Integer)entry.getValue() - (Integer)entry2.getValue();
			default:
				final File file = (File)object;
				final File file2 = (File)object2;
				return Long.compare(file.lastModified(), file2.lastModified());
		}
	}
}
