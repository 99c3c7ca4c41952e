/*
 * Zero-argument lambda that returns the ViewModelStore of the given activity. kind only tells call
 * sites apart, and every branch does the same thing.
 */
package app.screens;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    public final int kind;
    public final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity componentActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = componentActivity;
    }

    /**
     * All four branches read the store from the same activity, so the kind makes no difference to
     * the result.
     */
    public final ViewModelStore getStore() {
        switch (this.kind) {
            case 0:
                ViewModelStore viewModelStore = this.activity.getViewModelStore();
                return viewModelStore;
            case 1:
                ViewModelStore viewModelStore2 = this.activity.getViewModelStore();
                return viewModelStore2;
            case 2:
                ViewModelStore viewModelStore3 = this.activity.getViewModelStore();
                return viewModelStore3;
            default:
                ViewModelStore viewModelStore4 = this.activity.getViewModelStore();
                return viewModelStore4;
        }
    }

    @Override // Function0
    public final Object invoke() {
        // Each kind delegates to getStore, so invoke and getStore always agree.
        switch (this.kind) {
            case 0:
                return getStore();
            case 1:
                return getStore();
            case 2:
                return getStore();
            default:
                return getStore();
        }
    }
}
