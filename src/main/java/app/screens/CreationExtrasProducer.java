/*
 * Lazy supplier of ViewModel creation extras for a ComponentActivity. Every mode, 0 through 3 and
 * any other value, returns the activity's default creation extras. The extras are read when invoke
 * is called, not when the producer is built.
 */
package app.screens;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProducer extends Lambda implements Function0 {
    public final int mode;
    public final ComponentActivity activity;

    public CreationExtrasProducer(ComponentActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    public final CreationExtras creationExtras() {
        // All branches are identical, so any mode value gives the same result.
        return (switch (this.mode) {
            case 0 -> activity.getDefaultViewModelCreationExtras();
            case 1 -> activity.getDefaultViewModelCreationExtras();
            case 2 -> activity.getDefaultViewModelCreationExtras();
            case 3 -> activity.getDefaultViewModelCreationExtras();
            default -> activity.getDefaultViewModelCreationExtras();
        });
    }

    @Override
    public final Object invoke() {
        // invoke is the Function0 entry point; it just forwards to creationExtras.
        return creationExtras();
    }
}
