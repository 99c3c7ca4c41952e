package model;

/** A message the driver was shown, by its id (sent back with the status as "last="). */
public final class MessageRef {
    public final long id;

    public MessageRef(long id) {
        this.id = id;
    }
}
