package app.taskapi;

/** Called with the exception of a failed task. */
public interface FailureListener {
	void onFailure(Exception exception);
}
