package viewer;

/**
 * The screen behind the picture viewer (zoom.ScaleController.activity): a picture at its fitted
 * scale was dragged up or down by offset pixels and let go; the screen closes the viewer or puts
 * the picture back.
 */
public interface ScaleCallback {
    void handleDragProgress(float offset);
}
