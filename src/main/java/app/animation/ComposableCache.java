/*
 * Holds one shared composable lambda wrapping EmptyTopBarActions, created once at class load.
 */
package app.animation;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableCache {
    public static final ComposableLambdaImpl cachedLambda = new ComposableLambdaImpl(-1089590650, false, EmptyTopBarActions.INSTANCE);
}
