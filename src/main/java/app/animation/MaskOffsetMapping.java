/*
 * Maps cursor positions between the typed text and the masked display, using the slot positions
 * and lengths that MaskedVisualTransformation.filter last stored.
 */
package app.animation;

import androidx.compose.ui.text.input.OffsetMapping;

public final class MaskOffsetMapping implements OffsetMapping {
    public final MaskedVisualTransformation transformation;

    public MaskOffsetMapping(MaskedVisualTransformation maskedVisualTransformation) {
        this.transformation = maskedVisualTransformation;
    }

    @Override
    public final int transformedToOriginal(int i) {
        int length = this.transformation.transformedLength;
        return i < length ? i : length;
    }

    @Override
    public final int originalToTransformed(int i) {
        MaskedVisualTransformation maskedVisualTransformation = this.transformation;
        // Index i maps to the position of the i-th 'X' in the mask; for example, "(XXX)" maps 1 to
        // 2. Past the last slot, it returns prefixLength.
        if (maskedVisualTransformation.maskPositions.size() > i) {
            return ((Number) maskedVisualTransformation.maskPositions.get(i)).intValue();
        }
        return maskedVisualTransformation.prefixLength;
    }
}
