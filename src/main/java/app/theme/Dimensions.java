/*
 * Immutable bundle of the app's sizing groups together with screen metrics: density, width, height
 * and smallest width in dp. Each nested group supplies its own equals, hashCode and toString, and
 * this class delegates to them field by field. Two bundles are therefore equal only when every
 * metric and every group matches. The two register paddings are Dp floats held directly. equals
 * and hashCode visit the sixteen fields in declaration order, and any new field has to be added to
 * both at the matching place.
 */
package app.theme;

import androidx.compose.ui.unit.Dp;
import app.ui.Utils2;
import app.util.AppHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class Dimensions {
    public final float density;
    public final int screenWidth;
    public final int screenHeight;
    public final int smallestScreenWidthDp;
    public final TopBarDimensions topBar;
    public final ButtonDimensions buttonDimensions;
    public final ButtonDimensions buttonWithoutBackgroundDimensions;
    public final ButtonDimensions largeButtonDimensions;
    public final ButtonDimensions iconButtonDimensions;
    public final EditTextDimensions editTextDimensions;
    public final PhoneEditTextDimensions phoneEditTextDimensions;
    public final SpinnerDimensions spinnerDimensions;
    public final ScrollbarDimensions scrollbarDimensions;
    public final ListItemDimensions listItemDimensions;
    /**
     * The two register paddings are Dp values stored as raw float, so equals compares them with
     * dpEquals rather than Float.compare.
     */
    public final float registerFieldPadding;
    public final float registerFieldPadding2;

    /**
     * Takes all sixteen values positionally, with no checks. The ten group references must be
     * non-null, since hashCode calls hashCode on each of them directly, while equals would
     * tolerate null through Intrinsics.areEqual.
     */
    public Dimensions(float density, int screenWidth, int screenHeight, int smallestScreenWidthDp, TopBarDimensions topBar, ButtonDimensions buttonDimensions, ButtonDimensions buttonWithoutBackgroundDimensions, ButtonDimensions largeButtonDimensions, ButtonDimensions iconButtonDimensions, EditTextDimensions editTextDimensions, PhoneEditTextDimensions phoneEditTextDimensions, SpinnerDimensions spinnerDimensions, ScrollbarDimensions scrollbarDimensions, ListItemDimensions listItemDimensions, float registerFieldPadding, float registerFieldPadding2) {
        this.density = density;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.smallestScreenWidthDp = smallestScreenWidthDp;
        this.topBar = topBar;
        this.buttonDimensions = buttonDimensions;
        this.buttonWithoutBackgroundDimensions = buttonWithoutBackgroundDimensions;
        this.largeButtonDimensions = largeButtonDimensions;
        this.iconButtonDimensions = iconButtonDimensions;
        this.editTextDimensions = editTextDimensions;
        this.phoneEditTextDimensions = phoneEditTextDimensions;
        this.spinnerDimensions = spinnerDimensions;
        this.scrollbarDimensions = scrollbarDimensions;
        this.listItemDimensions = listItemDimensions;
        this.registerFieldPadding = registerFieldPadding;
        this.registerFieldPadding2 = registerFieldPadding2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Dimensions)) return false;
        Dimensions aDimensions = (Dimensions) o;
        float f = aDimensions.density;
        // density is compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f,
        // unlike a plain ==.
        if (Float.compare(this.density, f) != 0) {
            return false;
        }
        if (this.screenWidth != aDimensions.screenWidth) {
            return false;
        }
        if (this.screenHeight != aDimensions.screenHeight) {
            return false;
        }
        if (this.smallestScreenWidthDp != aDimensions.smallestScreenWidthDp) {
            return false;
        }
        // Each nested group is compared with its own equals through the null-safe
        // Intrinsics.areEqual. A group that differs in any one size makes the two bundles unequal.
        if (!Intrinsics.areEqual(this.topBar, aDimensions.topBar)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.buttonDimensions, aDimensions.buttonDimensions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.buttonWithoutBackgroundDimensions, aDimensions.buttonWithoutBackgroundDimensions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.largeButtonDimensions, aDimensions.largeButtonDimensions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconButtonDimensions, aDimensions.iconButtonDimensions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.editTextDimensions, aDimensions.editTextDimensions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phoneEditTextDimensions, aDimensions.phoneEditTextDimensions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.spinnerDimensions, aDimensions.spinnerDimensions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scrollbarDimensions, aDimensions.scrollbarDimensions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.listItemDimensions, aDimensions.listItemDimensions)) {
            return false;
        }
        // The register paddings go through dpEquals as Dp values, not through Float.compare as
        // density does.
        if (!ComposeBridge.dpEquals(this.registerFieldPadding, aDimensions.registerFieldPadding)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.registerFieldPadding2, aDimensions.registerFieldPadding2)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Builds the hash as a chain with multiplier 31: it starts at Float.hashCode(density) *
        // 31, and each later step takes the previous value as its seed. For density 2.0f,
        // Float.hashCode gives 1073741824, and times 31 this wraps to -1073741824; int overflow is
        // expected here.
        int Density_hash = Float.hashCode(this.density) * 31;
        // The three int metrics are folded in through AppHelpers.hashInt with the same multiplier
        // 31, in declaration order.
        int ScreenWidth_hash = AppHelpers.hashInt(this.screenWidth, Density_hash, 31);
        int ScreenHeight_hash = AppHelpers.hashInt(this.screenHeight, ScreenWidth_hash, 31);
        int SmallestScreenWidthDp_hash = AppHelpers.hashInt(this.smallestScreenWidthDp, ScreenHeight_hash, 31);
        // Each nested group adds its hashCode to the running value and multiplies by 31. Changing
        // this order changes every hash produced.
        int TopBar_hash = (this.topBar.hashCode() + SmallestScreenWidthDp_hash) * 31;
        int ButtonDimensions_hash = (this.buttonDimensions.hashCode() + TopBar_hash) * 31;
        int ButtonDimensionsWithoutBackground_hash = (this.buttonWithoutBackgroundDimensions.hashCode() + ButtonDimensions_hash) * 31;
        int LargeButtonDimensions_hash = (this.largeButtonDimensions.hashCode() + ButtonDimensionsWithoutBackground_hash) * 31;
        int IconButtonDimensions_hash = (this.iconButtonDimensions.hashCode() + LargeButtonDimensions_hash) * 31;
        int EditTextDimensions_hash = (this.editTextDimensions.hashCode() + IconButtonDimensions_hash) * 31;
        int PhoneEditTextDimensions_hash = (this.phoneEditTextDimensions.hashCode() + EditTextDimensions_hash) * 31;
        int SpinnerDimensions_hash = (this.spinnerDimensions.hashCode() + PhoneEditTextDimensions_hash) * 31;
        int ScrollbarDimensions_hash = (this.scrollbarDimensions.hashCode() + SpinnerDimensions_hash) * 31;
        int ListItemDimensions_hash = (this.listItemDimensions.hashCode() + ScrollbarDimensions_hash) * 31;
        float f = this.registerFieldPadding;
        Dp.Companion companion = Dp.Companion;
        int float_hash = Utils2.combineFloatHash(f, ListItemDimensions_hash, 31);
        // The last field is added without a further multiply. It is hashed with Float.hashCode
        // directly, while registerFieldPadding goes through combineFloatHash.
        return Float.hashCode(this.registerFieldPadding2) + float_hash;
    }

    @Override
    public final String toString() {
        String RegisterFieldPadding = ComposeBridge.dpToString(this.registerFieldPadding);
        String RegisterFieldPadding2 = ComposeBridge.dpToString(this.registerFieldPadding2);
        // The output embeds each nested group's own toString. The two register paddings go through
        // Dp.Companion, and the screen metrics print raw.
        return "ADimensions(density=" + this.density + ", screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ", smallestScreenWidthDp=" + this.smallestScreenWidthDp + ", topBar=" + this.topBar + ", buttonDimensions=" + this.buttonDimensions + ", buttonWithoutBackgroundDimensions=" + this.buttonWithoutBackgroundDimensions + ", largeButtonDimensions=" + this.largeButtonDimensions + ", iconButtonDimensions=" + this.iconButtonDimensions + ", editTextDimensions=" + this.editTextDimensions + ", phoneEditTextDimensions=" + this.phoneEditTextDimensions + ", spinnerDimensions=" + this.spinnerDimensions + ", scrollbarDimensions=" + this.scrollbarDimensions + ", listItemDimensions=" + this.listItemDimensions + ", register_field_padding=" + RegisterFieldPadding + ", register_field_padding2=" + RegisterFieldPadding2 + ")";
    }
}
