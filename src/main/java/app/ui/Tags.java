package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A snapshot of the fourteen edit counters of BaseTagActivity (savedFirst..savedFourteenth) taken
 * when a registration request is sent, with four flags marking what the request was for. A
 * server answer overwrites a form field only when the snapshot it came with is not older than
 * the field's counter, so a local edit made meanwhile survives.
 */
public final class Tags implements Parcelable {
    public static final ParcelCreatorAdapter CREATOR = new ParcelCreatorAdapter();

    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;
    public int seventh;
    public int eighth;
    public int ninth;
    public int tenth;
    public int eleventh;
    public int twelfth;
    public int thirteenth;
    public int fourteenth;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;

    /** The counters as they are now; the flags are this request's, or'ed with those of previous. */
    public Tags(Tags previous, boolean flagA, boolean flagB, boolean flagC, boolean flagD) {
        first = BaseTagActivity.savedFirst;
        second = BaseTagActivity.savedSecond;
        third = BaseTagActivity.savedThird;
        fourth = BaseTagActivity.savedFourth;
        fifth = BaseTagActivity.savedFifth;
        sixth = BaseTagActivity.savedSixth;
        seventh = BaseTagActivity.savedSeventh;
        eighth = BaseTagActivity.savedEighth;
        ninth = BaseTagActivity.savedNinth;
        tenth = BaseTagActivity.savedTenth;
        eleventh = BaseTagActivity.savedEleventh;
        twelfth = BaseTagActivity.savedTwelfth;
        thirteenth = BaseTagActivity.savedThirteenth;
        fourteenth = BaseTagActivity.savedFourteenth;
        this.flagA = flagA || (previous != null && previous.flagA);
        this.flagB = flagB || (previous != null && previous.flagB);
        this.flagC = flagC || (previous != null && previous.flagC);
        this.flagD = flagD || (previous != null && previous.flagD);
    }

    public Tags(Parcel source) {
        int[] v = source.createIntArray();
        first = v[0];
        second = v[1];
        third = v[2];
        fourth = v[3];
        fifth = v[4];
        sixth = v[5];
        seventh = v[6];
        eighth = v[7];
        ninth = v[8];
        tenth = v[9];
        eleventh = v[10];
        twelfth = v[11];
        thirteenth = v[12];
        fourteenth = v[13];
        int flags = source.readInt();
        flagA = (flags & 1) != 0;
        flagB = (flags & 2) != 0;
        flagC = (flags & 4) != 0;
        flagD = (flags & 8) != 0;
    }

    private int[] counters() {
        return new int[] {first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth,
                eleventh, twelfth, thirteenth, fourteenth};
    }

    /** True when newer holds no counter older than this one's, so it may take this one's place. */
    public boolean shouldReplaceWith(Tags newer) {
        if (newer == null) return false;
        int[] mine = counters();
        int[] theirs = newer.counters();
        for (int i = 0; i < mine.length; i++) {
            if (theirs[i] < mine[i]) return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(counters());
        dest.writeInt((flagA ? 1 : 0) | (flagB ? 2 : 0) | (flagC ? 4 : 0) | (flagD ? 8 : 0));
    }
}
