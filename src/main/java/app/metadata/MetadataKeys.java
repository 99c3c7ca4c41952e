package app.metadata;

/**
 * The EXIF tags (by number) a re-encoded picture keeps from its source, and their names for
 * ExifInterface.
 */
public final class MetadataKeys {
    private MetadataKeys() {
    }

    /** DateTimeOriginal (0x9003): when the picture was taken, which tells a new photo from an old one. */
    public static final int FILTER_KEY = 0x9003;

    /** The ExifInterface name of tag, or null for a tag not carried over. */
    public static String nameOf(int tag) {
        switch (tag) {
            case FILTER_KEY:
                return "DateTimeOriginal";
            default:
                return null;
        }
    }
}
