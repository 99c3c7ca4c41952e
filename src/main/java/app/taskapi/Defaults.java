package app.taskapi;

/** Called with the result of a successful task. */
public interface Defaults<TResult> {
	void onSuccess(TResult result);
}
