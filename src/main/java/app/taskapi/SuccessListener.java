package app.taskapi;

/** Called with the result of a successful task. */
public interface SuccessListener<TResult> {
	void onSuccess(TResult result);
}
