/*
 * Carries an int selector, an object and a boolean flag, and serves in two roles. As a
 * listener-set event, invoke casts the object to an event time and passes it, the flag and the
 * listener to one of three collector methods chosen by kind. As a task completion listener,
 * onComplete casts the same object to a ResultHolder and hands it, the flag and the task result to
 * HaBridge.b. The object's runtime type must match the role an instance is used in.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.huawei.agconnect.common.api.HaBridge;

import tasks.ResultHolder;
import tasks.TaskResult;
import tasks.TaskCompleteListener;

public final class CompletionEvent
implements ListenerSet.Event,
TaskCompleteListener {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    // Event time when used as an analytics event, result holder when used as a completion listener.
    public final Object target;
    public final boolean enabled;

    public CompletionEvent(int kind, Object target, boolean enabled) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        boolean enabled = this.enabled;
        // The cast runs before the switch, so invoke throws ClassCastException for every kind when
        // target holds a ResultHolder.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 leaves the switch and reaches c below; kind 1 goes to V; any other value, for
        // example 2 or -1, takes the default path to W.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.W(eventTime, enabled, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.V(eventTime, enabled, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.c(eventTime, enabled, analyticsListener);
    }

    @Override
    public final void onComplete(TaskResult taskResult) {
        // kind is not read here, and target must be a ResultHolder or the cast throws.
        HaBridge.b((ResultHolder)this.target, this.enabled, taskResult);
    }
}
