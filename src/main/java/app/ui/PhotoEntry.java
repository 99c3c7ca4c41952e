package app.ui;

import app.model.DocumentBundle;
import app.model.FileNode;
import app.sound.GalleryItem;

/**
 * Mutable holder of the photo list's state (AccountConfirmActivity.buildPhotoState): the field to
 * capture next, its document, the current photo and the summary flags; every field starts false
 * or null.
 */
public final class PhotoEntry {
    public boolean hasAny;
    public boolean hasToUpload;
    public DocumentBundle document;
    public GalleryItem current;
    public FileNode field;
    public boolean hasUploaded;
    public boolean isLast;
}
