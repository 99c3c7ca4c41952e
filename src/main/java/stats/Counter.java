package stats;

/**
 * Type of NetInfo's request statistics slots (requestStats, errorStats, retryStats, timeoutStats);
 * no caller fills or reads them yet, so it declares no members.
 */
public final class Counter {
}
