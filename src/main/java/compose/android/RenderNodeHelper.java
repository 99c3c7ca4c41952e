/*
 * Static wrappers over RenderNode setters, plus one for SSLSockets, where each method forwards its
 * argument to a single platform call. The compositing-layer pair passes null as the paint, scaling
 * touches only Y, and the factory labels every node "Compose".
 */
package compose.android;

import android.graphics.RenderNode;
import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public abstract class RenderNodeHelper {
    public static void disableCompositingLayer(RenderNode node) {
        node.setUseCompositingLayer(false, null);
    }

    public static void disableOverlappingRendering(RenderNode node) {
        node.setHasOverlappingRendering(false);
    }

    public static RenderNode createRenderNode() {
        return new RenderNode("Compose");
    }

    public static void enableCompositingLayer(RenderNode node) {
        node.setUseCompositingLayer(true, null);
    }

    public static void scaleRenderNodeY(RenderNode node, float factor) {
        node.setScaleY(factor);
    }

    public static void clipRenderNodeToOutline(RenderNode node, boolean clip) {
        node.setClipToOutline(clip);
    }

    /**
     * Turns on TLS session tickets for the given socket through the platform SSLSockets helper.
     */
    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static void enableOverlappingRendering(RenderNode node) {
        node.setHasOverlappingRendering(true);
    }
}
