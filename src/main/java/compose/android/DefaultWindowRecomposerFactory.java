/*
 * Implements WindowRecomposerFactory without declaring any members of its own.
 */
package compose.android;

import androidx.compose.ui.platform.WindowRecomposerFactory;

public final class DefaultWindowRecomposerFactory implements WindowRecomposerFactory {
}
