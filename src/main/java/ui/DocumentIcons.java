package ui;

import app.resources.DrawableRes;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The example pictures of the account confirmation documents, by FileNode.code.
 */
public abstract class DocumentIcons {
    /**
     * Flat pairs of document code and example drawable: code 201 shows photo_example_201, and so
     * on. A code not listed has no example picture.
     */
    public static final Lazy iconPairs = LazyKt.lazy(() -> new int[] {
            201, DrawableRes.photo_example_201,
            202, DrawableRes.photo_example_202,
            501, DrawableRes.photo_example_501,
            502, DrawableRes.photo_example_502,
            801, DrawableRes.photo_example_801,
    });

    /**
     * Codes of the documents whose photo may also be picked from the album (the chooser instead
     * of the camera). No such code is known, so every document is taken with the camera.
     */
    public static final Lazy specialCodes = LazyKt.lazy(() -> new int[0]);
}
