package app.search;

/**
 * Type of NetInfo.requestState; no caller reads or changes it yet, so it declares no members.
 */
public final class RequestState {
}
