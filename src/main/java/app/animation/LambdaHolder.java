/*
 * Holds one shared ComposableLambdaImpl, built once at class load around the stateless
 * ProgressLambda singleton.
 */
package app.animation;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class LambdaHolder {
    public static final ComposableLambdaImpl lambda;

    static {
        ProgressLambda progressLambda = ProgressLambda.INSTANCE;
        lambda = new ComposableLambdaImpl(-1731269637, false, progressLambda);
    }
}
