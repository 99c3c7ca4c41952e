package app.ui3;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Holds the composable progress indicator lambda.
 */
public abstract class ProgressLambdaHolder {
    /**
     * Created once when the class loads and shared by every AnimatedRowLabel that shows the
     * indicator.
     */
    public static final ComposableLambdaImpl progressLambda = new ComposableLambdaImpl(990710198, false, ProgressIndicatorContent.INSTANCE);
}
