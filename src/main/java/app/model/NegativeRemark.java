package app.model;

/**
 * Adds no members to ReviewRemark.
 */
public final class NegativeRemark extends ReviewRemark {
}
