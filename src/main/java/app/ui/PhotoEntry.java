package app.ui;

import app.model.DocumentBundle;
import app.model.FileNode;
import app.sound.GalleryItem;

/**
 * Mutable holder of one photo's state; every field starts false or null.
 */
public final class PhotoEntry {
    public boolean hasPhoto;
    public boolean isSkipped;
    public DocumentBundle photoFile;
    public GalleryItem photoStatus;
    public FileNode photoField;
    public boolean isVerified;
    public boolean isUploading;
}
