package app.map;

import app.overlay.Overlay;
import app.overlay.TileLayer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map's layers: the tiles underneath, then the overlays in the order they were added.
 */
public final class OverlayManager {
    public final TileLayer tilesOverlay;
    public final CopyOnWriteArrayList<Overlay> overlays = new CopyOnWriteArrayList<>();

    public OverlayManager(TileLayer tilesOverlay) {
        this.tilesOverlay = tilesOverlay;
    }
}
