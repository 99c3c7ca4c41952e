package zoom;

/**
 * Told when the zoomable image is tapped once (ScaleController.callback).
 */
public interface ScaleCallback {
    void onTap();
}
