/*
 * A Compose modifier element for a vertical scroll indicator that follows a LazyListState. Compose
 * compares elements with equals and hashCode. It reuses the existing ScrollIndicatorNode through
 * update when they match and builds a new one through create otherwise. Orientation is fixed to
 * Vertical, so only the state, the thumb colour and alwaysShowThumb differ between elements.
 */
package activities.components;

import app.theme.ComposeBridge;
import app.ui.Utils2;

import android.annotation.SuppressLint;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.node.ModifierNodeElement;

import app.animation.ScrollIndicatorNode;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ModifierNodeInspectableProperties")
final class LazScrollBarElement extends ModifierNodeElement<ScrollIndicatorNode> {
    public final Orientation orientation = Orientation.Vertical;
    /**
     * The list state that the indicator reads; it is compared with Intrinsics.areEqual in equals.
     */
    public final LazyListState state;
    /**
     * A packed Compose colour value, compared and printed through ComposeBridge rather than as a
     * plain long.
     */
    public final long thumbColor;
    public final boolean alwaysShowThumb;

    public LazScrollBarElement(long thumbColor, LazyListState state, boolean alwaysShowThumb) {
        this.state = state;
        this.thumbColor = thumbColor;
        this.alwaysShowThumb = alwaysShowThumb;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LazScrollBarElement)) return false;

        LazScrollBarElement lazScrollBarElement = (LazScrollBarElement) other;

        if (this.orientation != lazScrollBarElement.orientation) return false;
        if (!Intrinsics.areEqual(this.state, lazScrollBarElement.state)) return false;

        // Colour equality goes through ComposeBridge.colorEquals, so two elements match only when
        // all four fields agree.
        return ComposeBridge.colorEquals(this.thumbColor, lazScrollBarElement.thumbColor) && this.alwaysShowThumb == lazScrollBarElement.alwaysShowThumb;
    }

    @Override
    public int hashCode() {
        // It hashes the same four fields that equals compares, so equal elements give equal
        // hashes.
        return Boolean.hashCode(alwaysShowThumb) + Utils2.combineLongHash(thumbColor, (this.state.hashCode() + this.orientation.hashCode() * 31) * 31, 31);
    }

    @Override
    public ScrollIndicatorNode create() {
        LazyListState state = this.state;
        long thumbColor = this.thumbColor;
        boolean alwaysShowThumb = this.alwaysShowThumb;
        Orientation orientation = this.orientation;
        // The node constructor takes the colour first and the state third, which is not the order
        // of the element's constructor.
        return new ScrollIndicatorNode(thumbColor, orientation, state, alwaysShowThumb);
    }

    @Override
    public void update(ScrollIndicatorNode node) {
        ScrollIndicatorNode scrollIndicatorNode = node;
        // Each field is copied onto the existing node, so the node keeps its identity across
        // recompositions. alwaysShowThumb goes into the node's animated field.
        scrollIndicatorNode.listState = this.state;
        scrollIndicatorNode.color = this.thumbColor;
        scrollIndicatorNode.animated = this.alwaysShowThumb;
        scrollIndicatorNode.orientation = this.orientation;
    }

    @Override
    public String toString() {
        String orientationStr = String.valueOf(this.orientation);
        String stateStr = String.valueOf(this.state);
        String thumbColorStr = ComposeBridge.colorToString(this.thumbColor);
        StringBuilder sb = new StringBuilder();
        sb.append("LazScrollBarElement(orientation=");
        sb.append(orientationStr);
        sb.append(", state=");
        sb.append(stateStr);
        sb.append(", thumbColor=");
        sb.append(thumbColorStr);
        sb.append(", alwaysShowThumb=");
        sb.append(this.alwaysShowThumb);
        sb.append(")");
        return sb.toString();
    }
}
