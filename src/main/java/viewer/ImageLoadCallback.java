package viewer;

/**
 * The screen behind the picture viewer (AdActivity): the strip of thumbnails next to the shown
 * picture is switched on or off.
 */
public interface ImageLoadCallback {
    void toggleImagesVisibility();
}
