package connectivity;

/**
 * Something that waits on a connectivity job and is told when that job has completed
 * (app.screens.SharedLambdaDispatcher kind 10 is the job's completion handler).
 */
public interface ConnectivityStateHolder {
    void handleCompletion();
}
