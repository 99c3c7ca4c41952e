/*
 * Pairs an int argument with an object and serves in two roles. As a listener-set event, invoke
 * casts the object to an event time and passes the argument and the listener to one of four
 * collector methods chosen by kind. As an accessibility view command, perform casts the object to
 * a SideSheetBehavior and returns the result of SideSheetBehavior.b for the argument and the view.
 * The object's runtime type must match the role an instance is used in.
 */
package analytics.events;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetViewCommand
implements ListenerSet.Event,
AccessibilityViewCommand {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    // Event time when used as an analytics event, side sheet behavior when used as a view command.
    public final Object target;
    public final int argument;

    public SideSheetViewCommand(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        int argument = this.argument;
        // Cast before the switch, so invoking an instance built around a SideSheetBehavior throws
        // ClassCastException for any kind.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 falls through to N, 1 goes to Q, 2 to j, and any other value, for example 3, to
        // U.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.U(eventTime, argument, analyticsListener);
                return;
            }
            case 2: {
                DefaultAnalyticsCollector.j(eventTime, argument, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.Q(eventTime, argument, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.N(eventTime, argument, analyticsListener);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // kind is ignored here and commandArguments is never read; only target, argument and view
        // feed the call.
        return SideSheetBehavior.b((SideSheetBehavior)this.target, this.argument, view);
    }
}
