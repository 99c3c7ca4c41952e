package util;

/**
 * A boolean result that a background job sets and the waiting thread reads after the job ends
 * (NetInfo's host probe); false until the job sets it.
 */
public final class ResultFlag {

    public volatile boolean value;
}
