/*
 * A Compose modifier element for a vertical scrollbar that follows a ScrollState, and which can
 * also draw a shadow. Compose compares elements with equals and hashCode. It keeps the existing
 * ScrollbarNode and calls update when they match, and calls create otherwise. Orientation is
 * always Vertical, so the scroll state, thumb colour and the two flags decide whether elements are
 * equal.
 */
package activities.components;

import app.theme.ComposeBridge;
import app.animation.ScrollbarNode;
import app.ui.Utils2;

import android.annotation.SuppressLint;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.node.ModifierNodeElement;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ModifierNodeInspectableProperties")
final class ScrollBarElement extends ModifierNodeElement<ScrollbarNode> {
    public final ScrollState scrollState;
    public final Orientation orientation;
    /**
     * A packed Compose colour value, compared and printed through ComposeBridge.
     */
    public final long thumbColor;
    public final boolean alwaysShowThumb;
    public final boolean showShadow;

    public ScrollBarElement(ScrollState scrollState, long thumbColor, boolean alwaysShowThumb, boolean showShadow) {
        this.scrollState = scrollState;
        this.orientation = Orientation.Vertical;
        this.thumbColor = thumbColor;
        this.alwaysShowThumb = alwaysShowThumb;
        this.showShadow = showShadow;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScrollBarElement)) return false;

        ScrollBarElement scrollBarElement = (ScrollBarElement) other;
        if (!Intrinsics.areEqual(this.scrollState, scrollBarElement.scrollState)) return false;
        if (this.orientation != scrollBarElement.orientation) return false;
        if (!ComposeBridge.colorEquals(this.thumbColor, scrollBarElement.thumbColor)) return false;
        // All five fields must match; a change in any one of them leads Compose to call update.
        if (this.alwaysShowThumb != scrollBarElement.alwaysShowThumb) return false;

        return this.showShadow == scrollBarElement.showShadow;
    }

    @Override
    public int hashCode() {
        // It combines the same five fields that equals compares, so equal elements hash alike.
        return Boolean.hashCode(showShadow) + Utils2.combineBoolHash(alwaysShowThumb, Utils2.combineLongHash(thumbColor, (this.orientation.hashCode() + this.scrollState.hashCode() * 31) * 31, 31), 31);
    }

    @Override
    public ScrollbarNode create() {
        // The node constructor takes the same five values, in the element's field order.
        return new ScrollbarNode(this.scrollState, this.orientation, this.thumbColor, this.alwaysShowThumb, this.showShadow);
    }

    @Override
    public void update(ScrollbarNode node) {
        ScrollbarNode scrollBarNode = node;
        scrollBarNode.scrollState = this.scrollState;
        scrollBarNode.orientation = this.orientation;
        scrollBarNode.thumbColor = this.thumbColor;
        // alwaysShowThumb is written to the node's autoHide field, and showShadow to its
        // showGradient field.
        scrollBarNode.autoHide = this.alwaysShowThumb;
        scrollBarNode.showGradient = this.showShadow;
    }

    @Override
    public String toString() {
        String orientationStr = String.valueOf(this.orientation);
        String thumbColorStr = ComposeBridge.colorToString(this.thumbColor);
        StringBuilder sb = new StringBuilder();
        sb.append("ScrollBarElement(state=");
        sb.append(this.scrollState);
        sb.append(", orientation=");
        sb.append(orientationStr);
        sb.append(", thumbColor=");
        sb.append(thumbColorStr);
        sb.append(", alwaysShowThumb=");
        sb.append(this.alwaysShowThumb);
        sb.append(", showShadow=");
        sb.append(this.showShadow);
        sb.append(")");
        return sb.toString();
    }
}
