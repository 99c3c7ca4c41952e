package app.executor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import x5.else_;

/**
 * Слушатель завершения задачи. Возобновляет корутину после выполнения операции, передавая результат задачи или исключение; при отмене задачи отменяет корутину.
 *
 * @param continuation - корутина, которую необходимо возобновить.
 */
public final class TaskCompleteListener implements OnCompleteListener {
    public final u9.aux continuation;

    public TaskCompleteListener(u9.con continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Task task) {
        // The exception is checked first, so a failed task never reaches the cancel branch.
        Exception exception = task.getException();
        u9.aux continuation = this.continuation;
        if (exception == null) {
            if (task.isCanceled()) {
                // Cancellation is passed through h(null), not as a result.
                continuation.h(null);
            } else {
                continuation.resumeWith(task.getResult());
            }
        } else {
            // The exception is wrapped by else_.m before resuming.
            continuation.resumeWith(else_.m(exception));
        }
    }
}
