package app.search;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The house index of one city (table a): the sorted rows and, for each letter, where keys, words
 * and synonyms starting with it lie. SearchUtils.buildIndex fills the arrays.
 */
public final class SearchIndex {
    public final List<PagedRecord> entries;
    public char[] firstLetters = new char[0];
    public int[][] firstEntries = new int[0][];
    public char[] wordLetters = new char[0];
    public int[][] wordEntries = new int[0][];
    public char[] synFirstLetters = new char[0];
    public ArrayList<SparseArray<int[]>> synFirstEntries = new ArrayList<>();
    public char[] synWordLetters = new char[0];
    public ArrayList<SparseArray<int[]>> synWordEntries = new ArrayList<>();

    public SearchIndex(List<PagedRecord> entries) {
        this.entries = entries;
    }
}
