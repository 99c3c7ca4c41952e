package app.model;

/**
 * Adds no members to PrefetchScope.
 */
public final class EmptyChatMessage extends PrefetchScope {
}
