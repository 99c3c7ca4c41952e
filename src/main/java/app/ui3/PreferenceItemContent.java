/*
 * A restart lambda that keeps one FormButton call's arguments and the caller's changed bits, so
 * Compose can run the button again on its own.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Re-runs FormComponents.FormButton with the captured text, isLoading flag and click action when its
 * scope recomposes.
 */
public final class PreferenceItemContent extends Lambda implements Function2 {
    public final String text;
    public final boolean isLoading;
    public final Function0 onClick;
    public final int changedFlags;

    public PreferenceItemContent(String text, boolean isLoading, Function0 onClick, int changedFlags) {
        super(2);
        this.text = text;
        this.isLoading = isLoading;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Sets the lowest bit on the stored bits and normalizes them, so stored bits of 4 reach
        // updateChangedFlags as 5; the second argument is ignored.
        int iA = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        FormComponents.FormButton(this.text, this.isLoading, this.onClick, (Composer) obj, iA);
        return Unit.INSTANCE;
    }
}
