// Stand-in for the Huawei hmf tasks cancellation handle (minified e4.aux; not served on Maven Central): only the members this app calls.
package e4;

/** Holds the task (the app's copy of the hmf task, app.task.TaskImpl) that cancelling completes. */
public class aux {
    public final app.task.TaskImpl a;

    public aux(app.task.TaskImpl task) {
        this.a = task;
    }
}
