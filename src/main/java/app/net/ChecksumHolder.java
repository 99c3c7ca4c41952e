package app.net;

/**
 * Holds the screen an image analyzer reports to (the camera screen, for BrightnessAnalyzer), so
 * the analyzer itself keeps no typed reference to it.
 */
public final class ChecksumHolder {
    public final Object owner;

    public ChecksumHolder(Object owner) {
        this.owner = owner;
    }
}
