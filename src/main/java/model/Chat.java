package model;

import app.model.ThreadItem;

/**
 * A chat of the driver (App.chats maps each to its messages): a thread whose name is its type
 * ("MANAGER" for the dispatcher's), with the id of the last message read and the one last
 * reported to the server as read.
 */
public class Chat extends ThreadItem {
    /** The read id last sent with the status ("read="). */
    public long sentReadId;

    public final String getType() {
        return name;
    }

    public final long getReadId() {
        return readByMe;
    }
}
