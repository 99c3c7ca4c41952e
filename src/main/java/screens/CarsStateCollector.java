package screens;

import activities.cars.CarsActivity;

import androidx.lifecycle.Lifecycle;

import app.screens.CarsLoadCoroutine;
import app.ui4.RepeatOnLifecycleJob;

import kotlin.coroutines.Continuation;

/**
 * Coroutine body of the cars screen: each time the screen is resumed, its car list is loaded
 * (CarsLoadCoroutine); it ends when the screen is destroyed.
 */
public final class CarsStateCollector extends RepeatOnLifecycleJob {
    public CarsStateCollector(CarsActivity activity, Continuation continuation) {
        super(activity, Lifecycle.State.RESUMED, new CarsLoadCoroutine(activity, null), continuation);
    }
}
