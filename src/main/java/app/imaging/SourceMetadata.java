package app.imaging;

import androidx.exifinterface.media.ExifInterface;

/**
 * The metadata (EXIF) of a picture as it was read from its source, kept so that chosen tags can
 * be carried over into the picture after it was re-encoded (ResourceUtils.filterMetadata).
 */
public final class SourceMetadata {
    public final ExifInterface exif;

    public SourceMetadata(ExifInterface exif) {
        this.exif = exif;
    }
}
