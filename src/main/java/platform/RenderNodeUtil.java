/*
 * Static helpers that each forward one property change to an android.graphics.RenderNode, or to a
 * View for force dark, passing the argument through unchanged. RenderNode is public API from level
 * 29, so callers must reach these only on such devices. Except in setHasOverlappingRendering, the
 * boolean that each RenderNode setter returns is discarded.
 */
package platform;

import android.graphics.Outline;
import android.graphics.RenderNode;
import android.view.View;

public abstract class RenderNodeUtil {
    public static void setTranslationY(RenderNode renderNode, float f) {
        renderNode.setTranslationY(f);
    }

    public static void setAlpha(RenderNode renderNode, float f) {
        renderNode.setAlpha(f);
    }

    public static void setScaleX(RenderNode renderNode, float f) {
        renderNode.setScaleX(f);
    }

    public static void setRotationY(RenderNode renderNode, float f) {
        renderNode.setRotationY(f);
    }

    public static void setCameraDistance(RenderNode renderNode, float f) {
        renderNode.setCameraDistance(f);
    }

    public static void setAmbientShadowColor(RenderNode renderNode, int i) {
        renderNode.setAmbientShadowColor(i);
    }

    public static void setOutline(RenderNode renderNode, Outline outline) {
        renderNode.setOutline(outline);
    }

    public static void setClipToBounds(RenderNode renderNode, boolean z) {
        renderNode.setClipToBounds(z);
    }

    /**
     * Always disables force dark for the view; there is no parameter to enable it.
     */
    public static void setForceDarkAllowed(View view) {
        view.setForceDarkAllowed(false);
    }

    public static void setElevation(RenderNode renderNode, float f) {
        renderNode.setElevation(f);
    }

    public static void setSpotShadowColor(RenderNode renderNode, int i) {
        renderNode.setSpotShadowColor(i);
    }

    /**
     * Always sets true and returns whether the node's value changed.
     */
    public static boolean setHasOverlappingRendering(RenderNode renderNode) {
        return renderNode.setHasOverlappingRendering(true);
    }

    public static void setPivotX(RenderNode renderNode, float f) {
        renderNode.setPivotX(f);
    }

    public static void setTranslationX(RenderNode renderNode, float f) {
        renderNode.setTranslationX(f);
    }

    /**
     * Moves top and bottom by the same amount, so the height is kept. For example, i = 5 shifts
     * the node down 5 pixels.
     */
    public static void offsetTopAndBottom(RenderNode renderNode, int i) {
        renderNode.offsetTopAndBottom(i);
    }

    public static void setPivotY(RenderNode renderNode, float f) {
        renderNode.setPivotY(f);
    }

    /**
     * Moves left and right the same way; a negative value shifts the node left.
     */
    public static void offsetLeftAndRight(RenderNode renderNode, int i) {
        renderNode.offsetLeftAndRight(i);
    }

    public static void setRotationZ(RenderNode renderNode, float f) {
        renderNode.setRotationZ(f);
    }

    public static void setRotationX(RenderNode renderNode, float f) {
        renderNode.setRotationX(f);
    }
}
