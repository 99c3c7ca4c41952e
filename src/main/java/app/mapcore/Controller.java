package app.mapcore;

/**
 * What MapView.getController() hands out; callers cast it to app.ui.MapController.
 */
public interface Controller {
}
