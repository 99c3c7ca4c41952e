package app.executor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Слушатель завершения задачи. Возобновляет корутину после выполнения операции, передавая результат задачи или исключение; при отмене задачи отменяет корутину.
 *
 * @param continuation - корутина, которую необходимо возобновить.
 */
public final class TaskCompleteListener implements OnCompleteListener {
    public final CancellableContinuation continuation;

    public TaskCompleteListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Task task) {
        // The exception is checked first, so a failed task never reaches the cancel branch.
        Exception exception = task.getException();
        CancellableContinuation continuation = this.continuation;
        if (exception == null) {
            if (task.isCanceled()) {
                // Cancellation is passed through cancel(null), not as a result.
                continuation.cancel(null);
            } else {
                continuation.resumeWith(task.getResult());
            }
        } else {
            // The exception is wrapped by ResultKt.createFailure before resuming.
            continuation.resumeWith(ResultKt.createFailure(exception));
        }
    }
}
