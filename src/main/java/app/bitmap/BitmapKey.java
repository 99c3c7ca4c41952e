package app.bitmap;

/**
 * The key a bitmap is cached under; keys are compared by identity.
 */
public final class BitmapKey {
}
