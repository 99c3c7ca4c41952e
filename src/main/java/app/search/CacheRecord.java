package app.search;

/**
 * One stored location record of the track cache (26 bytes on disk, see TrackWriter.writeRecord),
 * as TrackWriterQueue.readLocationRecord decodes it. Every field starts at zero.
 */
public final class CacheRecord {
    /** Millionths of a degree. */
    public int latitude;
    public int longitude;
    /** The fix time in milliseconds. */
    public long time;
    /** Metres per second times 360. */
    public int speed;
    /** Tenths of a degree. */
    public int bearing;
    /** Hundredths of a metre. */
    public int accuracy;
}
