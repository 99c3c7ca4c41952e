package app.values;

abstract public class LongConstants {
    /**
     * One process-wide mutable long shared by every reader and writer.
     */
    static public long longValue;
}
