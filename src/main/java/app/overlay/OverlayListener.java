/*
 * Single-method callback that receives an Overlay through onUpdate.
 */
package app.overlay;

public interface OverlayListener {
    void onUpdate(Overlay overlay);
}
