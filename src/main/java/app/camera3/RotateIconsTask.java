/*
 * Runnable that animates five camera controls to a target rotation. The target can change between
 * runs, and a listener on the flash button's animator keeps the animating flag.
 */
package app.camera3;

public final class RotateIconsTask implements Runnable {
    public final CameraViews views;
    public int orientation;
    public boolean animating;

    public RotateIconsTask(int orientation, CameraViews views) {
        this.orientation = orientation;
        this.views = views;
        // Only the flash button's animator gets the listener, so animating follows that one view's
        // animation.
        views.flashButton.animate().setListener(new RotationAnimatorListener(this));
    }

    public static void rotateViews(int orientation, CameraViews views) {
        views.flashButton.animate().rotation(orientation).start();
        views.frontButton.animate().rotation(orientation).start();
        views.saveButton.animate().rotation(orientation).start();
        views.clearButton.animate().rotation(orientation).start();
        views.flashGroup.animate().rotation(orientation).start();
    }

    @Override
    public final void run() {
        rotateViews(orientation, views);
    }
}
