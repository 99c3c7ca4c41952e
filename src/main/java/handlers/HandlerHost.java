package handlers;

/** Something that owns a PendingDispatcher (queue), released by DelayedViewAction's default mode. */
public abstract class HandlerHost {
    public PendingDispatcher queue;
}
