/*
 * Orders files by last-modified time: order 0 puts older files first, order 1 puts newer files
 * first, and any other value falls back to the older-first helper.
 */
package app.crash;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    public final Object target;
    public final int order;

    public LastModifiedComparator(Object obj, int order) {
        this.order = order;
        target = obj;
    }

    public final int compareByModified(File file, File file2) {
        // Only the sign of the difference is returned, so times of 5000 and 2000 give 1 and never
        // a large or overflowed int.
        long cmp = file.lastModified() - file2.lastModified();
        if (cmp != 0L) {
            return cmp <= 0 ? -1 : 1;
        }
        return 0;
    }

    @Override
    public final int compare(Object file1, Object file2) {
        switch (order) {
            case 0: {
                File file = (File) file1;
                File file2_ = (File) file2;
                long cmp = file.lastModified() - file2_.lastModified();
                if (cmp != 0L) {
                    return cmp <= 0 ? -1 : 1;
                }
                return 0;
            }
            case 1: {
                File file2__ = (File) file1;
                File file1_ = (File) file2;
                // The operands are swapped here, so a file modified at 5000 sorts before one
                // modified at 2000.
                long cmp = file1_.lastModified() - file2__.lastModified();
                if (cmp != 0L) {
                    return cmp <= 0 ? -1 : 1;
                }
                return 0;
            }
            default:
                return compareByModified((File) file1, (File) file2);
        }
    }
}
