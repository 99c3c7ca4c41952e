package sbp;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * The result of an effect that has nothing to undo.
 */
public final class NoOpDisposable implements DisposableEffectResult {
    @Override
    public void dispose() {
    }
}
