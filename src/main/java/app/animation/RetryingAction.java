/*
 * Wraps a Kotlin function so that a kind number chooses how it runs. Kinds 0, 1 and 2 invoke the
 * action once, discard its result and return Unit. Every other kind returns the action's result as
 * a List, and turns an SSLPeerUnverifiedException into an empty list instead of letting it
 * propagate.
 */
package app.animation;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryingAction extends Lambda implements Function0 {
    public final int kind;
    public final Function0 action;

    public RetryingAction(Function0 action, int kind) {
        super(0);
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function0 action = this.action;
        int kind = this.kind;
        // In the three Unit cases every branch of the inner switch makes the same call. The kind
        // therefore only decides between the Unit path and the list path below.
        switch (kind) {
            case 0:
                switch (kind) {
                    case 0:
                        action.invoke();
                        break;
                    case 1:
                        action.invoke();
                        break;
                    default:
                        action.invoke();
                        break;
                }
                return unit;
            case 1:
                switch (kind) {
                    case 0:
                        action.invoke();
                        break;
                    case 1:
                        action.invoke();
                        break;
                    default:
                        action.invoke();
                        break;
                }
                return unit;
            case 2:
                switch (kind) {
                    case 0:
                        action.invoke();
                        break;
                    case 1:
                        action.invoke();
                        break;
                    default:
                        action.invoke();
                        break;
                }
                return unit;
            default:
                List list;
                try {
                    // The Kotlin action may throw this checked exception without declaring it
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    list = (List) action.invoke();
                }
                catch (SSLPeerUnverifiedException e) {
                    // For example, with kind 3 a peer verification failure yields an empty list.
                    // Any other exception still reaches the caller, and a result that is not a
                    // List fails the cast.
                    list = CollectionsKt.emptyList();
                }
                return list;
        }
    }
}
