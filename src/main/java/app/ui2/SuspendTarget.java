package app.ui2;

/**
 * Declares no members. The suspend lambdas cast it to OrdersScreen.
 */
public interface SuspendTarget {
}
