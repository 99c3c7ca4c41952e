package app.search;

import app.ui.MapController;

/**
 * The live connection of the order stream the server hands out (App.streams), kept in
 * ProtocolUtil.holder while it is open. handler is the state of its writer (a MapController built
 * by the socket constructor: the socket, its output stream and encoder); the location tracker wakes
 * it (notify on handler) when a new location is there to send.
 */
public final class SocketConnection {
    public final String host;
    public final int port;
    public volatile MapController handler;
    public volatile boolean closed;

    public SocketConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Ends the connection: the writer is woken and sees closed; the holder is cleared. */
    public void close() {
        this.closed = true;
        MapController writer = this.handler;
        if (writer != null) {
            synchronized (writer) {
                writer.notifyAll();
            }
        }
        if (ProtocolUtil.holder == this) {
            ProtocolUtil.holder = null;
        }
    }
}
