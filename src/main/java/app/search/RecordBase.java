package app.search;

/**
 * A row of a search table: its id, its title as shown, the upper-case key the queries are
 * matched against, a name (the sort key of a PagedRecord, the cleaned name of a TrackBatch) and
 * the synonyms, any of which may also match. All fields are final.
 */
public abstract class RecordBase {
    public final long id;
    public final String title;
    public final String key;
    public final String name;
    public final String[] synonyms;

    public RecordBase(long id, String title, String key, String name, String[] synonyms) {
        this.id = id;
        this.title = title;
        this.key = key;
        this.name = name;
        this.synonyms = synonyms;
    }
}
