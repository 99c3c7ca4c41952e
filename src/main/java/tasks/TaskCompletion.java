package tasks;

import app.task.TaskImpl;

/**
 * Completes its task once, with a result or an exception; later calls are ignored.
 */
public final class TaskCompletion {
    public final TaskImpl task = new TaskImpl();

    public void setResult(Object result) {
        synchronized (task.lock) {
            if (task.completed) return;
            task.result = result;
            task.completed = true;
        }
        task.notifyListeners();
    }

    public void setException(Exception exception) {
        synchronized (task.lock) {
            if (task.completed) return;
            task.exception = exception;
            task.completed = true;
        }
        task.notifyListeners();
    }
}
