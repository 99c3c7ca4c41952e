package app.search;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The street index of one city (table s): the sorted rows and, for each letter, where keys, words,
 * names and synonyms starting with it lie. SearchUtils.loadEntryIndex fills the arrays.
 */
public final class StreetIndex {
    public final List<TrackBatch> entries;
    public char[] firstLetters = new char[0];
    public int[][] firstEntries = new int[0][];
    public char[] wordLetters = new char[0];
    public int[][] wordEntries = new int[0][];
    public char[] nameFirstLetters = new char[0];
    public ArrayList<SparseArray<int[]>> nameFirstEntries = new ArrayList<>();
    public char[] nameWordLetters = new char[0];
    public ArrayList<SparseArray<int[]>> nameWordEntries = new ArrayList<>();
    public char[] synFirstLetters = new char[0];
    public ArrayList<SparseArray<int[]>> synFirstEntries = new ArrayList<>();
    public char[] synWordLetters = new char[0];
    public ArrayList<SparseArray<int[]>> synWordEntries = new ArrayList<>();

    public StreetIndex(List<TrackBatch> entries) {
        this.entries = entries;
    }
}
